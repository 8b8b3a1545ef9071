/*
 * Binds the titleBar of an AddNewSceneTimeActivity by id and fails if the view is missing or has
 * the wrong type. unbind clears that field and the target, and a second call throws
 * IllegalStateException.
 */
package com.galvinix.home.activity.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.MyTitleBar;

public class AddNewSceneTimeActivity_ViewBinding<T extends AddNewSceneTimeActivity> implements Unbinder
{
	protected T target;

	@UiThread
	public AddNewSceneTimeActivity_ViewBinding(T	target, View source)
	{
		this.target = target;

		target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_new_scene_title, "field 'titleBar'", MyTitleBar.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		T	target = this.target;

		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleBar = null;

		this.target = null;
	}
}
