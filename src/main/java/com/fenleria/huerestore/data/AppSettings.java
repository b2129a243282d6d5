package com.fenleria.huerestore.data;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class AppSettings {

	/**
	 * The app's public store key is not part of this source, so billing is set up with an empty
	 * key.
	 */
	public static String getBillingKey() {
		return "";
	}

	public static boolean isNetworkAvailable(Context context) {
		final NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean isConnectedToWifi(Context context) {
		final NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected()
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// The status bar colour can only be set from Lollipop on.
	public static void setStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(color);
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		final ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo();
	}
}
