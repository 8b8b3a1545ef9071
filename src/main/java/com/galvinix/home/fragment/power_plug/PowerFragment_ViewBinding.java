/*
 * Connects a PowerFragment to its inflated layout. The constructor looks up nine required views by
 * id and assigns each to the matching fragment field. It gives the five buttons a debounced
 * listener that forwards to the fragment's onClick. Those five views are also held here so unbind
 * can remove their listeners. unbind clears the fragment's fields and listeners and then drops the
 * target, so calling it twice throws.
 */
package com.galvinix.home.fragment.power_plug;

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
import com.galvinix.home.view.PowerPanelView;

public class PowerFragment_ViewBinding<T extends PowerFragment> implements Unbinder {
    /**
     * Null after unbind; the guard in unbind relies on this.
     */
    protected T target;

    private View viewPowerStatusOn;

    private View viewPowerStatusOff;

    private View viewPowerTitleRight;

    private View viewPowerTitleLeft;

    private View viewPowerDetails;

    /**
     * Must run on the main thread. Any id missing from source makes the lookup throw, with the
     * quoted text naming the field or method, so layout changes surface here.
     */
    @UiThread
    public PowerFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.powerTitleName = Utils.findRequiredViewAsType(source, R.id.power_title_name, "field 'powerTitleName'", TextView.class);
        // Each clickable view is found, cast to the field's type, remembered for unbind and given
        // a listener that hands the view to target.onClick, where the id decides the action.
        view = Utils.findRequiredView(source, R.id.power_title_left, "field 'powerTitleLeft' and method 'onClick'");
        target.powerTitleLeft = Utils.castView(view, R.id.power_title_left, "field 'powerTitleLeft'", TextView.class);
        viewPowerTitleLeft = view;
        // The debouncing listener lets one click through and ignores repeats until its reset has
        // run on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_title_right, "field 'powerTitleRight' and method 'onClick'");
        target.powerTitleRight = Utils.castView(view, R.id.power_title_right, "field 'powerTitleRight'", TextView.class);
        viewPowerTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_details, "field 'powerDetails' and method 'onClick'");
        target.powerDetails = Utils.castView(view, R.id.power_details, "field 'powerDetails'", TextView.class);
        viewPowerDetails = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views get no listener, so unbind only nulls their fields.
        target.powerPanelView = Utils.findRequiredViewAsType(source, R.id.power_panelView, "field 'powerPanelView'", PowerPanelView.class);
        target.powerIcon = Utils.findRequiredViewAsType(source, R.id.power_icon, "field 'powerIcon'", ImageView.class);
        target.powerValue = Utils.findRequiredViewAsType(source, R.id.power_value, "field 'powerValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.power_status_on, "field 'powerStatusOn' and method 'onClick'");
        target.powerStatusOn = Utils.castView(view, R.id.power_status_on, "field 'powerStatusOn'", Button.class);
        viewPowerStatusOn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.power_status_off, "field 'powerStatusOff' and method 'onClick'");
        target.powerStatusOff = Utils.castView(view, R.id.power_status_off, "field 'powerStatusOff'", Button.class);
        viewPowerStatusOff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call, so each binding is released once; PowerFragment does this in
        // onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling these lets the old views be collected while the fragment instance survives.
        target.powerTitleName = null;
        target.powerTitleLeft = null;
        target.powerTitleRight = null;
        target.powerDetails = null;
        target.powerPanelView = null;
        target.powerIcon = null;
        target.powerValue = null;
        target.powerStatusOn = null;
        target.powerStatusOff = null;

        // Removing each listener drops its reference to target before the stored view is released.
        viewPowerTitleLeft.setOnClickListener(null);
        viewPowerTitleLeft = null;
        viewPowerTitleRight.setOnClickListener(null);
        viewPowerTitleRight = null;
        viewPowerDetails.setOnClickListener(null);
        viewPowerDetails = null;
        viewPowerStatusOn.setOnClickListener(null);
        viewPowerStatusOn = null;
        viewPowerStatusOff.setOnClickListener(null);
        viewPowerStatusOff = null;

        // Cleared last so the guard above only trips once every step has run.
        this.target = null;
    }
}
