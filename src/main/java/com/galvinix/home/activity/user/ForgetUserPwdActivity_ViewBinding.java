/*
 * Connects ForgetUserPwdActivity's annotated fields and its click handler to the views under a
 * given root. Each field is looked up by id and cast to its declared type. The five clickable
 * views get listeners that forward to the activity's onClick. Views that carry listeners are also
 * kept here, so unbind can detach them after clearing every field it set. A second unbind throws.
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

public class ForgetUserPwdActivity_ViewBinding<T extends ForgetUserPwdActivity> implements Unbinder {
  protected T target;

  private View viewConfirmPasswordCleanBtn;

  private View viewGetCodePwdBtn;

  private View viewSendPwdBtn;

  private View viewPasswordCleanBtn;

  private View viewEmailCleanBtn;

  /**
   * findRequiredView throws when an id is absent, so a layout missing any of these views fails at
   * bind time instead of leaving a null field to crash later. The quoted descriptions are used
   * only in that error message.
   */
  @UiThread
  public ForgetUserPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_btn, "field 'emailEt'", EditText.class);
    // This view is both a field and a click target, so one lookup feeds the cast field, the kept
    // reference and the listener.
    view = Utils.findRequiredView(source, R.id.email_clean_btn, "field 'emailCleanBtn' and method 'onClick'");
    target.emailCleanBtn = Utils.castView(view, R.id.email_clean_btn, "field 'emailCleanBtn'", Button.class);
    viewEmailCleanBtn = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the main thread has moved
    // past the first one, so a quick double tap dispatches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password_clean_btn, "field 'passwordCleanBtn' and method 'onClick'");
    target.passwordCleanBtn = Utils.castView(view, R.id.password_clean_btn, "field 'passwordCleanBtn'", Button.class);
    viewPasswordCleanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_btn, "field 'confirmPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_password_clean_btn, "field 'confirmPasswordCleanBtn' and method 'onClick'");
    target.confirmPasswordCleanBtn = Utils.castView(view, R.id.confirm_password_clean_btn, "field 'confirmPasswordCleanBtn'", Button.class);
    viewConfirmPasswordCleanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.errorHintTv = Utils.findRequiredViewAsType(source, R.id.error_hint_tv, "field 'errorHintTv'", TextView.class);
    // The two request buttons have no activity field, so their descriptions name only the method
    // and they are held only in the private references.
    view = Utils.findRequiredView(source, R.id.getCodePwd_btn, "method 'onClick'");
    viewGetCodePwdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendPwd_btn, "method 'onClick'");
    viewSendPwdBtn = view;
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
    // Guards against a second unbind, since the fields and references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emailEt = null;
    target.emailCleanBtn = null;
    target.codeEt = null;
    target.passwordEt = null;
    target.passwordCleanBtn = null;
    target.confirmPasswordEt = null;
    target.confirmPasswordCleanBtn = null;
    target.errorHintTv = null;

    // Listeners are removed through the kept view references, not through the target's fields.
    // Those fields were nulled just above, and two of these buttons never had one.
    viewConfirmPasswordCleanBtn.setOnClickListener(null);
    viewConfirmPasswordCleanBtn = null;
    viewGetCodePwdBtn.setOnClickListener(null);
    viewGetCodePwdBtn = null;
    viewSendPwdBtn.setOnClickListener(null);
    viewSendPwdBtn = null;
    viewPasswordCleanBtn.setOnClickListener(null);
    viewPasswordCleanBtn = null;
    viewEmailCleanBtn.setOnClickListener(null);
    viewEmailCleanBtn = null;

    this.target = null;
  }
}
