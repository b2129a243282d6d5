/*
 * Drives the home screen's rating prompt under Robolectric. Each test starts HomeActivity and
 * resumes it until the rating dialog appears, then clicks one of the dialog's buttons. It then
 * checks the started intent, the "IsRatedKey" flag in the "HueSharedPrefs" preferences and the
 * logged analytics events.
 */
package com.fenleria.huerestore.view;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenleria.huerestore.R;
import com.fenleria.huerestore.TestSupport;
import com.fenleria.huerestore.dialogs.ThemedInfoDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        FirebaseAnalytics.getInstance(null).reset();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Resumes Home until the rating dialog shows, which must be on the seventh resume. */
    private ThemedInfoDialog resumeUntilDialog() {
        // setup() in setUp already counted as the first resume, so six more pause/resume cycles
        // make seven. The dialog must still be absent after each of resumes one to six.
        for (int resume = 1; resume < 7; resume++) {
            assertNull(dialog());
            home.pause().resume();
        }
        // Runs work posted to the main thread during the seventh resume, such as a pending
        // fragment transaction, before the lookup. A dialog that never shows comes back as null
        // and fails in the caller's getView().
        shadowOf(Looper.getMainLooper()).idle();
        return dialog();
    }

    private ThemedInfoDialog dialog() {
        return (ThemedInfoDialog) home.get().getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void rateOpensTheStorePageAndMarksTheAppRated() {
        resumeUntilDialog().getView().findViewById(R.id.btn_ok).performClick();

        Intent store = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fenleria.huerestore", store.getDataString());
        assertTrue(home.get().getSharedPreferences("HueSharedPrefs", Context.MODE_PRIVATE)
                .getBoolean("IsRatedKey", false));
    }

    @Test
    public void nextTimeDismissesTheDialogAndLogsIt() {
        resumeUntilDialog().getView().findViewById(R.id.btn_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(dialog());
        // Reading index 0 relies on the reset in setUp and on nothing else being logged before the
        // click.
        assertEquals("RatingDismiss", FirebaseAnalytics.getInstance(null).events().get(0).getName());
        assertFalse(home.get().getSharedPreferences("HueSharedPrefs", Context.MODE_PRIVATE)
                .getBoolean("IsRatedKey", false));
    }
}
