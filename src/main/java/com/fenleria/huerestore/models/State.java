/*
 * Holds one light's state as Gson parses it, where "bri" maps to brightness. greenDAO stores it
 * keyed by lightId, and Light.setState copies that key into the light's identifier. The getters
 * for on, reachable and brightness turn null into false or 0, and getXy returns a colour pair only
 * when it holds exactly two values. A parcel carries everything but lightId.
 */
package com.fenleria.huerestore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class State implements Parcelable {

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    public Boolean getOn() {
        return on == null ? false : on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public Integer getBrightness() {
        return brightness != null ? brightness : 0;
    }

    public void setBrightness(final Integer brightness) {
        this.brightness = brightness;
    }

    public List<Float> getXy() {
        // Null stays null and a two-item list passes through, but any other size gives null, so
        // [0.3] yields null; toString relies on this before reading index 0 and 1.
        return xy == null || (xy != null && xy.size() == 2) ? xy : null;
    }

    public void setXy(List<Float> xy) {
        this.xy = xy;
    }

    public Integer getCt() {
        return ct;
    }

    public void setCt(Integer ct) {
        this.ct = ct;
    }

    Integer getTransitiontime() {
        return transitiontime;
    }

    public void setTransitiontime(Integer transitiontime) {
        this.transitiontime = transitiontime;
    }

    public Boolean getReachable() {
        return reachable == null ? false : reachable;
    }

    public void setReachable(final Boolean reachable) {
        this.reachable = reachable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // on, brightness and reachable go through the defaulting getters, so null becomes 0 or
        // false in the parcel. writeValue keeps null for transitiontime and ct, so those come back
        // unchanged.
        dest.writeInt(getOn() ? 1 : 0);
        dest.writeValue(this.transitiontime);
        dest.writeInt(getBrightness());
        dest.writeValue(this.ct);
        dest.writeInt(getReachable() ? 1 : 0);
        // The raw field is written, not getXy, so a list of any size crosses the parcel.
        dest.writeList(this.xy);
    }

    private List<Float> xy;

    private Boolean on, reachable;

    @SerializedName("bri")
    private Integer brightness;

    private Integer ct;
    private String lightId;

    private Integer transitiontime;


    public State() {
    }

    /**
     * Reads in writeToParcel order; lightId is not in the parcel, so it is null afterwards.
     */
    protected State(Parcel in) {
        this.on = in.readInt() == 1;
        this.transitiontime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brightness = in.readInt();
        this.ct = (Integer) in.readValue(Integer.class.getClassLoader());
        this.reachable = in.readInt() == 1;
        // The list starts empty so readList can fill it; if it stays empty, getXy reports it as
        // null, as it does any size but two.
        this.xy = new ArrayList<>();
        in.readList(xy, Float.class.getClassLoader());
    }

    public State(String identifier, Boolean on, Integer brightness, Integer ct, List<Float> xy, Integer transitiontime, Boolean reachable) {
        // This key links the state to its Light, whose getState loads by identifier and whose
        // setState copies this value back.
        this.lightId = identifier;
        this.on = on;
        this.brightness = brightness;
        this.ct = ct;
        this.xy = xy;
        this.transitiontime = transitiontime;
        this.reachable = reachable;
    }

    /**
     * Package-private; Light.setState reads it to rekey the light.
     */
    String getLightId() {
        return lightId;
    }

    public void setLightId(String lightId) {
        this.lightId = lightId;
    }


    @Override
    public String toString() {
        // Shows the defaulted values, so a null on prints as false and a null brightness as 0.
        String ret = "on: " + getOn() + " ";
        ret += "Brightness: " + getBrightness() + " ";
        ret += (getXy() != null) ? "xy: " + getXy().get(0) + " " + getXy().get(1) : "xy: null";
        ret += " ct:" + getCt();
        ret += " transitionTime: " + getTransitiontime();
        ret += " reachable: " + getReachable();
        return ret;
    }
}
