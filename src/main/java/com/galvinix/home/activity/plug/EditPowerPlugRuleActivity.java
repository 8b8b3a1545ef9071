/*
 * Edits an existing schedule rule for a plug, or creates a new one, and sends it to the server.
 * onCreate reads an isAdd flag and a DeviceInfo from the intent, then takes either the saved
 * ScheduleInfo at the given position or a fresh one filled with default weekdays, ports and the
 * current date and time. The weekday grid, the per-port list or single on/off radio pair, and the
 * two pickers write their choices into displayDate, displayTime, mWeekList and mPortList. The
 * title bar's save button passes these values to setPowerPlugSchedule, which closes the page only
 * when the request succeeds.
 */
package com.galvinix.home.activity.plug;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.EditPowerPlugWeekAdapter;
import com.galvinix.home.adapter.EditSixPowerPlugPortAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.EditRuleInfo;
import com.galvinix.home.bean.ScheduleInfo;
import com.galvinix.home.bean.WeekInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 编辑规则页面
 */

public class EditPowerPlugRuleActivity extends BaseActivity implements EditPowerPlugWeekAdapter.CallBack
        , EditSixPowerPlugPortAdapter.EditSixPowerAdapterCallBack, PickerViewTime.OnCancelListener {

    @BindView(R.id.edit_rules_time)
    TextView editRulesTime;
    @BindView(R.id.edit_rules_date)
    TextView editRulesDate;

    @BindView(R.id.week_recyclerView)
    RecyclerView weekRecyclerView;
    @BindView(R.id.six_port_RecyclerView)
    RecyclerView sixPortRecyclerView;

    @BindView(R.id.edit_rules_one_port_on_rb)
    RadioButton editRulesOnePortOnRb;
    @BindView(R.id.edit_rules_one_port_off_rb)
    RadioButton editRulesOnePortOffRb;
    @BindView(R.id.edit_rules_one_port_rg)
    RadioGroup editRulesOnePortRg;

    /**
     * The rule being edited; in add mode this is a new ScheduleInfo whose lists onCreate fills
     * with defaults.
     */
    ScheduleInfo schedule;
    DeviceInfo mDeviceInfo;
    /**
     * Holds year, month 1–12 and day; Calendar months start at 0, so each hand-off to a Calendar
     * or picker subtracts 1 and each read-back adds 1.
     */
    List<Integer> displayDate;
    /**
     * Holds hour of day 0–23 and minute.
     */
    List<Integer> displayTime;

    /**
     * One entry per weekday, in the order of R.array.weekDay_array; any entry equal to 1 hides the
     * date field through verdictWeekData.
     */
    List<Integer> mWeekList;
    List<Integer> mPortList;

    /**
     * Chooses, throughout onCreate, between appending defaults and reading saved values, and sets
     * the mode and id of the save request.
     */
    boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.line);

        Bundle bundle = getIntent().getExtras();
        isAdd = bundle.getBoolean("isAdd", false);
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        if (mDeviceInfo == null) mDeviceInfo = new DeviceInfo();
        // In edit mode the position must index the device's saved schedule list.
        if (!isAdd) {
            int mPosition = bundle.getInt("position");
            schedule = mDeviceInfo.getPowerPlugInfo().getScheduleInfoList().get(mPosition);
        } else {
            schedule = new ScheduleInfo();
        }

        displayDate = schedule.getDisplayDate();
        displayTime = schedule.getDisplayTime();

        mPortList = schedule.getPort();
        mWeekList = schedule.getWeek();

        // Seven cells per grid row for the weekday toggles.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        weekRecyclerView.setLayoutManager(layoutManager);
        weekRecyclerView.setItemAnimator(new DefaultItemAnimator());
        weekRecyclerView.setHasFixedSize(true);//使RecyclerView保持固定的大小

        List<WeekInfo> weekInfoList = new ArrayList<>();
        String[] weekDay = getResources().getStringArray(R.array.weekDay_array);
        for (int i = 0; i < weekDay.length; i++) {
            WeekInfo weekInfo;
            // Edit mode reads the saved value for weekday i, so mWeekList needs at least as many
            // entries as the weekday array; add mode appends a 0 for each day instead.
            if (!isAdd) {
                weekInfo = new WeekInfo(mWeekList.get(i), weekDay[i]);
            } else {
                mWeekList.add(0);
                weekInfo = new WeekInfo(0, weekDay[i]);
            }
            weekInfoList.add(weekInfo);
        }

        // Runs once on the starting list so the date field's visibility already matches the
        // weekdays before any click.
        verdictWeekData(mWeekList);

        EditPowerPlugWeekAdapter weekAdapter = new EditPowerPlugWeekAdapter(this, weekInfoList);
        weekAdapter.setCallBackListener(this);
        weekRecyclerView.setAdapter(weekAdapter);

        int type = mDeviceInfo.getDeviceType();
        // Type 6 gets one list row per name from getPname and type 1 gets the radio pair; any
        // other type shows neither, and mPortList stays as loaded.
        if (type == 6) {
            sixPortRecyclerView.setVisibility(View.VISIBLE);

            List<EditRuleInfo> editRuleInfoList = new ArrayList<>();
            List<String> portList = mDeviceInfo.getPname();

            for (int i = 0; i < portList.size(); i++) {
                EditRuleInfo editRuleInfo = new EditRuleInfo();
                editRuleInfo.setName(portList.get(i));
                // if not add mode,but edit modes
                if (!isAdd) {
                    // Edit mode copies the saved value for port i; add mode inserts 2 at index i,
                    // so mPortList ends with one default per port name.
                    editRuleInfo.setPort(schedule.getPort().get(i));
                } else {
                    mPortList.add(i, 2);
                    editRuleInfo.setPort(2);
                }
                editRuleInfoList.add(i, editRuleInfo);
            }

            System.out.println(editRuleInfoList.toString());

            LinearLayoutManager layoutManagers = new LinearLayoutManager(this);
            sixPortRecyclerView.setItemAnimator(new DefaultItemAnimator());
            sixPortRecyclerView.setHasFixedSize(true);
            sixPortRecyclerView.setLayoutManager(layoutManagers);
            EditSixPowerPlugPortAdapter portAdapter =
                    new EditSixPowerPlugPortAdapter(this, editRuleInfoList);
            sixPortRecyclerView.setAdapter(portAdapter);
            portAdapter.setCallBackListener(this);
        } else if (type == 1) {
            editRulesOnePortRg.setVisibility(View.VISIBLE);
            // A new single-port rule starts at 1, which checks the on button below.
            if (isAdd) mPortList.add(1);
            int onePortOn = mPortList.get(0);
            System.out.println(mPortList.toString());
            // A value of 1 checks on, 0 or 2 checks off; any other value leaves both unchecked.
            editRulesOnePortOnRb.setChecked(onePortOn == 1 ? true : false);
            editRulesOnePortOffRb.setChecked(onePortOn == 0 || onePortOn == 2 ? true : false);
        }

        // New rules start at the current local date and time; this must run before the two text
        // fields below read indexes 0–2 and 0–1.
        if (isAdd) {
            Calendar cal = Calendar.getInstance();
            displayDate.add(0, cal.get(Calendar.YEAR));
            displayDate.add(1, cal.get(Calendar.MONTH) + 1);
            displayDate.add(2, cal.get(Calendar.DAY_OF_MONTH));

            displayTime.add(0, cal.get(Calendar.HOUR_OF_DAY));
            displayTime.add(1, cal.get(Calendar.MINUTE));
        }

        // Fields are zero-padded to 4, 2 and 2 digits for the date and 2 and 2 for the time, so
        // hour 7 and minute 5 show as 07:05.
        editRulesDate.setText(String.format(Locale.getDefault(), "%04d/%02d/%02d", displayDate.get(0), displayDate.get(1), displayDate.get(2)));
        editRulesTime.setText(String.format(Locale.getDefault(), "%02d:%02d", displayTime.get(0), displayTime.get(1)));
    }


    private PickerViewTime datePv;

    /**
     * Rebuilt on every date click, starting from the stored date and time and limited to ten years
     * either side of the current year.
     */
    private void initDatePickerView() {
        datePv = new PickerViewTime(this, PickerViewTime.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        Calendar calendar = Calendar.getInstance();

        datePv.setRange(calendar.get(Calendar.YEAR) - 10, calendar.get(Calendar.YEAR) + 10);
        // The month goes back to 0-based for the picker.
        datePv.setTime(displayDate.get(0), displayDate.get(1)-1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
        datePv.setCyclic(true);
        datePv.setCancelable(true);
        datePv.setLable(mContext, true, true, true, false, false);
        datePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Shows the chosen date and writes it back into displayDate with the month made
                // 1-based again; displayTime is left unchanged.
                editRulesDate.setText(StaticUtils.dateFormat("yyyy/MM/dd").format(date));
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                displayDate.set(0, cal.get(Calendar.YEAR));
                displayDate.set(1, cal.get(Calendar.MONTH) + 1);
                displayDate.set(2, cal.get(Calendar.DAY_OF_MONTH));
            }
        });
        // A cancel drops both picker references through onCancelSelect.
        datePv.setOnCancelListener(this);
    }

    private PickerViewTime timePv;

    /**
     * Same pattern as the date picker but for hour and minute; the stored date parts are passed as
     * well so the picker starts from the full stored moment.
     */
    private void initPickerView() {
        timePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        timePv.setTime(displayDate.get(0), displayDate.get(1)-1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
        timePv.setCyclic(true);
        timePv.setCancelable(true);
        timePv.setLable(mContext, false, false, false, true, true);
        timePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                editRulesTime.setText(StaticUtils.dateFormat("HH:mm").format(date));

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Only hour and minute are stored here; displayDate keeps its values.
                displayTime.set(0, cal.get(Calendar.HOUR_OF_DAY));
                displayTime.set(1, cal.get(Calendar.MINUTE));
            }
        });
        timePv.setOnCancelListener(this);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_edit_power_plug_rule);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar mTitleBar = (MyTitleBar) findViewById(R.id.edit_rule_titleBar);
        mTitleBar.initViewsVisible(true, true, true, false, true, false);
        mTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        mTitleBar.setRightTitle(getString(R.string.save));
        mTitleBar.setAppTitle(getString(R.string.edit_rules));
        mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Leaves without sending any request.
                finish();
                StaticUtils.exitAnimation(mContext);
            }
        });
        mTitleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // Sends the values collected so far; the page closes only from the success branch
                // of the response.
                setPowerPlugSchedule(mContext, mDeviceInfo.getSn(), schedule, isAdd);
            }
        });
    }

    /**
     * Picks one of two timing forms and sends the rule. When the date field is hidden, offSet is
     * minutes after midnight and offSetTime stays 0; otherwise the chosen moment must lie after
     * now, offSetTime comes from StaticUtils.getDstOffsetTime and offSet stays 0. A moment not
     * after now shows the time error dialog and sends nothing.
     */
    private void setPowerPlugSchedule(final Activity context, String sn, ScheduleInfo scheduleInfo, final boolean isAdd) {
        int offSet = 0;
        int offSetTime = 0;
        if (editRulesDate.getVisibility() == View.INVISIBLE) {
            // For example 07:30 gives 7 * 60 + 30 = 450.
            offSet = displayTime.get(0) * 60 + displayTime.get(1);
        } else {
            Calendar calendarSelected = Calendar.getInstance();
            Calendar calendarCurrent = Calendar.getInstance();
            // The month goes back to 0-based for Calendar.set.
            calendarSelected.set(displayDate.get(0), displayDate.get(1)-1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
            if (calendarSelected.after(calendarCurrent)) {
                offSetTime = StaticUtils.getDstOffsetTime(displayDate.get(0), displayDate.get(1), displayDate.get(2), displayTime.get(0), displayTime.get(1), 0);
            } else {
                StaticUtils.showCustomDialog(this, R.string.time_error);
                return;
            }
        }

        // The second argument is 1 for edit and 0 for add. A new rule gets an id from its time:
        // hour shifted into the top byte, minute into the next, plus a random 0–98 in the low
        // bits; 07:30 gives 117440512 + 1966080 = 119406592 plus that random part. Edits reuse the
        // saved id.
        RequestClient.setPowerPlugSchedule(context, sn, !isAdd ? 1 : 0, isAdd ?
                (displayTime.get(0) << 24 | displayTime.get(1) << 16 | (int) (Math.random() * 99)) :
                scheduleInfo.getId(), 1, scheduleInfo.getPort(), offSetTime, offSet, scheduleInfo.getWeek(), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean requestStatus = JSONParseUtils.isSuccessRequest(context, false, response);
                if (requestStatus) {
                    finish();
                    StaticUtils.exitAnimation(mContext);
                } else {
                    // On failure, code 500 gets the offline message and any other failure gets the
                    // general setting-failure message; the page stays open either way.
                    if (500 == response.optInt("code")) {
                        StaticUtils.showCustomDialog(EditPowerPlugRuleActivity.this, R.string.device_off_line);
                    } else {
                        StaticUtils.showCustomDialog(EditPowerPlugRuleActivity.this, R.string.setting_failure);
                    }
                }
            }
        });
    }

    /**
     * Time and date clicks rebuild their picker each time; the two radio buttons write 1 for on or
     * 0 for off into the single port slot.
     */
    @OnClick({R.id.edit_rules_time, R.id.edit_rules_date, R.id.edit_rules_one_port_on_rb, R.id.edit_rules_one_port_off_rb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_rules_time:
                initPickerView();
                timePv.show();
                break;
            case R.id.edit_rules_date:
                initDatePickerView();
                datePv.show();
                break;
            case R.id.edit_rules_one_port_on_rb:
                mPortList.set(0, 1);
                break;
            case R.id.edit_rules_one_port_off_rb:
                mPortList.set(0, 0);
                break;
        }
    }

    @Override
    public void onClickEditWeek(int position, int weekEnable) {
        // Stores the toggled day, then rechecks whether the date field should show.
        mWeekList.set(position, weekEnable);
        verdictWeekData(mWeekList);
    }

    @Override
    public void onClickEditPort(int position, int name) {
        // The second parameter is the new port value, stored at the row's index.
        mPortList.set(position, name);
    }


    /**
     * Uses INVISIBLE rather than GONE when any day equals 1; setPowerPlugSchedule tests for
     * INVISIBLE, so a change here changes which timing form is sent.
     */
    public void verdictWeekData(List<Integer> weekList) {
        boolean isWeekEnable = weekList.contains(1);
        editRulesDate.setVisibility(isWeekEnable ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onCancelSelect(boolean isSelect) {
        // Lets onKeyDown skip pickers that were cancelled.
        datePv = null;
        timePv = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open date or time picker and consumes the key; normal back handling
        // runs only when neither is showing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (datePv != null && datePv.isShowing()) {
                datePv.pickerDismiss();
                return true;
            }
            if (timePv != null && timePv.isShowing()) {
                timePv.pickerDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
