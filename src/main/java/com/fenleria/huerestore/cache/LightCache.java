/*
 * Fills the local greenDAO database with lights and their states from the bridge.
 * refreshLightCache fetches every light in one request and stores them as a batch.
 * cacheGroupLights fetches each light of a group separately and stores each one as it arrives.
 * Both run on the io scheduler and only log failures. A State row takes its light's identifier as
 * lightId, so the identifier must be set before storing.
 */
package com.fenleria.huerestore.cache;

import com.fenleria.huerestore.BaseApplication;
import com.fenleria.huerestore.api.ApiClient;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.models.DaoSession;
import com.fenleria.huerestore.models.Group;
import com.fenleria.huerestore.models.Light;
import com.fenleria.huerestore.models.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public final class LightCache {

	public static void refreshLightCache() {

		ApiClient
				.getInstance()
				.getService()
				.getLights(AppPreferences.getInstance().getLastUsername())
				.subscribeOn(Schedulers.io())
				.subscribe(CacheLightsAction.getInstance(), LogLightsFetchErrorAction.getInstance());
	}

	public static void cacheGroupLights(final Group group) {

		// flatMap lets the per-light requests run at the same time, so the lights can be stored in
		// any order.
		Observable
				.from(group.getLights())
				.subscribeOn(Schedulers.io())
				.flatMap(FetchLightStateFunc.getInstance())
				.subscribe(StoreLightAction.getInstance(), LogLightUpdateErrorAction.getInstance());

	}

	/**
	 * Replaces any existing row with the same key; a light without a state stores only the light
	 * row.
	 */
	public static void storeLight(final Light light) {

		BaseApplication.getInstance().getDaoSession().getLightDao().insertOrReplace(light);
		final State lightState = light.getStateNoDao();
		if (lightState != null) {
			lightState.setLightId(light.getIdentifier());
			BaseApplication.getInstance().getDaoSession().getStateDao().insertOrReplaceInTx(lightState);
		}
	}


	/**
	 * Example: {"3": light} stores a light with identifier 3 and, if it has a state, a state with
	 * lightId 3. An empty map writes nothing and logs 0.
	 */
	public static void storeLights(final Map<String, Light> lightMap) {

		final DaoSession daoSession = BaseApplication.getInstance().getDaoSession();

		final List<Light> lights = new ArrayList<>();
		final List<State> lightStates = new ArrayList<>();

		for (Map.Entry<String, Light> entry : lightMap.entrySet()) {
			final Light light = entry.getValue();
			// The map key is the light's id; it is set first because the state copies it on the
			// next lines.
			light.setIdentifier(entry.getKey());
			final State lightState = light.getStateNoDao();
			if (lightState != null) {
				lightState.setLightId(light.getIdentifier());
				lightStates.add(lightState);
			}
			lights.add(light);
		}

		// Lights and states are written in two separate transactions, lights first.
		daoSession.getLightDao().insertOrReplaceInTx(lights);
		daoSession.getStateDao().insertOrReplaceInTx(lightStates);

		Timber.d("%d lights added to database", lights.size());
	}

}
