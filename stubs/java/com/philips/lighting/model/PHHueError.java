// Stand-in for the Hue SDK class of the same name, used because the real SDK can't be had.
package com.philips.lighting.model;

/** An error reported by the bridge: its type code, the resource address and a description. */
public class PHHueError {

    private final int code;
    private String address;
    private final String description;

    public PHHueError(int code, String address, String description) {
        this.code = code;
        this.address = address;
        this.description = description;
    }

    public String getMessage() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
