/*
 * Connects ChangePwdActivity to its views: the constructor fills the seven view fields from source
 * and routes clicks on the three clear buttons and the OK button to target.onClick through
 * DebouncingOnClickListener. Each clear button is both assigned to its field and kept in a private
 * view field, so unbind can detach its listener after the target's reference is gone. unbind nulls
 * the seven target fields, removes the four listeners and drops target.
 */
package com.galvinix.home.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  protected T target;

  /**
   * These references exist only so unbind can remove click listeners; the OK button has no field
   * on the activity, so this is its only reference.
   */
  private View viewChangePasswordCurrentPasswordClean;

  private View viewChangePasswordNewPasswordClean;

  private View viewChangePasswordConfirmNewPasswordClean;

  private View viewChangePasswordOk;

  @UiThread
  public ChangePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCurrentPwdTv = Utils.findRequiredViewAsType(source, R.id.change_password_current_password, "field 'mCurrentPwdTv'", EditText.class);
    // The view is fetched once, then cast to Button for the field, and that same instance gets the
    // click listener.
    view = Utils.findRequiredView(source, R.id.change_password_current_password_clean, "field 'mdCurrentPwdCleanTv' and method 'onClick'");
    target.mdCurrentPwdCleanTv = Utils.castView(view, R.id.change_password_current_password_clean, "field 'mdCurrentPwdCleanTv'", Button.class);
    viewChangePasswordCurrentPasswordClean = view;
    // DebouncingOnClickListener drops repeat clicks until the first has been handled, so a quick
    // double tap clears or submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNewPwdTv = Utils.findRequiredViewAsType(source, R.id.change_password_new_password, "field 'mNewPwdTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_new_password_clean, "field 'mNewPwdCleanTv' and method 'onClick'");
    target.mNewPwdCleanTv = Utils.castView(view, R.id.change_password_new_password_clean, "field 'mNewPwdCleanTv'", Button.class);
    viewChangePasswordNewPasswordClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mConfirmNewPwdTv = Utils.findRequiredViewAsType(source, R.id.change_password_confirm_new_password, "field 'mConfirmNewPwdTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_confirm_new_password_clean, "field 'mConfirmNewPwdCleanTv' and method 'onClick'");
    target.mConfirmNewPwdCleanTv = Utils.castView(view, R.id.change_password_confirm_new_password_clean, "field 'mConfirmNewPwdCleanTv'", Button.class);
    viewChangePasswordConfirmNewPasswordClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.error_hint = Utils.findRequiredViewAsType(source, R.id.error_hint, "field 'error_hint'", TextView.class);
    // The OK button is fetched without a type check because only its click is bound.
    view = Utils.findRequiredView(source, R.id.change_password_ok, "method 'onClick'");
    viewChangePasswordOk = view;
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
    // After a first unbind target is null, so a second call throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCurrentPwdTv = null;
    target.mdCurrentPwdCleanTv = null;
    target.mNewPwdTv = null;
    target.mNewPwdCleanTv = null;
    target.mConfirmNewPwdTv = null;
    target.mConfirmNewPwdCleanTv = null;
    target.error_hint = null;

    // Listeners are removed before the references are dropped; afterwards the views no longer call
    // back into the activity.
    viewChangePasswordCurrentPasswordClean.setOnClickListener(null);
    viewChangePasswordCurrentPasswordClean = null;
    viewChangePasswordNewPasswordClean.setOnClickListener(null);
    viewChangePasswordNewPasswordClean = null;
    viewChangePasswordConfirmNewPasswordClean.setOnClickListener(null);
    viewChangePasswordConfirmNewPasswordClean = null;
    viewChangePasswordOk.setOnClickListener(null);
    viewChangePasswordOk = null;

    // Clearing target last marks the binding as released for the check at the top of unbind.
    this.target = null;
  }
}
