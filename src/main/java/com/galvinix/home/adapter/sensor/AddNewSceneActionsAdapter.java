/*
 * Lists a new sensor scene's actions as RecyclerView rows, hiding every action not yet added.
 * onBindViewHolder shows the first added action as a message-push row when it carries the message
 * flag, and passes any other added action to setItem, which picks the icon and either an on/off
 * value or six port badges by device type. Taps and long presses go back through CallBack with the
 * position saved at bind time.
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

public class AddNewSceneActionsAdapter extends RecyclerListBaseAdapter<SensorSceneBean.DoBean> {

    public CallBack mCallBack;
    private LayoutInflater mLayoutInflater;
    /**
     * Read together by port index: entry i is port i's outline shape when off, filled shape when
     * on, and off text color.
     */
    private int[] dividedDrawable = new int[]{R.drawable.circle_divided_red_shape, R.drawable.circle_divided_orange_shape,
            R.drawable.circle_divided_yellow_shape, R.drawable.circle_divided_green_shape,
            R.drawable.circle_divided_blue_shape, R.drawable.circle_divided_purple_shape};
    private int[] solidDrawable = new int[]{R.drawable.circle_solid_red_shape, R.drawable.circle_solid_orange_shape,
            R.drawable.circle_solid_yellow_shape, R.drawable.circle_solid_green_shape,
            R.drawable.circle_solid_blue_shape, R.drawable.circle_solid_purple_shape};
    private int[] textColor = new int[]{R.color.red, R.color.mainColor_normal, R.color.yellow_normal, R.color.green_normal,
            R.color.blue_normal, R.color.purple_normal};

    public AddNewSceneActionsAdapter(Context context, SensorSceneBean.RuleBean rule) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // Rows come from the rule's action list, copied into mDataList.
        setDataList(rule.getDoX());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_sensor_add_new_scene_actions, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Saved so the click and long-click handlers can report this row.
        viewHolder.mPosition = holder.getAdapterPosition();
        SensorSceneBean.DoBean doBean = mDataList.get(position);

        // Actions not added stay in the list but their row layout is hidden, so positions still
        // match mDataList.
        if (doBean.isAdd()) {
            // Message-push needs both position 0 and the message flag; a message action at another
            // position is drawn as a device action.
            if (position == 0 && doBean.isMsg()) {
                viewHolder.iconIv.setImageResource(R.drawable.ic_message_push);
                // Uses the fixed message-push label instead of the action's name.
                viewHolder.keyTv.setText(R.string.message_push);
                goneOrVisiblePortTv(View.GONE, View.GONE, viewHolder);
            } else {
                setItem(doBean, viewHolder);
            }
            viewHolder.itemRl.setVisibility(View.VISIBLE);
        }else {
            viewHolder.itemRl.setVisibility(View.GONE);
        }

    }

    private void goneOrVisiblePortTv(int isShowPortTv, int isShowValueTv, ViewHolder viewHolder) {
        for (int i = 0; i < viewHolder.portTv.length; i++) {
            viewHolder.portTv[i].setVisibility(isShowPortTv);
        }
        viewHolder.valueTv.setVisibility(isShowValueTv);
    }

    private void setItem(SensorSceneBean.DoBean doBean, ViewHolder holder) {
        // With an empty tag serial nothing is set, so icon, name and value keep whatever the
        // reused holder last showed.
        if (doBean.getTagsn().equals("")) {
            return;
        }

        // Type 1 decides on/off from its first port and type 3 from its switch field, each
        // treating only 1 as on; type 6 shows six port badges.
        if (doBean.getDeviceType() == 1) {
            holder.iconIv.setImageResource(R.drawable.eu_sow512_d06);
            int value = R.string.turn_on;
            if (doBean.getPort().get(0) != 1) {
                value = R.string.turn_off;
            }
            holder.valueTv.setText(value);
            goneOrVisiblePortTv(View.GONE, View.VISIBLE, holder);
        } else if (doBean.getDeviceType() == 6) {
            holder.iconIv.setImageResource(R.drawable.eu_sow323_a02);
            setPortTv(doBean, holder);
            goneOrVisiblePortTv(View.VISIBLE, View.GONE, holder);
        } else if (doBean.getDeviceType() == 3) {
            holder.iconIv.setImageResource(R.drawable.ltw311);
            int value = R.string.turn_on;
            if (doBean.getSwitchX() != 1) {
                value = R.string.turn_off;
            }
            holder.valueTv.setText(value);
            goneOrVisiblePortTv(View.GONE, View.VISIBLE, holder);
        }
        // Set for every type, including ones outside 1, 6 and 3, whose icon and value are left
        // unchanged.
        holder.keyTv.setText(doBean.getName());
    }

    private void setPortTv(SensorSceneBean.DoBean doBean, ViewHolder holder) {
        for (int i = 0; i < holder.portTv.length; i++) {
            // Reads ports 0 to 5, so the port list needs at least six entries.
            int value = doBean.getPort().get(i);
            TextView textView = holder.portTv[i];
            // Example: port 4 at 0 gets dividedDrawable[4] and textColor[4] with off text; at 1,
            // solidDrawable[4] with white on text; any other value shows the gray n/a badge.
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
     * Must be set before rows can be tapped or long-pressed, since the handlers call mCallBack
     * unchecked.
     */
    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * Caches one row's views; both kinds of click are taken on the row layout itemRl.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView iconIv;
        private TextView keyTv;
        private TextView valueTv;
        private TextView[] portTv = new TextView[6];

        private int mPosition;
        private RelativeLayout itemRl;

        public ViewHolder(View view) {
            super(view);
            iconIv = (ImageView) view.findViewById(R.id.item_new_scene_actions_icon);
            keyTv = (TextView) view.findViewById(R.id.item_new_scene_actions_key);
            valueTv = (TextView) view.findViewById(R.id.item_new_scene_actions_value);
            // the port views have consecutive ids
            for (int i = 0; i < portTv.length; i++) {
                portTv[i] = (TextView) view.findViewById(R.id.item_new_scene_actions_port1 + i);
            }
            itemRl = (RelativeLayout) view.findViewById(R.id.item_new_scene_actions_rl);
            itemRl.setOnClickListener(this);
            itemRl.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == itemRl) {
                mCallBack.onItemClick(mPosition);

            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v == itemRl) {
                mCallBack.onItemLongClick(mPosition);
            }
            // Returning true consumes the long press, so Android delivers no click on release.
            return true;
        }
    }
}
