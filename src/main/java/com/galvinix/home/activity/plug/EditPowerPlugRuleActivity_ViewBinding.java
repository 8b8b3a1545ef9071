/*
 * Connects EditPowerPlugRuleActivity's seven view fields to views under the given layout root and
 * routes clicks on the time text, the date text and the two radio buttons to the activity's
 * onClick. The four clickable views are kept in fields so unbind can remove their listeners.
 * unbind clears every field and can run only once. A missing id or wrong view type fails with the
 * quoted description.
 */
package com.galvinix.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvinix.home.R;

public class EditPowerPlugRuleActivity_ViewBinding<T extends EditPowerPlugRuleActivity> implements Unbinder {
    protected T target;

    private View timeRulesView;
    private View dateRulesView;
    private View portOnView;
    private View portOffView;

    @UiThread
    public EditPowerPlugRuleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Found as a plain View first, so one reference serves both the typed field and the click
        // listener.
        View time = Utils.findRequiredView(source, R.id.edit_rules_time, "field 'editRulesTime' and method 'onClick'");
        target.editRulesTime = Utils.castView(time, R.id.edit_rules_time, "field 'editRulesTime'", TextView.class);
        timeRulesView = time;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // processed, so a quick double tap does not rebuild and show a picker twice.
        time.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View date = Utils.findRequiredView(source, R.id.edit_rules_date, "field 'editRulesDate' and method 'onClick'");
        target.editRulesDate = Utils.castView(date, R.id.edit_rules_date, "field 'editRulesDate'", TextView.class);
        dateRulesView = date;
        date.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.weekRecyclerView = Utils.findRequiredViewAsType(source, R.id.week_recyclerView, "field 'weekRecyclerView'", RecyclerView.class);
        target.sixPortRecyclerView = Utils.findRequiredViewAsType(source, R.id.six_port_RecyclerView, "field 'sixPortRecyclerView'", RecyclerView.class);

        // The radio buttons also go through onClick, where they set the single port value.
        View ports = Utils.findRequiredView(source, R.id.edit_rules_one_port_on_rb, "field 'editRulesOnePortOnRb' and method 'onClick'");
        target.editRulesOnePortOnRb = Utils.castView(ports, R.id.edit_rules_one_port_on_rb, "field 'editRulesOnePortOnRb'", RadioButton.class);
        portOnView = ports;
        ports.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View portBut = Utils.findRequiredView(source, R.id.edit_rules_one_port_off_rb, "field 'editRulesOnePortOffRb' and method 'onClick'");
        target.editRulesOnePortOffRb = Utils.castView(portBut, R.id.edit_rules_one_port_off_rb, "field 'editRulesOnePortOffRb'", RadioButton.class);
        portOffView = portBut;
        portBut.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.editRulesOnePortRg = Utils.findRequiredViewAsType(source, R.id.edit_rules_one_port_rg, "field 'editRulesOnePortRg'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editRulesTime = null;
        target.editRulesDate = null;
        target.weekRecyclerView = null;
        target.sixPortRecyclerView = null;
        target.editRulesOnePortOnRb = null;
        target.editRulesOnePortOffRb = null;
        target.editRulesOnePortRg = null;

        // Removing the listeners stops the views from calling back into the activity after its
        // fields are cleared.
        timeRulesView.setOnClickListener(null);
        dateRulesView.setOnClickListener(null);
        portOnView.setOnClickListener(null);
        portOffView.setOnClickListener(null);
        timeRulesView = null;
        dateRulesView = null;
        portOnView = null;
        portOffView = null;
    }
}
