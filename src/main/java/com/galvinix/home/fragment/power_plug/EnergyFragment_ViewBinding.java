/*
 * Wires an EnergyFragment to its inflated layout. The constructor looks up each required child
 * view by id and stores it in the fragment's field. For the clickable views it also installs a
 * debounced listener that forwards to the fragment's onClick. Those clickable views are kept in
 * this object's own fields so unbind can later detach their listeners. unbind reverses the
 * constructor: it clears the fragment's view fields, removes every listener it installed and drops
 * the target, which makes a second unbind call fail.
 */
package com.galvinix.home.fragment.power_plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;
import com.galvinix.home.view.CustomScrollView;
import com.galvinix.home.view.EnergyBarChartView;

public class EnergyFragment_ViewBinding<T extends EnergyFragment> implements Unbinder {
    /**
     * Fragment being bound; it becomes null after unbind, and that null is how a repeated unbind
     * is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener; energy_title_left has no matching field
     * on the fragment.
     */
    private View viewEnergyTitleLeft;

    private View viewEnergyDayRb;

    private View viewEnergyMonthRb;

    private View viewEnergyTitleRight;

    private View viewEnergyYearRb;

    private View viewEnergyEnergyRb;

    private View viewEnergyPowerStrip;

    private View viewEnergyNow;

    /**
     * Like viewEnergyTitleLeft, this view is held only for listener removal, since the fragment
     * has no field for energy_cost_rb.
     */
    private View viewEnergyCostRb;

    /**
     * Must run on the main thread. Each findRequiredView lookup throws if the id is missing from
     * source, and the quoted text names the field or method in that error. So a layout that loses
     * any of these ids fails here instead of leaving a null field.
     */
    @UiThread
    public EnergyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Every clickable view follows one pattern: find it, cast it to the field's declared
        // widget type, remember it for unbind, then install a listener whose doClick passes the
        // clicked view to target.onClick. The fragment then tells the views apart by id.
        view = Utils.findRequiredView(source, R.id.energy_energy_rb, "field 'energyEnergyRb' and method 'onClick'");
        target.energyEnergyRb = Utils.castView(view, R.id.energy_energy_rb, "field 'energyEnergyRb'", RadioButton.class);
        viewEnergyEnergyRb = view;
        // DebouncingOnClickListener drops a repeat click that arrives before its posted re-enable
        // has run on the main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_title_right, "field 'energyTitleRight' and method 'onClick'");
        target.energyTitleRight = Utils.castView(view, R.id.energy_title_right, "field 'energyTitleRight'", TextView.class);
        viewEnergyTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_day_rb, "field 'energyDayRb' and method 'onClick'");
        target.energyDayRb = Utils.castView(view, R.id.energy_day_rb, "field 'energyDayRb'", RadioButton.class);
        viewEnergyDayRb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_month_rb, "field 'energyMonthRb' and method 'onClick'");
        target.energyMonthRb = Utils.castView(view, R.id.energy_month_rb, "field 'energyMonthRb'", RadioButton.class);
        viewEnergyMonthRb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_year_rb, "field 'energyYearRb' and method 'onClick'");
        target.energyYearRb = Utils.castView(view, R.id.energy_year_rb, "field 'energyYearRb'", RadioButton.class);
        viewEnergyYearRb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_power_strip, "field 'energyPowerStrip' and method 'onClick'");
        target.energyPowerStrip = Utils.castView(view, R.id.energy_power_strip, "field 'energyPowerStrip'", TextView.class);
        viewEnergyPowerStrip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_now, "field 'energyNow' and method 'onClick'");
        target.energyNow = Utils.castView(view, R.id.energy_now, "field 'energyNow'", Button.class);
        viewEnergyNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views are bound with findRequiredViewAsType, which finds and casts in one
        // step and installs no listener, so unbind only has to null these fields.
        target.energyKwh = Utils.findRequiredViewAsType(source, R.id.energy_kwh, "field 'energyKwh'", TextView.class);
        target.energyDate = Utils.findRequiredViewAsType(source, R.id.energy_date, "field 'energyDate'", TextView.class);
        target.chartView = Utils.findRequiredViewAsType(source, R.id.energy_chart_view, "field 'chartView'", EnergyBarChartView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.energy_chart_view_sv, "field 'scrollView'", CustomScrollView.class);
        // Bound for its click only; the description says method 'onClick' because no fragment
        // field receives this view.
        view = Utils.findRequiredView(source, R.id.energy_title_left, "method 'onClick'");
        viewEnergyTitleLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_cost_rb, "method 'onClick'");
        viewEnergyCostRb = view;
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
        // A second call finds target null and throws, so each binding can be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fragment's fields lets the old view hierarchy be collected even while the
        // fragment instance itself stays alive.
        target.energyEnergyRb = null;
        target.energyTitleRight = null;
        target.energyDayRb = null;
        target.energyMonthRb = null;
        target.energyYearRb = null;
        target.energyPowerStrip = null;
        target.energyNow = null;
        target.energyKwh = null;
        target.energyDate = null;
        target.chartView = null;
        target.scrollView = null;

        // Removing each listener breaks the reference its anonymous class holds to target before
        // the stored view is dropped; all nine views recorded in the constructor are handled
        // below.
        viewEnergyEnergyRb.setOnClickListener(null);
        viewEnergyEnergyRb = null;
        viewEnergyTitleRight.setOnClickListener(null);
        viewEnergyTitleRight = null;
        viewEnergyDayRb.setOnClickListener(null);
        viewEnergyDayRb = null;
        viewEnergyMonthRb.setOnClickListener(null);
        viewEnergyMonthRb = null;
        viewEnergyYearRb.setOnClickListener(null);
        viewEnergyYearRb = null;
        viewEnergyPowerStrip.setOnClickListener(null);
        viewEnergyPowerStrip = null;
        viewEnergyNow.setOnClickListener(null);
        viewEnergyNow = null;
        viewEnergyTitleLeft.setOnClickListener(null);
        viewEnergyTitleLeft = null;
        viewEnergyCostRb.setOnClickListener(null);
        viewEnergyCostRb = null;

        // Cleared last so the guard above only reports an already-cleared binding after every step
        // has finished.
        this.target = null;
    }
}
