/*
 * Connects LoginActivity's fields and click handling to the views of an inflated layout, and
 * undoes the connection on unbind. The constructor finds each required id in source, casts the
 * view and stores it in the target's field. Each of the five clickable views gets a
 * DebouncingOnClickListener that forwards to target.onClick, and each is also kept here so unbind
 * can detach it. unbind nulls the fields and listeners, then clears target, so a second call
 * throws.
 */
package com.galvinix.home.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to tell that the bindings are already
   * cleared.
   */
  protected T target;

  private View viewLoginAccountClean;

  private View viewLoginAccountSelect;

  private View viewLoginPasswordClean;

  /**
   * The login and forget-password buttons have no field on the activity, so these references are
   * the only handles unbind has for detaching their listeners.
   */
  private View viewLoginLogin;

  private View viewLoginForgetPassword;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw, with the quoted description, when an id is absent or has
    // the wrong type, so a layout missing any of these views fails at bind time.
    target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'mAccountEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_account_clean, "field 'loginAccountClean' and method 'onClick'");
    target.loginAccountClean = Utils.castView(view, R.id.login_account_clean, "field 'loginAccountClean'", Button.class);
    viewLoginAccountClean = view;
    // DebouncingOnClickListener drops a click that arrives too soon after an earlier one, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_account_select, "field 'loginAccountSelect' and method 'onClick'");
    target.loginAccountSelect = Utils.castView(view, R.id.login_account_select, "field 'loginAccountSelect'", ImageButton.class);
    viewLoginAccountSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_password_clean, "field 'loginPasswordClean' and method 'onClick'");
    target.loginPasswordClean = Utils.castView(view, R.id.login_password_clean, "field 'loginPasswordClean'", Button.class);
    viewLoginPasswordClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.automaticLoginCb = Utils.findRequiredViewAsType(source, R.id.automaticLogin_cb, "field 'automaticLoginCb'", CheckBox.class);
    // Looked up without a cast, since the field is a plain View.
    target.lineVw = Utils.findRequiredView(source, R.id.login_line, "field 'lineVw'");
    view = Utils.findRequiredView(source, R.id.login_login, "method 'onClick'");
    viewLoginLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "method 'onClick'");
    viewLoginForgetPassword = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountEt = null;
    target.loginAccountClean = null;
    target.loginAccountSelect = null;
    target.mPwdEt = null;
    target.loginPasswordClean = null;
    target.automaticLoginCb = null;
    target.lineVw = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // activity through these anonymous listeners.
    viewLoginAccountClean.setOnClickListener(null);
    viewLoginAccountClean = null;
    viewLoginAccountSelect.setOnClickListener(null);
    viewLoginAccountSelect = null;
    viewLoginPasswordClean.setOnClickListener(null);
    viewLoginPasswordClean = null;
    viewLoginLogin.setOnClickListener(null);
    viewLoginLogin = null;
    viewLoginForgetPassword.setOnClickListener(null);
    viewLoginForgetPassword = null;

    this.target = null;
  }
}
