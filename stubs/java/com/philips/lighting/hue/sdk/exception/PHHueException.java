// Stand-in for the Hue SDK class of the same name, used because the real SDK can't be had.
package com.philips.lighting.hue.sdk.exception;

public class PHHueException extends RuntimeException {

    public PHHueException(String message) {
        super(message);
    }
}
