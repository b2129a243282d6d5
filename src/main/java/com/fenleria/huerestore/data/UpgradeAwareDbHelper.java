/*
 * greenDAO open helper that logs schema upgrades. After the DevOpenHelper upgrade, which drops and
 * recreates every table, it sets the first-launch flag in AppPreferences back to true.
 */
package com.fenleria.huerestore.data;

import android.content.Context;

import com.fenleria.huerestore.models.DaoMaster;

import org.greenrobot.greendao.database.Database;

import timber.log.Timber;

public class UpgradeAwareDbHelper extends DaoMaster.DevOpenHelper {

	public UpgradeAwareDbHelper(Context context, String name) {
		super(context, name);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		Timber.i("Upgrading database from version %d to version %d", oldVersion, newVersion);
		super.onUpgrade(db, oldVersion, newVersion);
		AppPreferences.getInstance().setFirstLaunch(true);
	}
}
