/*
 * Shows the user's light groups behind an in-app purchase and sends group state changes. On
 * activity creation it reads the stored inventory. If the product is owned, it builds the list and
 * fetches groups; otherwise it shows the product's title and description with a buy button. A
 * fetch first loads group "0" as the all-lights entry, appends the remaining groups, and delivers
 * the result on the main thread. Brightness, on/off and color changes each send a partial State
 * for one group and, on success, reload that group or the whole list. Requests held in the
 * composite subscription are cancelled when the view is destroyed.
 */
package com.fenleria.huerestore.view.group;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.philips.lighting.hue.sdk.utilities.PHUtilities;
import com.fenleria.huerestore.BaseApplication;
import com.fenleria.huerestore.BaseFragment;
import com.fenleria.huerestore.R;
import com.fenleria.huerestore.analytics.Analytics;
import com.fenleria.huerestore.api.ApiClient;
import com.fenleria.huerestore.data.AppPreferences;
import com.fenleria.huerestore.util.billing.BillingHelper;
import com.fenleria.huerestore.util.billing.Inventory;
import com.fenleria.huerestore.util.billing.Product;
import com.fenleria.huerestore.models.Group;
import com.fenleria.huerestore.models.State;
import com.fenleria.huerestore.view.colorpicker.ColorPickerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Groups control view
 */

public class GroupsFragment extends BaseFragment implements GroupActionListener{

  /**
   * The bound views are set in onCreateView and nulled by unbind in onDestroyView, and the helper
   * classes in this package reach them directly.
   */
  @BindView(R.id.rv_groups)
  RecyclerView rvGroups;

  @BindView(R.id.swiperefresh)
  SwipeRefreshLayout swipeRefreshLayout;

  @BindView(R.id.tv_inapp_name)
  TextView inAppProductNameTv;

  @BindView(R.id.tv_inapp_description)
  TextView inAppDescriptionTv;

  @BindView(R.id.bt_buy_now)
  Button buyNowBtn;

  @BindView(R.id.ll_in_app_info)
  LinearLayout inAppInfoContainer;

  /**
   * Created anew by setupList on each refreshGroups call; showGroups and GroupUpdateAction need
   * it, so setupList must run before any fetch.
   */
  GroupListAdapter adapter;
  Unbinder unbinder;
  /** Requests whose results need the views; cleared when the views go. */
  private final CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Set only when the inventory lacks the purchase; a null value makes initiatePurchase and the
   * purchase listener skip their price events.
   */
  Product product;

  private final int requestCode = 12;

  /**
   * Created with the fragment; on success it calls refreshGroups, and on failure it shows a
   * snackbar on rvGroups.
   */
  BillingHelper.PurchaseListener purchaseListener = GroupsFragmentPurchaseListenerFactory.create(this);


  public GroupsFragment(){
  }

  public static GroupsFragment newInstance(){
    GroupsFragment groupsFragment = new GroupsFragment();
    Bundle args = new Bundle();
    groupsFragment.setArguments(args);
    return groupsFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_groups, container, false);
    // The returned Unbinder is kept so that onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Get the inventory
    Inventory purchaseInventory = AppPreferences.getInstance().getInventory();

    // With no stored inventory, no visibility is changed and nothing is fetched.
    if(purchaseInventory != null){

      // Looks like the user has purchased !! lets show him the groups
      if(purchaseInventory.hasProduct("hs_group_control")){
        refreshGroups();
      }else {
        // Show in app purchase information
        this.product = purchaseInventory.getProduct("hs_group_control");
        // The purchase panel replaces the list, and product may be null here, in which case its
        // texts are left unfilled.
        inAppInfoContainer.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);

        if(product != null){
          inAppDescriptionTv.setText(product.getDescription());
          inAppProductNameTv.setText(product.getTitle());
        }
      }
    }
  }

  /**
   * Order matters: the refresh listener and adapter must exist before fetchGroups delivers to
   * showGroups; the purchase listener also calls this method after a successful buy.
   */
  final void refreshGroups() {

    setupRefreshListener();
    setupList();
    fetchGroups();
  }

  private void setupRefreshListener() {
    //pull to refresh
    swipeRefreshLayout.setOnRefreshListener(GroupsRefreshListener.create(this));
  }

  /**
   * Group "0" is loaded on the io scheduler and renamed as all lights, then wrapped in a one-item
   * list. That list is flat-mapped into the request that appends the other groups. The result
   * moves to the main thread and is dropped if the activity is gone.
   */
  final void fetchGroups() {
    subscriptions.add(ApiClient.getInstance().getService().getGroup(AppPreferences.getInstance().getLastUsername(), "0")
        .subscribeOn(Schedulers.io())
        .map(AllLightsGroupFunc.create(this))
        .toList()
        .flatMap(GroupsFetchFunc.getInstance())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(ActivityAttachedListFilter.create(this))
        .subscribe(GroupsDisplayAction.create(this),
            GroupsErrorAction.create(this)));
  }

  final void showGroups(List<Group> groupStatuses){

    // Clearing first means the adapter shows exactly the new list, with no stale rows.
    adapter.clearLights();
    adapter.setLights(groupStatuses);

    //stop refresh animation
    swipeRefreshLayout.setRefreshing(false);
  }

  /**
   * Switches from the purchase panel to the list and installs a new adapter, which drops any rows
   * held by an earlier one.
   */
  public void setupList(){

    swipeRefreshLayout.setVisibility(View.VISIBLE);
    rvGroups.setVisibility(View.VISIBLE);
    inAppInfoContainer.setVisibility(View.GONE);

    //set layout manager
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    rvGroups.setLayoutManager(layoutManager);

    adapter = new GroupListAdapter(getContext(), this);
    rvGroups.setAdapter(adapter);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unsubscribing before unbind means pending fetches and state changes cannot deliver results
    // to the view fields that unbind is about to null.
    subscriptions.clear();
    unbinder.unbind();
  }

  @OnClick(R.id.bt_buy_now)
  public void initiatePurchase(){

    Timber.d("Purchasing SKU id: %s", "hs_group_control");

    BillingHelper billingHelper = BaseApplication.getInstance().getBillingHelper();
    // Without a billing helper no purchase flow starts, but the add-to-cart and checkout events
    // below are still logged when the product is known.
    if(billingHelper != null) {
      try {
        billingHelper.launchPurchase(getActivity(), "hs_group_control",
            requestCode, purchaseListener, "");
      } catch (BillingHelper.BillingException e) {
        Timber.e(e, "Error setting up in app purchases");
        Crashlytics.logException(e);
      }
    }

    if(product != null){
      // Prices are stored in micros, so for example 1990000 becomes 1.99.
      double price = product.getPriceMicros() / 1e6;

      Answers.getInstance().logAddToCart(new AddToCartEvent()
          .putItemType(product.getSku())
          .putItemPrice(new BigDecimal(price))
          .putCurrency(Currency.getInstance(product.getCurrencyCode()))
          .putCustomAttribute("SKU", product.getSku()));

      Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
          .putItemCount(1)
          .putTotalPrice(new BigDecimal(price))
          .putCurrency(Currency.getInstance(product.getCurrencyCode()))
          .putCustomAttribute("SKU", product.getSku()));
    }
  }

  @Override
  public void showColorPicker(Group group, int currentColor) {
    // The dialog receives the group's identifier and current color, and the callback keeps the
    // group so the picked color can be applied to it.
    ColorPickerDialog colorPickerDialog = new ColorPickerDialog(getContext(), group.getIdentifier(),
        currentColor, ColorPickerCallback.create(this, group));

    colorPickerDialog.show();
    Analytics.getInstance().logEvent("LAColorGroup");
  }

  @Override
  public void setBrightness(String deviceId, int brightness) {
    // Only brightness is set on the new State, so the request carries just that change.
    State tempState = new State();
    tempState.setBrightness(brightness);
    updateGroup(deviceId, tempState);
    Analytics.getInstance().logEvent("LABriGroup");
  }

  @Override
  public void setOnOffAndBrightness(String deviceId, boolean isOn, int brightness) {
    State tempState = new State();
    tempState.setOn(isOn);
    tempState.setBrightness(brightness);

    updateGroup(deviceId, tempState);
    Analytics.getInstance().logEvent("LAOnOffGroup");
  }

  // Converts the picked color to xy coordinates and applies it to the group
  void applyColor(Group group, int color) {
    State lightState = new State();
    // calculateXY gives an array whose first two values are x and y, which are copied into the
    // list form that State takes.
    float[] xy = PHUtilities.calculateXY(color, null);

    List<Float> xyflist = new ArrayList<>();
    xyflist.add(xy[0]);
    xyflist.add(xy[1]);

    lightState.setXy(xyflist);
    updateGroup(group.getIdentifier(), lightState);
  }

  /**
   * Sends a partial state to one group. On success, GroupsLoadedAction reloads that group, or the
   * whole list for "0", and errors are only logged.
   */
  private void updateGroup(String groupIdentifier, State state) {

    subscriptions.add(ApiClient.getInstance().getService().setGroupState(AppPreferences.getInstance().getLastUsername(),
        groupIdentifier, state)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(ActivityAttachedResponseFilter.create(this))
        .subscribe(GroupsLoadedAction.create(this, groupIdentifier), ErrorLogAction.getInstance()));
  }

  /**
   * Reloads one group after a state change; GroupUpdateAction writes it into the adapter and the
   * light cache, and the attachment filter drops it if the activity is gone.
   */
  final void loadGroup(final String groupId) {

    ApiClient.getInstance().getService().getGroup(AppPreferences.getInstance().getLastUsername(), groupId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(ActivityAttachedFilter.create(this))
        .subscribe(GroupUpdateAction.create(this, groupId),
            ErrorLogAction.getInstance());

  }
}
