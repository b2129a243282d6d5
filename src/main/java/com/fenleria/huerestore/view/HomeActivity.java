/*
 * Hosts the home screen, which shows lights and groups as two tabs in a pager, plus save and
 * restore buttons. The buttons start LightActionForegroundService with a matching action, but only
 * once a bridge username is stored. A local broadcast receiver, registered on resume and removed
 * on pause, turns the service's "lightaction" result broadcasts into snackbars. Each resume also
 * counts toward a rating prompt, and activity results go first to the billing helper.
 */
package com.fenleria.huerestore.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenleria.huerestore.BaseApplication;
import com.fenleria.huerestore.BaseToolbarActivity;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.data.RateHelper;
import com.fenleria.huerestore.util.billing.BillingHelper;
import com.fenleria.huerestore.analytics.Analytics;
import com.fenleria.huerestore.dialogs.ThemedInfoDialog;
import com.fenleria.huerestore.service.LightActionForegroundService;
import com.fenleria.huerestore.view.group.GroupsFragment;

import timber.log.Timber;

public class HomeActivity extends BaseToolbarActivity {

    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.viewpager) ViewPager viewPager;

    /**
     * Shows a snackbar only for successful results. The "action" extra tells save from restore,
     * and any success whose action is not the save action gets the restore message. Failed results
     * show nothing.
     */
    private BroadcastReceiver saveRestoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                boolean success = intent.getBooleanExtra("success", false);
                if (success) {
                    if (intent.getStringExtra("action").equals("com.fenleria.huerestore.savelights")) {
                        Snackbar.make(tabLayout, R.string.settings_save_success,
                                Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(tabLayout, R.string.settings_restore_success,
                                Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the first chance at every result; only if it is missing or
        // declines does the result reach the superclass.
        BillingHelper helper = BaseApplication.getInstance().getBillingHelper();
        if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Timber.d("onActivityResult handled by IABUtil.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Binding must follow setContentView so the tab layout and pager exist before the adapter
        // is attached below.
        ButterKnife.bind(this);

        // Tabs follow the order in which fragments are added: lights first, then groups.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(LightsFragment.newInstance(), getString(R.string.lights));
        adapter.addFragment(GroupsFragment.newInstance(), getString(R.string.groups));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so results that arrive while the activity
        // is paused produce no snackbar.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(saveRestoreReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is incremented before the check, so with a frequency of 5 the prompt appears
        // on the 5th, 10th and 15th resume, and so on.
        AppPreferences.getInstance().incrementResumeCount();
        if (AppPreferences.getInstance().getResumeCount() % AppPreferences.getInstance().getRateDialogFrequency() == 0) {
            ThemedInfoDialog dialog = ThemedInfoDialog.
                    newInstance(getString(R.string.show_me_some_love),
                            getString(R.string.rating_dialog_text),
                            getString(R.string.rate),
                            getString(R.string.next_time),
                            true);
            dialog.setOkListener(HomeActivityClickListener.create(this));
            dialog.setCancelListener(ThemedInfoDialogClickListener.create(dialog));
            dialog.show(getSupportFragmentManager(), "");
        }
        IntentFilter filter = new IntentFilter("com.fenleria.huerestore.lightaction");
        LocalBroadcastManager.getInstance(this).registerReceiver(saveRestoreReceiver, filter);
    }

    /**
     * Handles the rate choice: opens the rating flow for this activity and records in preferences
     * that the app was rated.
     */
    static void rateClicked(HomeActivity activity, View view) {
        RateHelper.rateApp(activity);
        AppPreferences.getInstance().markRated();
    }

    /**
     * Handles the "next time" choice: closes the prompt and logs a "RatingDismiss" event.
     */
    static void dismiss(ThemedInfoDialog dialog, View view) {
        dialog.dismiss();
        Analytics.getInstance().logEvent("RatingDismiss");
    }

    @OnClick({R.id.btn_save, R.id.btn_restore})
    public void onViewClicked(View view) {
        // An empty stored username means the bridge has not been authenticated yet. In that case
        // the service is not started and the user is asked to connect first.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getLastUsername())) {
            Timber.d("Username is null, authenticate with bridge first.");
            Snackbar.make(view, R.string.please_connect_to_bridge, Snackbar.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(HomeActivity.this, LightActionForegroundService.class);
            // The clicked button's id picks the service action that saves or restores the lights.
            switch (view.getId()) {
                case R.id.btn_save:
                    intent.setAction("com.fenleria.huerestore.savelights");
                    break;
                case R.id.btn_restore:
                    intent.setAction("com.fenleria.huerestore.restorelights");
                    break;
            }
            startService(intent);
        }
    }
}
