/*
 * Connects ConnectWlanActivity's view fields and click handling to the inflated layout. The
 * constructor looks up each required view in source and assigns it to the target's field. It also
 * gives five of those views debouncing listeners that all call target.onClick, which picks the
 * action by view id. unbind() undoes this: it nulls the fields, removes the listeners, and refuses
 * a second call.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

/**
 * Keeps the activity reference until unbind(); a null target marks the bindings as already
 * cleared.
 */
public class ConnectWlanActivity_ViewBinding<T extends ConnectWlanActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind() can detach their listeners after the target's fields
   * are nulled.
   */
  private View selectWifiIbView;

  private View wlanDisplayIbView;

  private View nextRecordPwdRbView;

  private View mStartButtonView;

  private View mWifiName_RlView;

  @UiThread
  public ConnectWlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing view or a wrong type makes lookup fail at bind time, with the quoted field name in
    // the error message.
    target.mSSidEditText = Utils.findRequiredViewAsType(source, R.id.wifi_name_ed, "field 'mSSidEditText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.select_wifi_ib, "field 'selectWifiIb' and method 'onClick'");
    target.selectWifiIb = Utils.castView(view, R.id.select_wifi_ib, "field 'selectWifiIb'", ImageButton.class);
    selectWifiIbView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.wifi_pwd_ed, "field 'mPasswordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.wlan_display_ib, "field 'wlanDisplayIb' and method 'onClick'");
    target.wlanDisplayIb = Utils.castView(view, R.id.wlan_display_ib, "field 'wlanDisplayIb'", ImageButton.class);
    wlanDisplayIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_record_pwd_rb, "field 'nextRecordPwdRb' and method 'onClick'");
    target.nextRecordPwdRb = Utils.castView(view, R.id.next_record_pwd_rb, "field 'nextRecordPwdRb'", CheckBox.class);
    nextRecordPwdRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttom_pic_bt, "field 'mStartButton' and method 'onClick'");
    target.mStartButton = Utils.castView(view, R.id.buttom_pic_bt, "field 'mStartButton'", Button.class);
    mStartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row and the select button share one onClick case, so tapping either opens the network
    // popup.
    view = Utils.findRequiredView(source, R.id.wifi_name_rl, "field 'mWifiName_Rl' and method 'onClick'");
    target.mWifiName_Rl = Utils.castView(view, R.id.wifi_name_rl, "field 'mWifiName_Rl'", RelativeLayout.class);
    mWifiName_RlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.connect_titlebar, "field 'myTitleBar'", MyTitleBar.class);
    // Bound as a plain View; the activity only uses it as the anchor for the network popup.
    target.mParentView = Utils.findRequiredView(source, R.id.parent_view, "field 'mParentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSSidEditText = null;
    target.selectWifiIb = null;
    target.mPasswordEditText = null;
    target.wlanDisplayIb = null;
    target.nextRecordPwdRb = null;
    target.mStartButton = null;
    target.mWifiName_Rl = null;
    target.myTitleBar = null;
    target.mParentView = null;

    // Listeners are removed so the views no longer hold the released target.
    selectWifiIbView.setOnClickListener(null);
    selectWifiIbView = null;
    wlanDisplayIbView.setOnClickListener(null);
    wlanDisplayIbView = null;
    nextRecordPwdRbView.setOnClickListener(null);
    nextRecordPwdRbView = null;
    mStartButtonView.setOnClickListener(null);
    mStartButtonView = null;
    mWifiName_RlView.setOnClickListener(null);
    mWifiName_RlView = null;

    this.target = null;
  }
}
