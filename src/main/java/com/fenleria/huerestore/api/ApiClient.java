package com.fenleria.huerestore.api;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenleria.huerestore.data.AppPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;
import timber.log.Timber;

public class ApiClient {

	private final OkHttpClient.Builder httpClientBuilder;
	private static ApiClient instance;
	private static Dispatcher dispatcher;
	private final Gson gson;
	private Retrofit retrofit;
	private ApiService service;

	private ApiClient() {

		this.httpClientBuilder = new OkHttpClient.Builder();
		this.httpClientBuilder.hostnameVerifier(TrustAllHostnameVerifier.getInstance());
		this.httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
		this.httpClientBuilder.readTimeout(10, TimeUnit.SECONDS);
		this.httpClientBuilder.writeTimeout(10, TimeUnit.SECONDS);
		// Every request passes through ApiInterceptor before it is sent.
		this.httpClientBuilder.interceptors().add(ApiInterceptor.getInstance());

		// JSON names map from camelCase to underscores, so lightId becomes light_id. Fields marked
		// @GsonExclude are skipped both when writing and when parsing.
		gson = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.setExclusionStrategies(new ExcludeAnnotationStrategy())
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create();

		// At most 10 requests run at once; further ones wait in the queue.
		dispatcher = new Dispatcher();
		dispatcher.setMaxRequests(10);
		httpClientBuilder.dispatcher(dispatcher);
	}

	public static ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	public void connect(String ipAddress) {

		final OkHttpClient okHttpClient = this.httpClientBuilder.build();

		this.retrofit = new Retrofit.Builder()
				.baseUrl("http://" + ipAddress)
				.client(okHttpClient)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
				.build();
		this.service = this.retrofit.create(ApiService.class);

	}

	/**
	 * Returns null when no service exists yet and the saved IP is empty, since getLastIp defaults
	 * to an empty string.
	 */
	public ApiService getService() {

		if (service == null) {
			final String ipAddress = AppPreferences.getInstance().getLastIp();

			if (!TextUtils.isEmpty(ipAddress))
				connect(ipAddress);
			else
				Timber.e("ipAddress is null, this shouldn't happen at all.");
		}

		return service;
	}
}
