/*
 * Singleton over the private SharedPreferences file HueSharedPrefs. It holds the last bridge IP
 * and username, the billing inventory, rating-prompt counters and flags. The constructor makes one
 * Editor that every setter reuses, so a value put by one setter is written by whichever apply or
 * commit runs next. setLastIp, setLastUsername and setBridgeGen2 use commit, which writes before
 * returning and reports success; the others use apply.
 */
package com.fenleria.huerestore.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenleria.huerestore.BaseApplication;
import com.fenleria.huerestore.util.billing.Inventory;

import timber.log.Timber;

public class AppPreferences {

	private static AppPreferences instance = null;
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;

	/**
	 * The lint warning is suppressed because the editor stays open here and the setters commit it.
	 */
	@SuppressLint("CommitPrefEdits")
	private AppPreferences() {
		preferences = BaseApplication.getInstance()
				.getApplicationContext()
				.getSharedPreferences("HueSharedPrefs",
						Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	/**
	 * Stored as Gson JSON under InventoryKey and also written to the info log.
	 */
	public void saveInventory(Inventory inventory) {
		final String serializedValue =
				new Gson()
						.toJson(inventory);

		Timber.i("Inventory: %s", serializedValue);

		editor.putString("InventoryKey", serializedValue).apply();
	}

	public void setBridgeGen2(boolean val) {
		editor.putBoolean("IsBridgeGen2", val);
		editor.commit();
	}

	public boolean setLastUsername(String val) {
		editor.putString("LastConnectedUsername", val);
		return editor.commit();
	}

	public String getLastUsername() {
		return preferences.getString("LastConnectedUsername", null);
	}

	public void setFirstLaunch(boolean val) {
		editor.putBoolean("IsFirstLaunchKey", val).apply();
	}

	public boolean setLastIp(String val) {
		editor.putString("LastConnectedIP", val);
		return editor.commit();
	}

	/**
	 * Returns an empty string when unset, which ApiClient.getService treats as no bridge;
	 * getLastUsername returns null instead.
	 */
	public String getLastIp() {
		return preferences.getString("LastConnectedIP", "");
	}

	public void incrementResumeCount() {
		int resumeCount = preferences.getInt("ResumeCountKey", 0);

		editor.putInt("ResumeCountKey", resumeCount + 1).apply();
	}

	public int getResumeCount() {
		return preferences.getInt("ResumeCountKey", 0);
	}

	/**
	 * Starts at 7; incrementRateDialogFrequency adds 7 each time, giving 7, 14, 21.
	 */
	public int getRateDialogFrequency() {
		return preferences.getInt("RateDialogFrequencyKey", 7);
	}

	public void incrementRateDialogFrequency() {
		final int currentFrequency = preferences.getInt("RateDialogFrequencyKey", 7);

		editor.putInt("RateDialogFrequencyKey", currentFrequency + 7).apply();
	}

	public void markRated() {
		editor.putBoolean("IsRatedKey", true).apply();
	}

	/**
	 * Returns null when nothing is stored, because Gson maps a null string to null. Also returns
	 * null when the stored JSON is malformed.
	 */
	public Inventory getInventory() {
		final String serializedValue = preferences.getString("InventoryKey", null);

		Inventory inventory;
		try {
			inventory = new Gson().fromJson(serializedValue, Inventory.class);
		} catch (JsonSyntaxException e) {
			Timber.e(e, "invalid inventory");
			inventory = null;
		}

		return inventory;
	}
}
