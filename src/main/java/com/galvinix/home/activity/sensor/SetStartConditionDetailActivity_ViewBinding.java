/*
 * Binds the detail screen's views: the constructor looks up the title bar and the expandable list
 * by id in the given root view, fails if either is missing or of the wrong type, and stores them
 * on the activity's fields. unbind clears those fields again.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class SetStartConditionDetailActivity_ViewBinding<T extends SetStartConditionDetailActivity>
		implements Unbinder {
	protected T target;

	@UiThread
	public SetStartConditionDetailActivity_ViewBinding(T target, View source) {
		this.target = target;
		target.titleBar = Utils.findRequiredViewAsType(source,
				R.id.condition_detail_title, "field 'titleBar'",
				MyTitleBar.class);
		target.mListView = Utils
				.findRequiredViewAsType(source, R.id.set_start_condition_detail_lv,
						"field 'mListView'", ExpandableListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// The target is cleared on the first unbind, so a second call throws.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		target.titleBar = null;
		target.mListView = null;
		this.target = null;
	}
}
