/*
 * Looks up the edit_socket_listView view in the given root and stores it in the target's
 * mListView; unbind clears that field once.
 */
package com.galvinix.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;

/**
 * Binds EditSocketsActivity's socket list.
 */
public class EditSocketsActivity_ViewBinding<T extends EditSocketsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditSocketsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.edit_socket_listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
