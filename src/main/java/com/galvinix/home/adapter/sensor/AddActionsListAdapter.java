/*
 * Shows the actions of one sensor scene rule as RecyclerView rows, each with an icon, a name and
 * either one on/off value or six colored port badges. The constructor loads the rule's actions
 * through setDataList. onBindViewHolder decides per row between the message-push row and a device
 * action, and setItem, setPortTv and goneOrVisiblePortTv fill and show the matching views. Taps go
 * back through CallBack with the position saved at bind time.
 */
package com.galvinix.home.adapter.sensor;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.adapter.base.RecyclerListBaseAdapter;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.tool.StaticUtils;

public class AddActionsListAdapter extends RecyclerListBaseAdapter<SensorSceneBean.DoBean> {

    /**
     * The three arrays are read together by port index: entry i gives port i's outline shape when
     * off, its filled shape when on, and its off text color.
     */
    int[] dividedDrawable = new int[]{R.drawable.circle_divided_red_shape, R.drawable.circle_divided_orange_shape,
            R.drawable.circle_divided_yellow_shape, R.drawable.circle_divided_green_shape,
            R.drawable.circle_divided_blue_shape, R.drawable.circle_divided_purple_shape};
    int[] solidDrawable = new int[]{R.drawable.circle_solid_red_shape, R.drawable.circle_solid_orange_shape,
            R.drawable.circle_solid_yellow_shape, R.drawable.circle_solid_green_shape,
            R.drawable.circle_solid_blue_shape, R.drawable.circle_solid_purple_shape};
    int[] textColor = new int[]{R.color.red, R.color.mainColor_normal, R.color.yellow_normal, R.color.green_normal,
            R.color.blue_normal, R.color.purple_normal};
    public CallBack mCallBack;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept so row 0 can check the rule's serial and its own first action.
     */
    private SensorSceneBean.RuleBean mRuleBean;

    public AddActionsListAdapter(Context context, SensorSceneBean.RuleBean rule) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        StaticUtils.parse(mContext, "deviceInfo.xml");
        mRuleBean = rule;
        setDataList(rule.getDoX());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_sensor_add_actions_switch, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Saved for the click handler, which reports this position to CallBack.
        viewHolder.mPosition = holder.getAdapterPosition();
        SensorSceneBean.DoBean doBean = mDataList.get(position);
        // Holders are reused, so the tick is hidden first and shown again only when row 0 needs
        // it.
        viewHolder.tickIv.setVisibility(View.GONE);
        if (position == 0) {
            // Row 0 of the rule with this exact serial is an ordinary device action; for any other
            // rule it is the message-push row.
            if (mRuleBean.getSn().equals("TUCH000000000000") && !mRuleBean.getSn().isEmpty()) {
                setItem(doBean, viewHolder);
            } else {
                // Takes the first action straight from the rule's list rather than from mDataList.
                SensorSceneBean.DoBean doBean1 = (SensorSceneBean.DoBean) mRuleBean.getDoX().get(0);
                if (doBean1.isMsg()) {
                    viewHolder.tickIv.setVisibility(View.VISIBLE);
                    viewHolder.tickIv.setBackgroundResource(R.drawable.ic_tick);
                }
                viewHolder.iconIv.setImageResource(R.drawable.ic_message_push);
                // The message-push row shows no value and no port badges.
                goneOrVisiblePortTv(View.GONE, View.GONE, viewHolder);
            }
        } else {
            setItem(doBean, viewHolder);
        }
        viewHolder.keyTv.setText(doBean.getName());
    }

    private void setItem(SensorSceneBean.DoBean doBean, ViewHolder viewHolder) {
        // Types 1, 6 and 3 each get their own icon; any other type leaves the icon from the
        // holder's last use.
        if (doBean.getDeviceType() == 1) {
            viewHolder.iconIv.setImageResource(R.drawable.eu_sow512_d06);
        } else if (doBean.getDeviceType() == 6) {
            viewHolder.iconIv.setImageResource(R.drawable.eu_sow323_a02);
        } else if (doBean.getDeviceType() == 3) {
            viewHolder.iconIv.setImageResource(R.drawable.ltw311);
        }

        // An action not yet added shows the not-set text instead of a value.
        if (doBean.isAdd()) {
            if (doBean.getDeviceType() == 1) {
                int value = R.string.turn_on;
                // Type 1 reads only port 0: 1 means on, any other value means off.
                if (doBean.getPort().get(0) != 1) {
                    value = R.string.turn_off;
                }
                viewHolder.valueTv.setText(value);
                goneOrVisiblePortTv(View.GONE, View.VISIBLE, viewHolder);
            } else if (doBean.getDeviceType() == 6) {
                // Type 6 shows all six port badges and hides the single value.
                setPortTv(doBean, viewHolder);
                goneOrVisiblePortTv(View.VISIBLE, View.GONE, viewHolder);
            } else if (doBean.getDeviceType() == 3) {
                int value = R.string.turn_on;
                // Type 3 reads the switch field rather than a port: 1 means on.
                if (doBean.getSwitchX() != 1) {
                    value = R.string.turn_off;
                }
                viewHolder.valueTv.setText(value);
                goneOrVisiblePortTv(View.GONE, View.VISIBLE, viewHolder);
            }
        } else {
            viewHolder.valueTv.setText(R.string.not_set_operation);
            goneOrVisiblePortTv(View.GONE, View.VISIBLE, viewHolder);
        }
    }

    /**
     * Takes View visibility constants: the first applies to all six port badges, the second to the
     * value text.
     */
    private void goneOrVisiblePortTv(int isShowPortTv, int isShowValueTv, ViewHolder viewHolder) {
        for (int i = 0; i < viewHolder.portTv.length; i++) {
            viewHolder.portTv[i].setVisibility(isShowPortTv);
        }
        viewHolder.valueTv.setVisibility(isShowValueTv);
    }

    private void setPortTv(SensorSceneBean.DoBean doBean, ViewHolder viewHolder) {
        for (int i = 0; i < viewHolder.portTv.length; i++) {
            // Reads ports 0 to 5, so the action's port list needs at least six entries.
            int value = doBean.getPort().get(i);
            TextView textView = viewHolder.portTv[i];
            // Example: port 2 at 0 gets dividedDrawable[2] with textColor[2] and the off text; at
            // 1, solidDrawable[2] with white on text; any other value, such as -1, a gray badge
            // reading n/a.
            if (value == 0) {
                textView.setBackgroundResource(dividedDrawable[i]);
                textView.setTextColor(mContext.getResources().getColor(textColor[i]));
                textView.setText(R.string.off_lower);
            } else if (value == 1) {
                textView.setBackgroundResource(solidDrawable[i]);
                textView.setTextColor(Color.WHITE);
                textView.setText(R.string.on_lower);
            } else {
                textView.setBackgroundResource(R.drawable.circle_solid_gray_shape);
                textView.setTextColor(Color.WHITE);
                textView.setText(R.string.n_or_a);
            }
        }
    }

    /**
     * Must be set before any row is tapped, as onClick calls mCallBack without a check.
     */
    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void onItemClick(int position);
    }

    /**
     * Caches one row's views and forwards taps on the whole row layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconIv;
        private TextView keyTv;
        private TextView valueTv;
        private TextView[] portTv = new TextView[6];
        private ImageView tickIv;

        private int mPosition;
        private RelativeLayout itemRl;

        public ViewHolder(View view) {
            super(view);
            iconIv = (ImageView) view.findViewById(R.id.actions_icon);
            keyTv = (TextView) view.findViewById(R.id.actions_key);
            valueTv = (TextView) view.findViewById(R.id.actions_value);
            // the port views have consecutive ids
            for (int i = 0; i < portTv.length; i++) {
                portTv[i] = (TextView) view.findViewById(R.id.actions_port1 + i);
            }
            tickIv = (ImageView) view.findViewById(R.id.actions_tick);
            itemRl = (RelativeLayout) view.findViewById(R.id.actions_rl);
            itemRl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == itemRl) {
                mCallBack.onItemClick(mPosition);

            }
        }
    }
}
