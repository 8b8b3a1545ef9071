/*
 * Connects AddNetWorkActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and hooks the help link and the bottom button to the
 * activity's onClick. unbind undoes this: it clears the fields and listeners and refuses to run
 * twice.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class AddNetWorkActivity_ViewBinding<T extends AddNetWorkActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the help link.
   */
  private View showMeView;

  /**
   * Kept so unbind can remove the listener from the bottom add button.
   */
  private View bottomAddNetView;

  @UiThread
  public AddNetWorkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mMyTitleBar = Utils.findRequiredViewAsType(source, R.id.add_net_titleBar, "field 'mMyTitleBar'", MyTitleBar.class);
    target.addPlcTitle = Utils.findRequiredViewAsType(source, R.id.add_plc_title, "field 'addPlcTitle'", TextView.class);
    target.addNetworkPrompt = Utils.findRequiredViewAsType(source, R.id.add_network_prompt, "field 'addNetworkPrompt'", TextView.class);
    target.deviceIconIv = Utils.findRequiredViewAsType(source, R.id.device_icon_iv, "field 'deviceIconIv'", ImageView.class);
    View view;
    // The help link is both stored in showMeTv and wired to onClick, so it is fetched once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.show_me_tv, "field 'showMeTv' and method 'onClick'");
    target.showMeTv = Utils.castView(view, R.id.show_me_tv, "field 'showMeTv'", TextView.class);
    showMeView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap cannot start two searches or
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bottom button has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.bottom_add_net_bt, "method 'onClick'");
    bottomAddNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyTitleBar = null;
    target.addPlcTitle = null;
    target.addNetworkPrompt = null;
    target.deviceIconIv = null;
    target.showMeTv = null;

    // Removes the listeners so the views no longer point back at the activity.
    showMeView.setOnClickListener(null);
    showMeView = null;
    bottomAddNetView.setOnClickListener(null);
    bottomAddNetView = null;

    this.target = null;
  }
}
