package com.fenleria.huerestore.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RateHelper {

	// Opens the app's page in the store.
	public static void rateApp(Activity activity) {
		final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
