/*
 * Connects DevicesAboutActivity's four TextView fields to views found under the supplied layout
 * root, and unbind clears them again. Each lookup fails with the quoted field description if the
 * id is missing or is not a TextView. unbind can run only once, because a second call finds target
 * already null and throws.
 */
package com.galvinix.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class DevicesAboutActivity_ViewBinding<T extends DevicesAboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DevicesAboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.aboutSnMsgTv = Utils.findRequiredViewAsType(source, R.id.about_sn_msg_tv, "field 'aboutSnMsgTv'", TextView.class);
    target.aboutSakMsgTv = Utils.findRequiredViewAsType(source, R.id.about_sak_msg_tv, "field 'aboutSakMsgTv'", TextView.class);
    target.aboutMacMsgTv = Utils.findRequiredViewAsType(source, R.id.about_mac_msg_tv, "field 'aboutMacMsgTv'", TextView.class);
    target.aboutIpMsgTv = Utils.findRequiredViewAsType(source, R.id.about_ip_msg_tv, "field 'aboutIpMsgTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail at the null check instead
    // of touching the activity again.
    this.target = null;

    target.aboutSnMsgTv = null;
    target.aboutSakMsgTv = null;
    target.aboutMacMsgTv = null;
    target.aboutIpMsgTv = null;
  }
}
