/*
 * Sets up process-wide services when the app starts and exposes them through a static instance:
 * crash reporting, a database session, analytics and in-app billing. Billing setup is asynchronous
 * and continues in IabSetupListener and then InventoryListener. InventoryListener may dispose the
 * helper and set the shared field to null, so getBillingHelper can return null later.
 */
package com.fenleria.huerestore;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.fenleria.huerestore.analytics.Analytics;
import com.fenleria.huerestore.data.AppSettings;
import com.fenleria.huerestore.data.UpgradeAwareDbHelper;
import com.fenleria.huerestore.util.billing.BillingHelper;
import com.fenleria.huerestore.models.DaoMaster;
import com.fenleria.huerestore.models.DaoSession;

import io.fabric.sdk.android.Fabric;

//
// extended application class that will start any initial configuration needed for the app
//
public class BaseApplication extends Application
{
    private static BaseApplication instance;
    /**
     * Package-private so the billing listeners in this package can replace it; null after a failed
     * inventory query.
     */
    BillingHelper        billingHelper;
    private DaoSession daoSession;

    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getInstance() { return instance; }

    private void initBilling() {
        billingHelper = new BillingHelper(this, AppSettings.getBillingKey());
        BillingHelper.OnSetupFinishedListener setupListener = IabSetupListener.create(this);
        billingHelper.startSetup(setupListener);
    }

    private void initDatabase() {
        DaoMaster.DevOpenHelper helper = new UpgradeAwareDbHelper(this, "com.fenleria.huepowercycle");
        // Opening the writable database here runs any create or upgrade step of the helper at
        // startup, before the session is built.
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        daoSession = daoMaster.newSession();
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run by the later init steps can already reach getInstance.
        instance = this;

        //Initialise fabric and crashlytics
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(crashlyticsCore)
                .build();
        Fabric.with(this, crashlyticsKit, new Crashlytics());

        initDatabase();

        Analytics.getInstance().init(this);

        initBilling();
    }
}
