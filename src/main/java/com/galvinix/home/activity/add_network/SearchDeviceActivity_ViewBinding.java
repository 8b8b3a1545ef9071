/*
 * Looks up the search screen's centre image, progress view and ripple background by id and stores
 * them in the activity's fields, failing if any is missing. No listeners are set. unbind nulls the
 * three fields and clears target, so a second call throws.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.RippleBackgroundView;
import com.galvinix.home.view.SearchProgressView;

public class SearchDeviceActivity_ViewBinding<T extends SearchDeviceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SearchDeviceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mCenterImage = Utils.findRequiredViewAsType(source, R.id.centerImage, "field 'mCenterImage'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSearchView'", SearchProgressView.class);
        // The ripple view is found under the id content; the field name is used as it stands.
        target.mPippleBackgroundView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mPippleBackgroundView'", RippleBackgroundView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCenterImage = null;
        target.mSearchView = null;
        target.mPippleBackgroundView = null;

        this.target = null;
    }
}
