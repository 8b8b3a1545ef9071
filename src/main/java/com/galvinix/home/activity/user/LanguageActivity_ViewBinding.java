/*
 * Butter Knife binding that fills the activity's language list field from the layout on
 * construction and nulls it again in unbind.
 */
package com.galvinix.home.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class LanguageActivity_ViewBinding<T extends LanguageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LanguageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The list must exist in the layout as a ListView, or the lookup fails here.
    target.mLanguageLv = Utils.findRequiredViewAsType(source, R.id.language_lv, "field 'mLanguageLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared; calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLanguageLv = null;

    this.target = null;
  }
}
