/*
 * Adapter over the caller's EditRuleInfo list, with one row per socket holding a three-button
 * RadioGroup. The button labels are set once per inflated row from mLabels. Binding checks the
 * button that matches the row's port value. A user pick maps the button back to a value, writes it
 * into the list item, then notifies the optional callback. Subclasses change only the labels,
 * through the protected constructor.
 */
package com.galvinix.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.bean.EditRuleInfo;

import java.util.List;

/**
 * One row per socket with a three-way choice: 1 on, 2 unchanged, 0 off. A pick is stored in the
 * row's EditRuleInfo and reported.
 */
public class EditSixPowerPlugPortAdapter extends RecyclerView.Adapter<EditSixPowerPlugPortAdapter.PortViewHolder> {
    private EditSixPowerAdapterCallBack mCallBack;
    private LayoutInflater mLayoutInflater;
    private List<EditRuleInfo> mList;
    /**
     * Must hold at least three string ids; each PortViewHolder reads indexes 0 to 2 when it is
     * created.
     */
    private int[] mLabels;

    public interface EditSixPowerAdapterCallBack {
        void onClickEditPort(int position, int value);
    }

    public EditSixPowerPlugPortAdapter(Context context, List<EditRuleInfo> list) {
        // The default labels are on, unchanged and off.
        this(context, list, new int[]{R.string.on, R.string.neutral, R.string.off});
    }

    /**
     * labels name the choices of value 1, 2 and 0, in that order.
     */
    protected EditSixPowerPlugPortAdapter(Context context, List<EditRuleInfo> list, int[] labels) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
        mLabels = labels;
    }

    public void setCallBackListener(EditSixPowerAdapterCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public PortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PortViewHolder(mLayoutInflater.inflate(R.layout.item_edit_rules_port, parent, false));
    }

    @Override
    public void onBindViewHolder(PortViewHolder holder, int position) {
        EditRuleInfo info = mList.get(position);
        holder.nameTv.setText(info.getName());
        int port = info.getPort();
        // The listener is detached first because check() fires onCheckedChanged. Otherwise,
        // binding a recycled row would write a value back to the list and call the callback as if
        // the user had picked it.
        holder.group.setOnCheckedChangeListener(null);
        // A port of 1 checks the first button and 2 the second; any other value, for example 0 or
        // 5, checks the third.
        holder.group.check(port == 1 ? R.id.radio_group_edit_rules_one
                : port == 2 ? R.id.radio_group_edit_rules_two : R.id.radio_group_edit_rules_three);
        // The listener is reattached only after the row shows its stored value, so only user picks
        // reach onCheckedChanged.
        holder.group.setOnCheckedChangeListener(holder);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class PortViewHolder extends RecyclerView.ViewHolder implements RadioGroup.OnCheckedChangeListener {
        private TextView nameTv;
        private RadioGroup group;

        PortViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.radio_group_edit_rules_name);
            group = (RadioGroup) view.findViewById(R.id.radio_group_edit_rules_rg);
            ((RadioButton) view.findViewById(R.id.radio_group_edit_rules_one)).setText(mLabels[0]);
            ((RadioButton) view.findViewById(R.id.radio_group_edit_rules_two)).setText(mLabels[1]);
            ((RadioButton) view.findViewById(R.id.radio_group_edit_rules_three)).setText(mLabels[2]);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reverse of the binding map: the first button gives 1, the second gives 2, and
            // anything else gives 0.
            int value = checkedId == R.id.radio_group_edit_rules_one ? 1
                    : checkedId == R.id.radio_group_edit_rules_two ? 2 : 0;
            int position = getAdapterPosition();
            // The pick is stored in the shared list at once, so the caller can read every choice
            // from its list without needing the callback.
            mList.get(position).setPort(value);
            if (mCallBack != null) {
                mCallBack.onClickEditPort(position, value);
            }
        }
    }
}
