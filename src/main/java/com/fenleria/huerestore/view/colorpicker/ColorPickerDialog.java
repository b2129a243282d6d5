/*
 * Shows a modal dialog holding a single color wheel, preloaded with a starting color, and reports
 * the chosen color back through a callback tagged with the caller's key. The constructor builds
 * the layout and wires both buttons to one shared click handler. OK reads the wheel's current
 * color and passes it, with the unchanged key, to the listener. Cancel dismisses the dialog
 * without any callback.
 */
package com.fenleria.huerestore.view.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {

    private final String key;
    private final OnColorSelectedListener listener;

    private ColorWheelView colorView;

    private DialogInterface.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Reads the wheel at click time, so the result is whatever hue, saturation and
                    // brightness the user last touched, as an opaque color.
                    int color = colorView.getColor();

                    listener.onColorSelected(key, color);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public ColorPickerDialog(Context context, String key, int color, OnColorSelectedListener listener) {
        super(context);

        this.key = key;
        this.listener = listener;

        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        colorView = new ColorWheelView(context);
        colorView.setColor(color);

        layout.addView(colorView, layoutParams);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), clickListener);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), clickListener);

        setView(layout);
    }

    public interface OnColorSelectedListener {

        void onColorSelected(String key, int color);
    }
}
