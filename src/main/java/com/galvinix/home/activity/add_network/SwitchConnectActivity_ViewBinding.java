/*
 * Binds SwitchConnectActivity's search label, not-connected picture and bottom button into its
 * fields, and sends debounced button clicks to its no-argument onClick. unbind nulls those fields,
 * detaches the listener and clears target, so it may run only once; a second call throws
 * IllegalStateException.
 */
package com.galvinix.home.activity.add_network;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class SwitchConnectActivity_ViewBinding<T extends SwitchConnectActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the button's listener.
     */
    private View viewBottomSwitchConnectBt;

    @UiThread
    public SwitchConnectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
        target.apNotConnectedBg = Utils.findRequiredViewAsType(source, R.id.ap_not_connected_bg, "field 'apNotConnectedBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bottom_switch_connect_bt, "field 'bottomConnectBt' and method 'onClick'");
        target.bottomConnectBt = Utils.castView(view, R.id.bottom_switch_connect_bt, "field 'bottomConnectBt'", Button.class);
        viewBottomSwitchConnectBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on; the activity decides what to do from the
                // button's text.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchTv = null;
        target.apNotConnectedBg = null;
        target.bottomConnectBt = null;

        viewBottomSwitchConnectBt.setOnClickListener(null);
        viewBottomSwitchConnectBt = null;

        this.target = null;
    }
}
