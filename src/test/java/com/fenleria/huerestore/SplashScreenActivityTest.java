/*
 * Drives the launcher activity through Robolectric's main looper clock. It checks the two-second
 * delay before the bridge search opens, that nothing starts once the splash is left within that
 * time, and the dialog shown when there is no network: cancel closes the splash, and OK retries
 * once the network is back.
 */
package com.fenleria.huerestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fenleria.huerestore.dialogs.ThemedInfoDialog;
import com.fenleria.huerestore.onboarding.BridgeSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    /** The launcher activity named by the manifest. */
    private ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher from the manifest instead of naming a class, so the first test
        // also checks that the splash is the app's entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, main).setup();
    }

    @Test
    public void withoutSavedBridgeOpensBridgeSearchAfterTwoSeconds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        Activity splash = launch().get();
        assertTrue(splash instanceof SplashScreenActivity);

        // At one second the delay has not run out, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // At two seconds in total the delay has run out, and the splash finishes as it opens the
        // search.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(BridgeSearchActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingWithinTheTwoSecondsStartsNothingLater() throws Exception {
        ActivityController<? extends Activity> splash = launch();
        // Destroys the activity well before the two seconds are up.
        splash.pause().stop().destroy();

        // Three seconds covers the delay with a second to spare; anything still posted would have
        // started an activity by then.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    private ThemedInfoDialog launchOffline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AppSettings.isNetworkAvailable returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppCompatActivity splash = (AppCompatActivity) launch().get();
        // Runs the tasks already posted without moving the clock, so the dialog is shown without
        // the two-second delay running.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = splash.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog instanceof ThemedInfoDialog);
        return (ThemedInfoDialog) dialog;
    }

    @Test
    public void withoutNetworkShowsOopsDialogWhoseCancelClosesTheSplash() throws Exception {
        ThemedInfoDialog dialog = launchOffline();
        assertEquals("Oops", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());

        // This click registers only because resetSingletons re-enabled Butter Knife clicks.
        dialog.getView().findViewById(R.id.btn_no).performClick();
        assertTrue(dialog.getActivity().isFinishing());
    }

    @Test
    public void oopsDialogOkRetriesOnceTheNetworkIsBack() throws Exception {
        ThemedInfoDialog dialog = launchOffline();
        Activity splash = dialog.getActivity();
        ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes isNetworkAvailable and isConnectedToWifi both true
        // again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        dialog.getView().findViewById(R.id.btn_ok).performClick();
        // Two seconds lets the retried start run through the same delay as a normal launch.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(BridgeSearchActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
