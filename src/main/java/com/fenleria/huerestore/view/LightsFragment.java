/*
 * Shows the bridge's lights in a swipe-to-refresh list and turns color, brightness and power
 * requests from the list into light state updates. loadLights replaces the whole list. Each state
 * change goes through sendLightState, and after it fetchLight refreshes just that light's row with
 * what the bridge now reports. Every request uses the last saved username and stops early when
 * that is empty. Results that arrive after the fragment has lost its activity are dropped.
 */
package com.fenleria.huerestore.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.philips.lighting.hue.sdk.utilities.PHUtilities;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.analytics.Analytics;
import com.fenleria.huerestore.api.ApiClient;
import com.fenleria.huerestore.cache.LightCache;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.models.Light;
import com.fenleria.huerestore.models.State;
import com.fenleria.huerestore.models.response.ActionResponse;
import com.fenleria.huerestore.view.colorpicker.ColorPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class LightsFragment extends Fragment implements LightActions {
    /**
     * Created in setupRecycler; loadLights and fetchLight write into it, so it must exist before
     * their results arrive.
     */
    LightListAdapter adapter;
    /**
     * Kept from onCreateView so that onDestroyView can null the bound views.
     */
    Unbinder unbinder;
    /**
     * Filled by ButterKnife in onCreateView and nulled again in onDestroyView.
     */
    @BindView(R.id.rv_lights)
    RecyclerView lightListRv;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeToRefresh;
    /** Lights requests whose results need the views; cleared when the views go. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static LightsFragment newInstance() {
        LightsFragment fragment = new LightsFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Re-reads one light and swaps it into the adapter. The identifier is copied onto the parsed
     * light in map, on the io thread, before the light is cached, so the cache and the adapter
     * both see it keyed.
     */
    private void fetchLight(final String identifier) {
        final String username = AppPreferences.getInstance().getLastUsername();
        if (TextUtils.isEmpty(username)) {
            Timber.e("Username is empty");
            return;
        }
        ApiClient.getInstance().getService()
                .getLight(username, identifier)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Light, Light>() {
                    @Override
                    public Light call(Light light) {
                        if (light != null) {
                            light.setIdentifier(identifier);
                            LightCache.storeLight(light);
                        }
                        return light;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Light, Boolean>() {
                    @Override
                    public Boolean call(Light v) {
                        return getActivity() != null;
                    }
                })
                .subscribe(new Action1<Light>() {
                    @Override
                    public void call(Light light) {
                        adapter.updateLight(light);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Timber.e(error, "Error while updating group item");
                    }
                });
    }

    /**
     * Sends a partial State; only the fields set by the caller are in it. On a network failure the
     * light is fetched again so the row shows what the bridge really has. On a reply, it is
     * fetched again only when the first result has no error.
     */
    private void sendLightState(final String identifier, final State lightState) {
        final String username = AppPreferences.getInstance().getLastUsername();
        if (TextUtils.isEmpty(username)) {
            Timber.e("Username is empty");
            return;
        }
        ApiClient.getInstance().getService().setLightState(username, identifier, lightState).enqueue(new Callback<List<ActionResponse>>() {
            @Override
            public void onFailure(Call<List<ActionResponse>> call, Throwable t) {
                Timber.d("pos onFailure API");
                if (getActivity() != null) {
                    fetchLight(identifier);
                }
            }

            @Override
            public void onResponse(Call<List<ActionResponse>> call, Response<List<ActionResponse>> response) {
                if (getActivity() != null) {
                    if (response.body() != null) {
                        if (response.body().get(0).getError() == null) {
                            fetchLight(identifier);
                        }
                    }
                }
            }
        });
    }

    private void setupSwipeRefresh() {
        // The spinner is turned off again by loadLights in both its success and its error path.
        swipeToRefresh.setOnRefreshListener(() -> {
            swipeToRefresh.setRefreshing(true);
            loadLights();
        });
    }

    @Override
    public void showColorPicker(final Light light, int currentColor) {
        new ColorPickerDialog(getContext(), light.getIdentifier(),
                currentColor, (identifier, color) -> {
            State lightState = new State();
            final Light modifiedLight = adapter.findLightById(identifier);
            if (modifiedLight != null) {
                // The Hue SDK turns the color into CIE x,y for this light's model; only those two
                // values go into the State.
                float[] xy = PHUtilities.calculateXY(color, modifiedLight.getModelid());
                final List<Float> xyList = new ArrayList<>();
                xyList.add(xy[0]);
                xyList.add(xy[1]);
                lightState.setXy(xyList);
                sendLightState(modifiedLight.getIdentifier(), lightState);
            }
        }).show();
        // Logged when the dialog opens, whether or not a color is then picked.
        Analytics.getInstance().logEvent("LAColor");
    }

    @Override
    public void setBrightness(String identifier, int value) {
        final State lightState = new State();
        lightState.setBrightness(value);
        sendLightState(identifier, lightState);
        Analytics.getInstance().logEvent("LABri");
    }

    @Override
    public void setPowerAndBrightness(String identifier, boolean isOn, int value) {
        final State lightState = new State();
        lightState.setOn(isOn);
        lightState.setBrightness(value);
        sendLightState(identifier, lightState);
        Analytics.getInstance().logEvent("LAOnOff");
    }

    public void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lightListRv.setLayoutManager(layoutManager);
        adapter = new LightListAdapter(getContext(), this);
        lightListRv.setAdapter(adapter);
    }

    /**
     * Each call starts with a new list. The map keys are light identifiers, so each one is copied
     * onto its Light. For example, a reply with 3 entries logs "LightInfo" with n = "3" and caches
     * the map.
     */
    public void loadLights() {
        final List<Light> lightList = new ArrayList<>();
        final String username = AppPreferences.getInstance().getLastUsername();
        // With no username no request can be made, so only the spinner is stopped.
        if (TextUtils.isEmpty(username)) {
            swipeToRefresh.setRefreshing(false);
            return;
        }
        subscriptions.add(ApiClient.getInstance().getService()
                .getLights(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(lights -> (getActivity() != null))
                .subscribe(lights -> {
                    for (Map.Entry<String, Light> lightEntry : lights.entrySet()) {
                        Light light = lightEntry.getValue();
                        light.setIdentifier(lightEntry.getKey());
                        lightList.add(light);
                    }
                    // The list is cleared first, so an empty reply leaves the list empty and does
                    // not update the cache.
                    adapter.clear();
                    if (lightList.size() > 0) {
                        adapter.setLights(lightList);
                        Map<String, String> m = new HashMap<>();
                        m.put("n", "" + lightList.size());
                        Analytics.getInstance().logEvent("LightInfo", m);
                        LightCache.storeLights(lights);
                    }
                    if (swipeToRefresh.isRefreshing()) {
                        swipeToRefresh.setRefreshing(false);
                    }
                }, error -> {
                    Timber.e(error, "Error getting all ligths");
                    if (swipeToRefresh.isRefreshing()) {
                        swipeToRefresh.setRefreshing(false);
                    }
                }));
    }

    /**
     * setupRecycler runs before loadLights because the load result writes into the adapter. The
     * views used here are already bound in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecycler();
        setupSwipeRefresh();
        loadLights();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lights, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending list loads are dropped before the views are unbound, so none of them can reach a
        // null swipeToRefresh or list.
        subscriptions.clear();
        unbinder.unbind();
    }
}
