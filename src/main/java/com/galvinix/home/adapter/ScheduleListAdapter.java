/*
 * Binds a list of ScheduleInfo records to RecyclerView rows. Each row shows an index, an on/off
 * label or per-port states, the trigger time, weekday markers and an enable toggle.
 * onCreateViewHolder inflates a row, and its holder looks up the views once and wires the click
 * listeners. onBindViewHolder fills the row from mList at the holder's adapter position and stores
 * that index in the holder, so the listeners can report it through CallBack. The list is stored,
 * not copied, and it is edited in place: binding can clear a past one-off schedule's enable flag,
 * and the switch click rewrites the day field before handing the record to onClickEditSchedule.
 */
package com.galvinix.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvinix.home.R;
import com.galvinix.home.bean.ScheduleInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScheduleListAdapter extends RecyclerView.Adapter{
    /**
     * May stay null; every listener checks it before calling, so rows work without a receiver.
     */
    public CallBack mCallBack;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Indexed by adapter position both in onBindViewHolder and in the switch listener, so it must
     * not be null and must match what the RecyclerView was last told.
     */
    List<ScheduleInfo>mList;
    /**
     * Only 1 and 6 are handled in onBindViewHolder. 1 shows the status text and hides the port
     * row, and 6 does the reverse. Any other value leaves both views as the layout or an earlier
     * bind of a recycled holder left them.
     */
    private int mDeviceType;
    /**
     * Chooses the field that drives the status label: getSwitchX when true, the first port state
     * otherwise.
     */
    private boolean mIsMelodyLight = false;

    public interface CallBack {
        void onItemClick(int pos);
        void onItemLongClick(int pos);
        /**
         * bTime is true when a one-off schedule's day had already passed and was pushed forward
         * one day. bWeek is true when no weekday flag is set.
         */
        void onClickEditSchedule(ScheduleInfo scheduleInfo,boolean bTime,boolean bWeek,int position);
    }

    public void setCallBackListener(CallBack callBackListener){
        this.mCallBack = callBackListener;
    }

    public ScheduleListAdapter(Context mContext, List<ScheduleInfo>mList, int deviceType,boolean isMelodyLight){
        this.mContext=mContext;
        this.mList=mList;
        this.mDeviceType = deviceType;
        this.mIsMelodyLight = isMelodyLight;
        // One inflater is taken from the given context and reused for every row.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * notifyDataSetChanged rebinds every visible row; no per-item change is computed.
     */
    public void setData(List<ScheduleInfo> mList) {
        this.mList=mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for layout parameters.
        View view = mLayoutInflater.inflate(R.layout.item_power_plug_schedule,parent,false);
        return new PowerPlugScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PowerPlugScheduleViewHolder mHolder = (PowerPlugScheduleViewHolder)holder;
        // The lookup and the stored holder position both use getAdapterPosition, so the listeners
        // later read the same index used for binding here.
        int pos = holder.getAdapterPosition();
        ScheduleInfo scheduleInfo = mList.get(pos);
        mHolder.position = holder.getAdapterPosition();
        if(mDeviceType == 1) {
            mHolder.scheduleStatus_tv.setVisibility(View.VISIBLE);
            mHolder.schedulePortLy.setVisibility(View.GONE);
        } else if( mDeviceType == 6){
            mHolder.scheduleStatus_tv.setVisibility(View.GONE);
            mHolder.schedulePortLy.setVisibility(View.VISIBLE);
            // The loop runs over every port entry, but viewPortArray has six slots, so the port
            // list must hold at most six states.
            for(int i = 0; i< scheduleInfo.getPort().size();++i){
                int portState = scheduleInfo.getPort().get(i);
                setDisplayState(mHolder.viewPortArray[i],portState,i);
            }
        }
        // Walks the weekday flags. The first flag equal to 1 marks a repeating schedule: the row
        // shows only HH:mm with the weekday row, and the loop stops. Each zero flag before it
        // re-runs the one-off branch. For example, week [0,0,1,...] passes the else branch twice
        // and then breaks at index 2. An all-zero week with getTime() == 0 writes the same date
        // text on every pass.
        for (int i = 0; i < scheduleInfo.getWeek().size(); ++i){
            int returnWeek = scheduleInfo.getWeek().get(i);
            List<Integer> time = scheduleInfo.getDisplayTime();
            List<Integer> date = scheduleInfo.getDisplayDate();
            if(returnWeek == 1){
                // For example, time [7,5] gives "07:05".
                String displayTime = String.format(Locale.getDefault(), "%02d:%02d", time.get(0), time.get(1));
                mHolder.scheduleTime_tv.setText(displayTime);
                mHolder.scheduleWeekLy.setVisibility(View.VISIBLE);
                break;
            }else {
                if(scheduleInfo.getTime() == 0){
                    // For example, time [7,5] gives "07:05" followed by two spaces and the year as
                    // four digits, then month and day as two digits each, joined by slashes.
                    String displayTime = String.format(Locale.getDefault(), "%02d:%02d  %04d/%02d/%02d",
                            time.get(0), time.get(1),date.get(0),date.get(1),date.get(2));
                    mHolder.scheduleTime_tv.setText(displayTime);
                    mHolder.scheduleWeekLy.setVisibility(View.GONE);
                    // a one-off schedule whose time has already passed gets disabled
                    Calendar currentTime = Calendar.getInstance();
                    Calendar scheduleTime = Calendar.getInstance();
                    // Calendar months are zero-based, so the one-based display month is reduced by
                    // one. Seconds and milliseconds keep the values getInstance gave, which are
                    // those of the current moment.
                    scheduleTime.set(date.get(0), date.get(1) - 1, date.get(2), time.get(0), time.get(1));
                    // "Not after" also covers a time equal to now. setEn(0) changes the shared
                    // record, so the toggle set just below shows it as off.
                    if(!scheduleTime.after(currentTime)){
                        scheduleInfo.setEn(0);
                    }
                }
            }
        }

        // setChecked does not fire the toggle's OnClickListener, so binding never triggers
        // onClickEditSchedule.
        mHolder.scheduleSwitch_tb.setChecked(scheduleInfo.getEn()!=0);
        // Every weekday label is reset to gray before the selected ones turn black, because a
        // recycled holder may still carry black labels from an earlier row.
        if(mHolder.scheduleSwitch_tb.isChecked()){
            mHolder.scheduleItem_Ll.setBackgroundResource(R.drawable.main_item_select);
            mHolder.scheduleStatus_tv.setTextColor(Color.BLACK);
            mHolder.scheduleTime_tv.setTextColor(mContext.getResources().getColor(R.color.mainColor_normal));
            int grayColor = mContext.getResources().getColor(R.color.grayTextColor);
            mHolder.scheduleWeekSun_tv.setTextColor(grayColor);
            mHolder.scheduleWeekMon_tv.setTextColor(grayColor);
            mHolder.scheduleWeekTue_tv.setTextColor(grayColor);
            mHolder.scheduleWeekWed_tv.setTextColor(grayColor);
            mHolder.scheduleWeekThu_tv.setTextColor(grayColor);
            mHolder.scheduleWeekFri_tv.setTextColor(grayColor);
            mHolder.scheduleWeekSta_tv.setTextColor(grayColor);
            // Assumes the week list has at least seven entries. Index 0 maps to the Sunday view
            // and index 6 to scheduleWeekSta_tv.
            for(int i = 0 ; i < 7 ; i++ ){
                if(scheduleInfo.getWeek().get(i) == 1){
                    switch (i){
                        case 0:{
                            mHolder.scheduleWeekSun_tv.setTextColor(Color.BLACK);
                            break;
                        }
                        case 1:{
                            mHolder.scheduleWeekMon_tv.setTextColor(Color.BLACK);
                            break;
                        }
                        case 2:{
                            mHolder.scheduleWeekTue_tv.setTextColor(Color.BLACK);
                            break;
                        }
                        case 3:{
                            mHolder.scheduleWeekWed_tv.setTextColor(Color.BLACK);
                            break;
                        }
                        case 4:{
                            mHolder.scheduleWeekThu_tv.setTextColor(Color.BLACK);
                            break;
                        }
                        case 5:{
                            mHolder.scheduleWeekFri_tv.setTextColor(Color.BLACK);
                            break;
                        }
                        case 6:{
                            mHolder.scheduleWeekSta_tv.setTextColor(Color.BLACK);
                            break;
                        }
                    }
                }
            }
        }else {
            // A disabled row greys every text and highlights no weekday.
            mHolder.scheduleItem_Ll.setBackgroundResource(R.color.background);
            int grayColor = mContext.getResources().getColor(R.color.grayTextColor);
            mHolder.scheduleStatus_tv.setTextColor(grayColor);
            mHolder.scheduleTime_tv.setTextColor(grayColor);
            mHolder.scheduleWeekSun_tv.setTextColor(grayColor);
            mHolder.scheduleWeekMon_tv.setTextColor(grayColor);
            mHolder.scheduleWeekTue_tv.setTextColor(grayColor);
            mHolder.scheduleWeekWed_tv.setTextColor(grayColor);
            mHolder.scheduleWeekThu_tv.setTextColor(grayColor);
            mHolder.scheduleWeekFri_tv.setTextColor(grayColor);
            mHolder.scheduleWeekSta_tv.setTextColor(grayColor);
        }

        // A value of 1 shows "on"; any other value shows "off". In the non-melody case the port
        // list must have at least one entry.
        if(mIsMelodyLight)
            mHolder.scheduleStatus_tv.setText(scheduleInfo.getSwitchX() == 1 ? R.string.on_lower : R.string.off_lower);
        else
            mHolder.scheduleStatus_tv.setText(scheduleInfo.getPort().get(0) == 1 ? R.string.on_lower : R.string.off_lower);

        // Positions 0 to 8 show "1" to "9" with a space on each side, so position 3 shows " 4 ".
        // From position 9 the number is shown bare, for example "10".
        if(position <= 8){
            String showNum = " " + Integer.toString(position+1) + " ";
            mHolder.scheduleId_tv.setText(showNum);
        } else {
            String showNum = Integer.toString(position+1);
            mHolder.scheduleId_tv.setText(showNum);
        }
    }

    /**
     * Maps state 0 to off, 1 to on, and 2 to a neutral badge labelled with the one-based port
     * number i+1. Any other value leaves the view as a previous bind set it.
     */
    private void setDisplayState(TextView view, int portState, int i) {
        switch (portState) {
            case 0:
                view.setBackgroundResource(R.drawable.ic_rule_list_off);
                view.setText(mContext.getResources().getText(R.string.off_lower));
                view.setTextColor(mContext.getResources().getColor(R.color.mainColor_normal));
                break;
            case 1:
                view.setBackgroundResource(R.drawable.ic_rule_list_on);
                view.setText(mContext.getResources().getText(R.string.on_lower));
                view.setTextColor(Color.WHITE);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.ic_rule_list_neutral);
                view.setText(String.valueOf(i+1));
                view.setTextColor(mContext.getResources().getColor(R.color.grayTextColor));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // mList must not be null here; no null check is made.
        return mList.size();
    }

    public class PowerPlugScheduleViewHolder extends RecyclerView.ViewHolder{
        protected TextView scheduleId_tv;
        protected TextView scheduleStatus_tv;
        protected TextView scheduleTime_tv;
        protected TextView scheduleWeekSun_tv;
        protected TextView scheduleWeekMon_tv;
        protected TextView scheduleWeekTue_tv;
        protected TextView scheduleWeekWed_tv;
        protected TextView scheduleWeekThu_tv;
        protected TextView scheduleWeekFri_tv;
        protected TextView scheduleWeekSta_tv;
        protected ToggleButton scheduleSwitch_tb;
        protected LinearLayout scheduleItem_Ll;
        protected LinearLayout scheduleWeekLy;
        protected LinearLayout schedulePortLy;
        /**
         * Six port badges, filled in the constructor.
         */
        protected TextView[] viewPortArray = new TextView[6];
        /**
         * Written by onBindViewHolder and read by the three listeners, so a tap reports the index
         * of the last bind.
         */
        protected int position;

        public PowerPlugScheduleViewHolder(View view){
            super(view);
            scheduleId_tv = (TextView) view.findViewById(R.id.schedule_item_id);
            scheduleStatus_tv = (TextView) view.findViewById(R.id.schedule_item_status);
            scheduleTime_tv = (TextView) view.findViewById(R.id.schedule_item_time);
            scheduleWeekSun_tv = (TextView) view.findViewById(R.id.schedule_item_week_sun);
            scheduleWeekMon_tv = (TextView) view.findViewById(R.id.schedule_item_week_mon);
            scheduleWeekTue_tv = (TextView) view.findViewById(R.id.schedule_item_week_tue);
            scheduleWeekWed_tv = (TextView) view.findViewById(R.id.schedule_item_week_wed);
            scheduleWeekThu_tv = (TextView) view.findViewById(R.id.schedule_item_week_thu);
            scheduleWeekFri_tv = (TextView) view.findViewById(R.id.schedule_item_week_fri);
            scheduleWeekSta_tv = (TextView) view.findViewById(R.id.schedule_item_week_sat);
            scheduleSwitch_tb = (ToggleButton) view.findViewById(R.id.schedule_item_enable_switch);
            scheduleItem_Ll = (LinearLayout) view.findViewById(R.id.schedule_item_ly);
            scheduleWeekLy = (LinearLayout) view.findViewById(R.id.schedule_item_week_ly);
            schedulePortLy = (LinearLayout) view.findViewById(R.id.schedule_item_port_ly);

            for(int i = 0; i < viewPortArray.length; ++ i ){
                // Each id is computed as schedule_item_port_1 plus i, so the six port ids must be
                // consecutive integers in R.
                viewPortArray[i] = (TextView) view.findViewById(R.id.schedule_item_port_1+i);
            }

            scheduleItem_Ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallBack != null){
                        mCallBack.onItemClick(position);
                    }
                }
            });

            scheduleItem_Ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mCallBack != null){
                        mCallBack.onItemLongClick(position);
                    }
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });

            // The toggle flips its own checked state on click. This handler neither reads that
            // state nor calls setEn; it only adjusts the day and reports the record.
            scheduleSwitch_tb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bTime = false;
                    boolean bWeek = false;
                    int weekCount = 0;
                    ScheduleInfo scheduleInfo = mList.get(position);
                    // A one-off schedule (getTime() == 0) whose day, in epoch seconds, is at or
                    // before now is moved forward by 86400 seconds, one day. For example, day =
                    // now − 100 becomes now + 86300, and bTime becomes true.
                    if(scheduleInfo.getTime() == 0 && scheduleInfo.getDay() <= System.currentTimeMillis()/1000){
                        scheduleInfo.setDay(scheduleInfo.getDay()+86400);
                        bTime = true;
                    }
                    // Counts the zero weekday flags. An empty week list also counts as having no
                    // repeat day.
                    for(int i = 0 ;i < scheduleInfo.getWeek().size(); i++){
                        if(scheduleInfo.getWeek().get(i) == 0){
                            weekCount++;
                        }
                    }
                    if(weekCount == scheduleInfo.getWeek().size()){
                        // With no weekday set, the day is kept as it is and bWeek is true.
                        // Otherwise the day is cleared to 0, even if the step above had just
                        // pushed it forward, while bTime stays true.
                        scheduleInfo.setDay(scheduleInfo.getDay());
                        bWeek = true;
                    }else{
                        scheduleInfo.setDay(0);
                    }
                    if(mCallBack != null){
                        // The record passed on is the list's own object, already modified above.
                        mCallBack.onClickEditSchedule(scheduleInfo,bTime,bWeek,position);
                    }
                }
            });
        }
    }
}
