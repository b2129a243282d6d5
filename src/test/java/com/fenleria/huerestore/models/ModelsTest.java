/*
 * Checks three model behaviours under Robolectric. A Light stored without any State still comes
 * back with its identifier from a deep query. State and LightState built with no fields set
 * survive a parcel round trip reading false and 0. Two Groups sharing an identifier collapse to
 * one entry in a HashSet.
 */
package com.fenleria.huerestore.models;

import android.os.Parcel;

import com.fenleria.huerestore.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void deepLoadKeepsTheIdentifierOfALightWithoutStoredState() {
        LightDao lights = BaseApplication.getInstance().getDaoSession().getLightDao();
        lights.insert(new Light("7", "Extended color light", "Desk", "LCT015", "1.0.0"));
        // Detaching drops the DAO's cached entities, so the query below builds the Light from the
        // stored row rather than returning the inserted instance.
        lights.detachAll();

        List<Light> loaded = lights.queryDeep("");
        assertEquals(1, loaded.size());
        assertEquals("7", loaded.get(0).getIdentifier());
    }

    @Test
    public void statesWithoutOnBrightnessOrReachableParcelAsTheirGettersReadThem() {
        Parcel parcel = Parcel.obtain();
        new State().writeToParcel(parcel, 0);
        new LightState().writeToParcel(parcel, 0);
        // Both objects went into one parcel back to back, so after rewinding they must be read in
        // the order they were written.
        parcel.setDataPosition(0);
        State storedState = State.CREATOR.createFromParcel(parcel);
        LightState state = LightState.CREATOR.createFromParcel(parcel);
        assertFalse(storedState.getOn() || storedState.getReachable() || state.getOn());
        assertEquals(0, (int) storedState.getBrightness());
        assertEquals(0, (int) state.getBrightness());
        parcel.recycle();
    }

    @Test
    public void groupsWithTheSameIdentifierCountOnceInASet() {
        Group kitchen = new Group();
        kitchen.setIdentifier("1");
        Group sameKitchen = new Group();
        sameKitchen.setIdentifier("1");
        // A size of 1 needs Group's equals and hashCode to agree for equal identifiers.
        assertEquals(1, new HashSet<>(Arrays.asList(kitchen, sameKitchen)).size());
    }
}
