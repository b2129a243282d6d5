/*
 * Runs each start request on a new thread: the intent action picks saving or restoring, and any
 * exception becomes a false success flag. Saving fetches the lights map for the last username
 * through ApiClient, blocks for the first emission and hands it to LightCache. Restoring walks the
 * lights in the DAO session and sends each one's saved state to the bridge, one blocking request
 * at a time.
 */
package com.fenleria.huerestore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.fenleria.huerestore.BaseApplication;
import com.fenleria.huerestore.api.ApiClient;
import com.fenleria.huerestore.api.ApiService;
import com.fenleria.huerestore.cache.LightCache;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.models.DaoSession;
import com.fenleria.huerestore.models.Light;
import com.fenleria.huerestore.models.State;
import com.fenleria.huerestore.models.response.ActionResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import timber.log.Timber;

/**
 * Saves the state of every light of the bridge, or puts the saved states back, off the main
 * thread. The result goes out as a local broadcast, then the service stops itself.
 */
public class LightActionForegroundService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Both paths make blocking network calls (toBlocking and execute), so the work runs on its
        // own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                try {
                    // Only the exact save action saves; any other action restores, a null one
                    // included, since equals is called on the literal.
                    if ("com.fenleria.huerestore.savelights".equals(intent.getAction())) {
                        saveLights();
                    } else {
                        restoreLights();
                    }
                } catch (Exception e) {
                    Timber.e(e, "Light action %s failed", intent.getAction());
                    success = false;
                }
                // The broadcast goes out on failure as well as success, and it carries the
                // original action so a receiver can tell which run ended.
                Intent result = new Intent("com.fenleria.huerestore.lightaction");
                result.putExtra("action", intent.getAction());
                result.putExtra("success", success);
                LocalBroadcastManager.getInstance(LightActionForegroundService.this).sendBroadcast(result);
                // stopSelf(startId) stops the service only if no later start came in, so an
                // overlapping request is not cut short.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the system does not restart the service or redeliver the
        // intent.
        return START_NOT_STICKY;
    }

    private void saveLights() {
        Map<String, Light> lights = ApiClient.getInstance().getService()
                .getLights(AppPreferences.getInstance().getLastUsername())
                .toBlocking()
                .first();
        LightCache.storeLights(lights);
    }

    private void restoreLights() throws IOException {
        final String username = AppPreferences.getInstance().getLastUsername();
        final ApiService service = ApiClient.getInstance().getService();
        final DaoSession daoSession = BaseApplication.getInstance().getDaoSession();

        for (Light light : daoSession.getLightDao().loadAll()) {
            State saved = daoSession.getStateDao().load(light.getIdentifier());
            // A light with no saved state is skipped rather than counted as a failure.
            if (saved == null) {
                continue;
            }
            // The fresh State copies only on, brightness, xy and ct, so transitiontime, reachable
            // and lightId stay unset in the request.
            State state = new State();
            state.setOn(saved.getOn());
            state.setBrightness(saved.getBrightness());
            state.setXy(saved.getXy());
            state.setCt(saved.getCt());

            Response<List<ActionResponse>> response =
                    service.setLightState(username, light.getIdentifier(), state).execute();
            // The first refused light throws, which ends the loop, so later lights keep their
            // current state and the broadcast reports failure.
            if (response.body() == null || response.body().get(0).getError() != null) {
                throw new IOException("The bridge refused the state of light " + light.getIdentifier());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
