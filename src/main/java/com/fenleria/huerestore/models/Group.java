/*
 * Models a light group from bridge data, with Lombok accessors, Android Parcel support and
 * equality by identifier alone. Parsed groups arrive in a map keyed by id, and toList copies each
 * key into its group's identifier so equals and hashCode can use it. Only identifier, name, type,
 * recycle, lights and action cross a parcel, so an unparceled group has a null state.
 */
package com.fenleria.huerestore.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Setter
@Getter
public class Group implements Parcelable {

    private String identifier;
    private String name;
    private String type;
    private GroupState state;
    private boolean recycle;
    private LightState action;
    private List<String> lights;


    /**
     * Reads in the same order writeToParcel writes; changing either order alone misreads every
     * later field.
     */
    public Group(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        type = in.readString();
        recycle = in.readByte() != 0;
        lights = in.createStringArrayList();
        action = in.readParcelable(LightState.class.getClassLoader());
    }

    public Group() {

    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * Modifies the groups in the map by setting each one's identifier from its key; the list
     * follows the map's iteration order.
     */
    public static List<Group> toList(Map<String, Group> groupMap) {
        List<Group> groups = new ArrayList<>();
        for (Map.Entry<String, Group> groupEntry : groupMap.entrySet()) {
            groupEntry.getValue().setIdentifier(groupEntry.getKey());
            groups.add(groupEntry.getValue());
        }
        return groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeByte((byte) (recycle ? 1 : 0));
        dest.writeStringList(lights);
        dest.writeParcelable(action, flags);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // Two distinct groups are equal only when both identifiers are non-empty and match. Two
        // groups without ids are unequal even with identical fields, though an object still equals
        // itself.
        if (!(obj instanceof Group)) {
            return false;
        }

        //If either of there id is unavailable, it can't be the same group.
        if (TextUtils.isEmpty(((Group) obj).getIdentifier()) || TextUtils.isEmpty(getIdentifier())) {
            return false;
        }

        //If both have the same id, then return true
        if (getIdentifier().equals(((Group) obj).getIdentifier())) {
            return true;
        }


        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal groups share a non-empty identifier and so share a hash.
        return identifier == null ? 0 : identifier.hashCode();
    }

    //Returning the lights owned by a group.
    public List<String> getLights() {
        // Defining this getter stops Lombok from generating one. It builds a new list without null
        // or empty ids, so ["1", "", null, "3"] gives ["1", "3"], a null list gives an empty one,
        // and changes to the result leave the group untouched.
        List<String> lightIds = new ArrayList<>();
        if (lights != null) {
            for (String lightId : lights) {
                if (!TextUtils.isEmpty(lightId)) {
                    lightIds.add(lightId);
                }
            }
        }
        return lightIds;
    }

    @Data
    public class GroupState {
        private boolean allOn;
        private boolean anyOn;

        @Override
        public String toString() {
            return "Group.State(allOn=" + isAllOn() + ", anyOn=" + isAnyOn() + ")";
        }
    }
}
