/*
 * Binds RegisterActivity's views: it looks up each view by id in the source, assigns the target's
 * fields, and attaches click listeners that forward to the target's onClick. The five clickable
 * views are kept in private fields so unbind can detach their listeners. Unbind then nulls every
 * field and listener, and it may run only once for each binding.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * These are held only so unbind can remove the click listeners; the target keeps no field for
   * the sign-up or have-account buttons.
   */
  private View signUpEmailCleanView;

  private View signUpPasswordCleanView;

  private View signUpConfirmPasswordCleanView;

  private View signUpSignUpView;

  private View signUpHaveAccountView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.signUpName = Utils.findRequiredViewAsType(source, R.id.signUp_name, "field 'signUpName'", EditText.class);
    target.signUpEmail = Utils.findRequiredViewAsType(source, R.id.signUp_email, "field 'signUpEmail'", EditText.class);
    // A single lookup serves both the field and its click handler, so the button's field and its
    // listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.signUp_email_clean, "field 'signUpEmailClean' and method 'onClick'");
    target.signUpEmailClean = Utils.castView(view, R.id.signUp_email_clean, "field 'signUpEmailClean'", Button.class);
    signUpEmailCleanView = view;
    // The debouncing listener ignores a click that comes too soon after a previous one, which
    // keeps a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.signUpPassword = Utils.findRequiredViewAsType(source, R.id.signUp_password, "field 'signUpPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.signUp_password_clean, "field 'signUpPasswordClean' and method 'onClick'");
    target.signUpPasswordClean = Utils.castView(view, R.id.signUp_password_clean, "field 'signUpPasswordClean'", Button.class);
    signUpPasswordCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.signUpConfirmPassword = Utils.findRequiredViewAsType(source, R.id.signUp_confirm_password, "field 'signUpConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.signUp_confirm_password_clean, "field 'signUpConfirmPasswordClean' and method 'onClick'");
    target.signUpConfirmPasswordClean = Utils.castView(view, R.id.signUp_confirm_password_clean, "field 'signUpConfirmPasswordClean'", Button.class);
    signUpConfirmPasswordCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.signUpErrorHint = Utils.findRequiredViewAsType(source, R.id.signUp_error_hint, "field 'signUpErrorHint'", TextView.class);
    // This button only needs a click handler, so no field is assigned and the view is kept just
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.signUp_signUp, "method 'onClick'");
    signUpSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signUp_have_account, "method 'onClick'");
    signUpHaveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end, a second call to unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signUpName = null;
    target.signUpEmail = null;
    target.signUpEmailClean = null;
    target.signUpPassword = null;
    target.signUpPasswordClean = null;
    target.signUpConfirmPassword = null;
    target.signUpConfirmPasswordClean = null;
    target.signUpErrorHint = null;

    // Clearing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity after unbinding.
    signUpEmailCleanView.setOnClickListener(null);
    signUpEmailCleanView = null;
    signUpPasswordCleanView.setOnClickListener(null);
    signUpPasswordCleanView = null;
    signUpConfirmPasswordCleanView.setOnClickListener(null);
    signUpConfirmPasswordCleanView = null;
    signUpSignUpView.setOnClickListener(null);
    signUpSignUpView = null;
    signUpHaveAccountView.setOnClickListener(null);
    signUpHaveAccountView = null;

    this.target = null;
  }
}
