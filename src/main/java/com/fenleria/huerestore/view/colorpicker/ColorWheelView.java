/*
 * Draws an HSV color picker, made of a hue and saturation disc with brightness set by touches to
 * its right, and maps touches back into one shared hsv array. onSizeChanged sets the radii and
 * builds the disc bitmap that onDraw blits, so it must run before the first draw. Each touch that
 * changes hsv calls invalidate, and onDraw then repaints the selector, the brightness line and the
 * ring from the new values.
 */
package com.fenleria.huerestore.view.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView extends View {

    private Paint wheelPaint;
    private Paint ringPaint;
    private Paint trianglePaint;
    private Paint linePaint;
    private Paint selectorPaint;
    private Paint circlePaint;

    private Path ringPath;
    private Path ringHalfPath;
    private Path trianglePath;

    private RectF outerRect;
    private RectF innerRect;
    private RectF selectorRect;

    private int ringWidth;
    private int borderWidth;
    private int triangleOffset;
    private int gapWidth;
    private int outerRadius;
    private int innerRadius;
    private int wheelRadius;

    private Bitmap wheelBitmap;
    private Matrix rotationMatrix;

    /**
     * Hue in degrees, then saturation and value in 0..1; the starting value {0, 0, 1} is white.
     */
    private float[] hsv = new float[]{0, 0, 1};

    private final int initialFlag = 1;
    private final int limitValue = 5;
    private final int zeroA = 0;
    private final int zeroB = 0;

    public ColorWheelView(Context context) {
        super(context);

        initPaints();
    }

    private Bitmap createWheelBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int index = 0;
        int[] colors = new int[13];
        float[] hsv = new float[]{0, 1, 1};
        
        for (index = 0; index < colors.length; index++) {

            // Stop i has hue (180 + 30 i) mod 360, so the sweep starts at 3 o'clock with hue 180
            // and rises clockwise, matching the +180 offset that onTouchEvent adds to touch
            // angles.
            hsv[0] = ((180 + index * 30) % 360);
            colors[index] = Color.HSVToColor(hsv);
        }

        // The last stop repeats the first so the sweep closes without a seam at 3 o'clock.
        colors[colors.length - 1] = colors[0];

        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
        RadialGradient radialGradient = new RadialGradient(width / 2, height / 2, wheelRadius,
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        // White fading to transparent, laid over the hues, gives a white center and a fully
        // saturated rim, matching saturation = distance / wheelRadius.
        ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);

        wheelPaint.setShader(composeShader);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(width / 2, height / 2, wheelRadius, wheelPaint);

        return bitmap;
    }

    private void initPaints() {
        selectorPaint = new Paint();
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(2);
        selectorPaint.setARGB(128, 0, 0, 0);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);

        trianglePaint = new Paint();

        wheelPaint = new Paint();
        wheelPaint.setAntiAlias(true);
        wheelPaint.setDither(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);

        ringPath = new Path();
        ringHalfPath = new Path();
        trianglePath = new Path();

        outerRect = new RectF();
        innerRect = new RectF();
        selectorRect = new RectF();
    }

    /**
     * Draws a marker whose tip sits on outerRadius at the brightness angle and whose base sits
     * triangleOffset further out, PI/96 to each side; it is filled with the current color, then
     * outlined in black.
     */
    private void drawTriangle(Canvas canvas) {
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        // triangle marker at the brightness angle
        double theta = (hsv[2] - 0.5f) * Math.PI;
        double opp = theta + Math.PI / 96;
        double adj = theta - Math.PI / 96;
        double p1x = outerRadius * Math.cos(theta);
        double p1y = outerRadius * Math.sin(theta);
        double p2x = (outerRadius + triangleOffset) * Math.cos(opp);
        double p2y = (outerRadius + triangleOffset) * Math.sin(opp);
        double p3x = (outerRadius + triangleOffset) * Math.cos(adj);
        double p3y = (outerRadius + triangleOffset) * Math.sin(adj);

        trianglePath.reset();
        trianglePath.moveTo((float) p1x + x, (float) p1y + y);
        trianglePath.lineTo((float) p2x + x, (float) p2y + y);
        trianglePath.lineTo((float) p3x + x, (float) p3y + y);
        trianglePath.lineTo((float) p1x + x, (float) p1y + y);

        trianglePaint.setColor(Color.HSVToColor(hsv));
        trianglePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(trianglePath, trianglePaint);

        trianglePaint.setStyle(Paint.Style.STROKE);
        trianglePaint.setStrokeJoin(Paint.Join.ROUND);
        trianglePaint.setColor(Color.BLACK);

        canvas.drawPath(trianglePath, trianglePaint);
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        int x = getWidth() / 2;
        int y = getHeight() / 2;

        // draw wheel

        canvas.drawBitmap(wheelBitmap, x - wheelRadius, y - wheelRadius, null);

        // draw ring

        ringPaint.setColor(Color.HSVToColor(hsv));
        canvas.drawPath(ringPath, ringPaint);

        // selection circle

        float[] hs = new float[]{hsv[0], hsv[1], 1};
        float hueAngle = (float) Math.toRadians(hsv[0]);
        // Inverts the touch mapping: the negated cosine and sine undo the 180 degree offset, so
        // hue 180 with saturation 0.5 lands half a radius right of center.
        int cx = (int) (-Math.cos(hueAngle) * hsv[1] * wheelRadius);
        int cy = (int) (-Math.sin(hueAngle) * hsv[1] * wheelRadius);
        float selectorRadius = wheelRadius * 0.075f;
        // An outline circle of diameter wheelRadius * 0.075, centered on that point, with edges
        // truncated to whole pixels.
        selectorRect.set((int) (x + cx - selectorRadius / 2), (int) (y + cy - selectorRadius / 2),
                (int) (x + cx - selectorRadius / 2) + selectorRadius, (int) (y + cy - selectorRadius / 2) + selectorRadius);
        canvas.drawOval(selectorRect, selectorPaint);

        // gray line

        linePaint.setColor(Color.HSVToColor(new float[]{0, 0, 1 - hsv[2]}));
        // Values 0, 0.5 and 1 map to angles of -PI/2 (top), 0 (right) and PI/2 (bottom); the line
        // is drawn in gray 1 - value so it contrasts with the chosen brightness.
        double theta = (hsv[2] - 0.5f) * Math.PI;
        float dcos = (float) Math.cos(theta);
        float dsin = (float) Math.sin(theta);

        canvas.drawLine(innerRadius * dcos + x, innerRadius * dsin + y,
                outerRadius * dcos + x, outerRadius * dsin + y, linePaint);

        if (triangleOffset > 0) {
            drawTriangle(canvas);
        }
    }

    @Override
    protected void onMeasure(int width, int height) {
        // Forces a square from the smaller offered size, whatever the spec modes.
        int minD = Math.min(MeasureSpec.getSize(width), MeasureSpec.getSize(height));

        setMeasuredDimension(minD, minD);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Takes the hsv array saved under "color" and passes the nested "super" state on to
            // View.
            hsv = bundle.getFloatArray("color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putFloatArray("color", hsv);
        bundle.putParcelable("super", super.onSaveInstanceState());

        return bundle;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        int x = width / 2;
        int y = height / 2;

        // Percentages of the width, truncated: width 400 gives ringWidth 20 and borderWidth 4,
        // while triangleOffset and gapWidth are 0 at any width.
        ringWidth = (width * 5) / 100;
        borderWidth = (width * 1) / 100;
        triangleOffset = (width * 0) / 100;
        gapWidth = (width * 0) / 100;

        // For width 400: outerRadius is 200 - 4 - 0 = 196, innerRadius is 196 and wheelRadius is
        // 176, so the bitmap is 352 by 352.
        outerRadius = width / 2 - borderWidth - triangleOffset;
        innerRadius = outerRadius - gapWidth;
        wheelRadius = innerRadius - ringWidth;

        outerRect.set(x - outerRadius, y - outerRadius, x + outerRadius, y + outerRadius);
        innerRect.set(x - innerRadius, y - innerRadius, x + innerRadius, y + innerRadius);

        wheelBitmap = createWheelBitmap(wheelRadius * 2, wheelRadius * 2);

        rotationMatrix = new Matrix();
        rotationMatrix.preRotate(270, width / 2, height / 2);

        ringPath.arcTo(outerRect, 270, -180);
        ringPath.arcTo(innerRect, 90, 180);

        ringHalfPath.arcTo(outerRect, 270, 180);
        ringHalfPath.arcTo(innerRect, 90, -180);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = true;
        // DOWN and MOVE are always reported handled so the gesture keeps arriving here; other
        // actions go to View.
        int action = motionEvent.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                int cx = x - getWidth() / 2;
                int cy = y - getHeight() / 2;
                double d = Math.sqrt(cx * cx + cy * cy);

                // inside the wheel: hue and saturation; right half of the ring: brightness
                if (d <= wheelRadius) {
                    // With y pointing down, atan2 spans -180..180 degrees clockwise from the
                    // right, so adding 180 gives a hue in 0..360: straight right is 180 and
                    // straight left is 360.
                    hsv[0] = (float) (Math.toDegrees(Math.atan2(cy, cx)) + 180f);
                    // Distance as a fraction of wheelRadius, clamped: a touch half way out gives
                    // 0.5.
                    hsv[1] = Math.max(0, Math.min(1f, (float) (d / wheelRadius)));

                    invalidate();
                } else if (x >= getWidth() / 2 && d >= innerRadius) {
                    // Reached only right of center and at least innerRadius out, where atan2 lies
                    // in -PI/2..PI/2; value runs from 0 at the top through 0.5 straight right to 1
                    // at the bottom. Touches elsewhere outside the disc change nothing.
                    hsv[2] = (float) Math.max(0f, Math.min(1f, Math.atan2(cy, cx) / Math.PI + 0.5));
                    invalidate();
                }

                break;
            default:
                handled = super.onTouchEvent(motionEvent);
                break;
        }

        return handled;
    }

    /**
     * Converts in place into the existing hsv array; alpha is dropped, so getColor later returns
     * an opaque color.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
    }
}
