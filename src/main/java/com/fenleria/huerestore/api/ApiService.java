/*
 * Retrofit description of the bridge's REST endpoints, turned into an implementation by
 * ApiClient.connect. Every path except getConfig takes the username saved in AppPreferences. The
 * Observable calls run on the io scheduler, while setLightState returns a Call that the caller
 * must execute or enqueue itself.
 */
package com.fenleria.huerestore.api;

import com.fenleria.huerestore.models.BridgeConfiguration;
import com.fenleria.huerestore.models.Group;
import com.fenleria.huerestore.models.Light;
import com.fenleria.huerestore.models.State;
import com.fenleria.huerestore.models.response.ActionResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import rx.Observable;

public interface ApiService {

	@GET("/api/config")
	Observable<BridgeConfiguration> getConfig();

	@GET("/api/{username}/groups")
	Observable<Map<String, Group>> getGroups(@Path("username") String username);

	@GET("/api/{username}/groups/{id}")
	Observable<Group> getGroup(@Path("username") String username, @Path("id") String id);

	@PUT("/api/{username}/groups/{id}/action")
	Observable<List<ActionResponse>> setGroupState(@Path("username") String username, @Path("id") String groupId, @Body State state);

	/**
	 * This path has no leading slash, so Retrofit resolves it against the base URL's path; with
	 * ApiClient's host-only base URL it still reaches /api/....
	 */
	@PUT("api/{username}/lights/{id}/state")
	Call<List<ActionResponse>> setLightState(
			@Path("username") String username,
			@Path("id") String lightId,
			@Body State state);

	/**
	 * The bridge answers with an object keyed by light id, read here as a map;
	 * LightCache.storeLights copies each key into its Light.
	 */
	@GET("/api/{username}/lights")
	Observable<Map<String, Light>> getLights(@Path("username") String username);

	@GET("/api/{username}/lights/{id}")
	Observable<Light> getLight(@Path("username") String username, @Path("id") String id);
}
