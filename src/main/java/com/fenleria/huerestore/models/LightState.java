/*
 * Holds a light's state, read from JSON through Gson (with the keys "bri" and "transitiontime"
 * mapped by SerializedName) and passed between Android components as a Parcelable. The Parcel
 * constructor must read fields in exactly the order that writeToParcel writes them. The getters
 * for on and brightness turn null into false and 0. Those defaults are what gets parceled, so a
 * round trip turns a null on or brightness into false or 0. getXy reports any list whose size is
 * not two as null.
 */
package com.fenleria.huerestore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LightState implements Parcelable {

    public static final Creator<LightState> CREATOR = new Creator<LightState>() {
        @Override
        public LightState createFromParcel(Parcel in) {
            return new LightState(in);
        }

        @Override
        public LightState[] newArray(int size) {
            return new LightState[size];
        }
    };
    private Boolean on;
    private String effect;
    private String alert;
    private String colormode;

    @SerializedName("transitiontime")
    private Integer transitionTime;

    @SerializedName("bri")
    private Integer brightness;
    private Integer ct;
    /**
     * Any size other than 2 is reported as null by getXy.
     */
    private List<Float> xy;

    public LightState() {
    }

    protected LightState(Parcel in) {
        // Reads the int that writeToParcel wrote from getOn(): 1 becomes true and anything else
        // false, so null never survives a round trip.
        this.on = in.readInt() == 1;
        this.effect = in.readString();
        this.alert = in.readString();
        this.colormode = in.readString();
        // readValue keeps null for transitionTime and ct, unlike brightness, which is read as a
        // plain int.
        this.transitionTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brightness = in.readInt();
        this.ct = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList fills an existing list, so one is created first. A null xy written with
        // writeList comes back as an empty list, which getXy then reports as null.
        this.xy = new ArrayList<>();
        in.readList(this.xy, Float.class.getClassLoader());
    }

    public String getAlert() {
        return alert;
    }

    public Integer getBrightness() {

        if (brightness != null) {
            return brightness;
        } else {
            return 0;
        }

    }

    public String getColormode() {
        return colormode;
    }

    public Integer getCt() {
        return ct;
    }

    public String getEffect() {
        return effect;
    }

    public Boolean getOn() {
        if (on == null) {
            return false;
        }
        return on;
    }

    public Integer getTransitionTime() {
        return transitionTime;
    }

    public List<Float> getXy() {
        // For example, [0.3, 0.3] is returned as is, [0.3] or an empty list gives null, and a null
        // list stays null.
        if (xy != null && xy.size() != 2) return null;
        else return xy;
    }

    public boolean isBlack() {
        // The boxed Float values unbox for the == comparison with a float, so they compare
        // numerically. [0.0, 0.0] counts as black, while [0.0, 0.1] or a null xy does not.
        return getXy() != null && getXy().size() > 1 && getXy().get(0) == (float) 0.0 && getXy().get(1) == (float) 0.0;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setBrightness(Integer brightness) {
        this.brightness = brightness;
    }

    public void setColormode(String colormode) {
        this.colormode = colormode;
    }

    public void setCt(Integer ct) {
        this.ct = ct;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public void setTransitionTime(Integer transitionTime) {
        this.transitionTime = transitionTime;
    }

    public void setXy(List<Float> xy) {
        this.xy = xy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the reads in the Parcel constructor field for field.
        parcel.writeInt(getOn() ? 1 : 0);
        parcel.writeString(this.effect);
        parcel.writeString(this.alert);
        parcel.writeString(this.colormode);
        parcel.writeValue(this.transitionTime);
        // A null brightness is written as 0 through getBrightness.
        parcel.writeInt(getBrightness());
        parcel.writeValue(this.ct);
        parcel.writeList(this.xy);
    }
}
