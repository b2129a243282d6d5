// Stand-in for the Hue SDK colour utilities, used because the real SDK can't be had.
// sRGB <-> CIE 1931 xy with sRGB gamma and the wide-gamut D65 matrix; the light model is not
// used (no per-model gamut clipping), so null or "" are fine.
package com.philips.lighting.hue.sdk.utilities;

public final class PHUtilities {

    private PHUtilities() {
    }

    /** An Android colour int (alpha ignored) to {x, y}; black gives {0, 0}. */
    public static float[] calculateXY(int color, String model) {
        double r = toLinear(((color >> 16) & 0xFF) / 255.0);
        double g = toLinear(((color >> 8) & 0xFF) / 255.0);
        double b = toLinear((color & 0xFF) / 255.0);
        double x = r * 0.664511 + g * 0.154324 + b * 0.162028;
        double y = r * 0.283881 + g * 0.668433 + b * 0.047685;
        double z = r * 0.000088 + g * 0.072310 + b * 0.986039;
        double sum = x + y + z;
        if (sum <= 0) {
            return new float[] {0f, 0f};
        }
        return new float[] {(float) (x / sum), (float) (y / sum)};
    }

    /** {x, y} at full brightness (Y = 1) to an opaque colour int whose largest channel is 255. */
    public static int colorFromXY(float[] xy, String model) {
        double x = xy[0];
        double y = xy[1];
        if (y <= 0) {
            return 0xFF000000;
        }
        double bigX = x / y;
        double bigZ = (1 - x - y) / y;
        double[] rgb = {
                bigX * 1.656494 - 0.354852 - bigZ * 0.255038,
                -bigX * 0.707196 + 1.655399 + bigZ * 0.036153,
                bigX * 0.051714 - 0.121365 + bigZ * 1.011530};
        double max = 0;
        for (int i = 0; i < 3; i++) {
            rgb[i] = toGamma(Math.max(0, rgb[i]));
            max = Math.max(max, rgb[i]);
        }
        if (max <= 0) {
            return 0xFF000000;
        }
        int r = (int) Math.round(rgb[0] / max * 255);
        int g = (int) Math.round(rgb[1] / max * 255);
        int b = (int) Math.round(rgb[2] / max * 255);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static double toLinear(double v) {
        return v > 0.04045 ? Math.pow((v + 0.055) / 1.055, 2.4) : v / 12.92;
    }

    private static double toGamma(double v) {
        return v <= 0.0031308 ? 12.92 * v : 1.055 * Math.pow(v, 1 / 2.4) - 0.055;
    }
}
