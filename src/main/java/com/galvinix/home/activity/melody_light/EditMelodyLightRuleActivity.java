/*
 * Creates or edits one light schedule rule for a device and sends it with RequestClient. onCreate
 * takes a ScheduleInfo from the intent extras, or builds one with default values and the current
 * date and time. It then fills the weekday grid, the date and time labels and the on/off state.
 * The seek bars, colour bar, pickers and weekday callbacks all write their changes into that
 * shared schedule and into the displayDate, displayTime and mWeekList lists. Selecting any weekday
 * hides the date label, and that visibility later decides whether the rule is sent as a weekly
 * time of day or as a one-shot date. Save in the title bar checks and posts the rule, and a
 * successful reply closes the screen.
 */
package com.galvinix.home.activity.melody_light;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.EditPowerPlugWeekAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.ScheduleInfo;
import com.galvinix.home.bean.WeekInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.ColorBar;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the weekday adapter's callback, so taps reach onClickEditWeek. It is also the pickers'
 * cancel listener, so a dismissed picker reaches onCancelSelect.
 */
public class  EditMelodyLightRuleActivity extends BaseActivity implements
        EditPowerPlugWeekAdapter.CallBack, PickerViewTime.OnCancelListener {
    @BindView(R.id.light_edit_rules_time)
    TextView lightEditRulesTime;
    @BindView(R.id.light_edit_rules_date)
    TextView lightEditRulesDate;
    @BindView(R.id.light_edit_rues_cb)
    CheckBox  lightEditRulesOnCb;
    @BindView(R.id.light_dark_complete_tv)
    TextView lightDarkCompleteTimeTv;
    @BindView(R.id.light_dark_time_tv)
    TextView lightDarkTimeTv;
    @BindView(R.id.light_brightness_tv)
    TextView lightBrightTv;
    @BindView(R.id.light_color_tv)
    TextView lightColorTv;
    @BindView(R.id.light_week_recyclerView)
    RecyclerView lightWeekRecyclerView;
    @BindView(R.id.bright_seek_bar)
    SeekBar brightSeekBar;
    @BindView(R.id.light_dar_seek_bar)
    SeekBar lightDarSeekBar;
    @BindView(R.id.light_edit_rule_colorBar)
    ColorBar lightColorBar;
    @BindView(R.id.light_alarm_rl)
    RelativeLayout lightAlarmRl;
    @BindView(R.id.alarmSound_tv)
    TextView alarmSoundTv;
    @BindView(R.id.light_dark_zero_min_tv)
    TextView lightDarkZeroMinTv;
    @BindView(R.id.light_dark_30_min_tv)
    TextView lightDar30MinTv;
    @BindView(R.id.light_dark_complete_time_tv)
    TextView lightCompleteTimeTv;
    private PickerViewTime datePv;
    private PickerViewTime timePv;
    /**
     * Holds year, month and day at indices 0 to 2, with the month 1-based (1 to 12), not
     * Calendar's 0-based month.
     */
    List<Integer> displayDate;
    /**
     * Holds hour (0 to 23) at index 0 and minute at index 1; calTime and the save request read
     * both indices.
     */
    List<Integer> displayTime;
    /**
     * Holds one flag per weekday in R.array.weekDay_array order, where a value of 1 marks a
     * selected day.
     */
    List<Integer> mWeekList;
    DeviceInfo mDeviceInfo;
    ScheduleInfo schedule;
    boolean isAdd = false;
    EditPowerPlugWeekAdapter weekAdapter;
    /**
     * These three constants are the switch, colour point and brightness given to a rule created in
     * add mode.
     */
    private final static int mSwitch = 1;
    private final static int mPoint = 60;
    private final static int mBrightness = 100;
    /**
     * Holds the latest delay seek bar value, which calTime adds as minutes to the start time.
     */
    int mTmpTime = 0;
    private String sAgeFormat;
    private String sn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, mIntentFilter);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Add mode builds a fresh schedule; otherwise the rule being edited arrives serialized
        // under "LightSchedule".
        isAdd = bundle.getBoolean("isAdd", false);
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        sn = mDeviceInfo.getSn();
        if (!isAdd) {
            schedule = (ScheduleInfo) bundle.getSerializable("LightSchedule");
        } else {
            schedule = new ScheduleInfo();
            schedule.setSwitchX(mSwitch);
            schedule.setPoint(mPoint);
            schedule.setBr(mBrightness);
            lightColorBar.setDefault(true);
        }
        displayDate = schedule.getDisplayDate();
        displayTime = schedule.getDisplayTime();
        mWeekList = schedule.getWeek();

        // A new rule starts at the current date and time, so both pickers open on "now".
        if (isAdd) {
            Calendar now = Calendar.getInstance();
            displayDate.add(0, now.get(Calendar.YEAR));
            displayDate.add(1, now.get(Calendar.MONTH) + 1);
            displayDate.add(2, now.get(Calendar.DAY_OF_MONTH));
            displayTime.add(0, now.get(Calendar.HOUR_OF_DAY));
            displayTime.add(1, now.get(Calendar.MINUTE));
        }
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        lightWeekRecyclerView.setLayoutManager(manager);
        lightWeekRecyclerView.setItemAnimator(new DefaultItemAnimator());
        lightWeekRecyclerView.setHasFixedSize(true);

        // The grid has 7 columns, one per weekday name. In edit mode mWeekList is read by index,
        // so it needs at least as many entries as the string array. In add mode one 0 is appended
        // per name, leaving no day selected.
        List<WeekInfo> weekInfoList = new ArrayList<>();
        String[] weekDateArray = getResources().getStringArray(R.array.weekDay_array);

        for (int i = 0; i < weekDateArray.length; i++) {
            WeekInfo weekInfo;
            if (!isAdd) {
                weekInfo = new WeekInfo(mWeekList.get(i), weekDateArray[i]);
            } else {
                mWeekList.add(0);
                weekInfo = new WeekInfo(0, weekDateArray[i]);
            }
            weekInfoList.add(weekInfo);
        }
        // Hides the date label when any weekday is already selected, before the adapter is
        // attached.
        verdictWeekData(mWeekList);
        weekAdapter = new EditPowerPlugWeekAdapter(this, weekInfoList);
        weekAdapter.setCallBackListener(this);
        lightWeekRecyclerView.setAdapter(weekAdapter);
        /**
         * yyyy/MM/dd
         */
        lightEditRulesDate.setText(String.format(Locale.getDefault(), "%04d/%02d/%02d",
                displayDate.get(0), displayDate.get(1), displayDate.get(2)));
        /**
         * HH:mm
         */
        String s = String.format(Locale.getDefault(), "%02d:%02d", displayTime.get(0), displayTime.get(1));
        lightEditRulesTime.setText(s);
        lightCompleteTimeTv.setText(s);
        // sAgeFormat must be loaded before setChecked runs below, because setChecked formats the
        // delay text with it.
        sAgeFormat = getResources().getString(R.string.light_time);

        lightEditRulesOnCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setChecked(isChecked);
            }
        });
        // setChecked fires the listener only when the checkbox state actually changes. The direct
        // call below makes sure the switch-dependent views are set up even when the state is
        // unchanged.
        lightEditRulesOnCb.setChecked(schedule.getSwitchX() == 1);
        // A zero delay greys out the delay texts; the delay seek bar listener later recolours them
        // whenever the progress changes.
        if (0 == schedule.getDelay()) {
            changeTextColor(false);
        }
        setChecked(schedule.getSwitchX() == 1);
        initEvent();
    }

    /**
     * Shows a label as active (black) or inactive (grey); the colours come from R.color.
     */
    public void setTextColor(TextView tv, boolean enabled) {
        if (enabled) {
            tv.setTextColor(getResources().getColor(R.color.black));
        } else {
            tv.setTextColor(getResources().getColor(R.color.grayTextColor));

        }
    }

    private void changeTextColor(boolean enabled) {
        setTextColor(lightDarkZeroMinTv, enabled);
        setTextColor(lightDar30MinTv, enabled);
        setTextColor(lightDarkCompleteTimeTv, enabled);
        setTextColor(lightCompleteTimeTv, enabled);
        setTextColor(lightDarkTimeTv, enabled);
    }

    /**
     * Copies the schedule's delay and brightness onto the seek bars and connects the controls back
     * to the schedule. Delay is written on every progress change, but brightness is written only
     * when the user lets go of the bar.
     */
    private void initEvent() {
        lightDarSeekBar.setProgress(schedule.getDelay());
        lightDarSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                schedule.setDelay(progress);
                // The label prefix depends on the on/off switch, and the delay value is filled
                // into sAgeFormat.
                String darkTime = (lightEditRulesOnCb.isChecked() ? getString(R.string.light_bright_time) : getString(R.string.light_dark_time)) + "\t" + String.format(sAgeFormat, schedule.getDelay());
                lightDarkTimeTv.setText(darkTime);
                mTmpTime = progress;
                calTime();
                // Any delay above zero turns the delay texts black again; zero turns them grey.
                boolean enabled = progress > 0;
                changeTextColor(enabled);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        brightSeekBar.setProgress(schedule.getBr());
        brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                schedule.setBr(seekBar.getProgress());
            }
        });

        // Each colour change stores the chosen colour's red, green and blue channels plus the bar
        // position into the schedule.
        lightColorBar.setOnColorChangerListener(new ColorBar.ColorChangeListener() {
            @Override
            public void colorChange(int colors, int progress) {
                schedule.setR(Color.red(colors));
                schedule.setG(Color.green(colors));
                schedule.setB(Color.blue(colors));
                schedule.setPoint(progress);
            }
        });

        // After layout, and on each later layout pass, this puts the bar back at the schedule's
        // stored point and colour. Those values stay current because the listener above updates
        // them on every change.
        lightColorBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int colors = Color.rgb(schedule.getR(), schedule.getG(), schedule.getB());
                lightColorBar.setProgress(schedule.getPoint(), colors);
            }
        });
    }

    /**
     * Works out the completion time as start time plus delay, using minutes since midnight. For
     * example, 23:50 with a delay of 40 gives 1430 + 40 = 1470, so the hour is 24 % 24 = 0 and the
     * minute is 30, shown as "00:30".
     */
    private void calTime() {
        int hour = displayTime.get(0);
        int min = displayTime.get(1);
        int time = hour * 60 + min;
        time += mTmpTime;
        StringBuilder sb = new StringBuilder();
        // wrap past midnight so the hour stays within 00-23
        int tmpHour = (time / 60) % 24;
        int tmpMin = time % 60;
        String tmpTime = sb.append(String.format(Locale.getDefault(), "%02d:%02d", tmpHour, tmpMin)).toString();
        lightCompleteTimeTv.setText(tmpTime);
    }

    /**
     * Stores 1 or 0 as the switch value and shows the alarm row only when the rule switches on.
     * Colour and brightness can be touched only in the on state, and the on/off state also picks
     * which strings the delay texts use.
     */
    private void setChecked(boolean checked) {
        schedule.setSwitchX(checked ? 1 : 0);
        lightEditRulesOnCb.setText(getString(checked ? R.string.on_lower : R.string.off_lower));
        lightAlarmRl.setVisibility(checked ? View.VISIBLE : View.GONE);
        lightColorBar.setIsTouch(checked);
        brightSeekBar.setEnabled(checked);
        setTextColor(lightBrightTv, checked);
        setTextColor(lightColorTv, checked);
        lightDarkCompleteTimeTv.setText(checked ? R.string.light_bright_complete_time : R.string.light_dark_complete_time);

        String darkTime = (checked ? getString(R.string.light_bright_time) : getString(R.string.light_dark_time)) + "\t" + String.format(sAgeFormat, schedule.getDelay());
        lightDarkTimeTv.setText(darkTime);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * A new date picker is built on every tap, with years running 10 below to 10 above the current
     * year. setTime takes a 0-based month, hence the minus 1; the chosen month is stored back
     * 1-based.
     */
    private void initDatePickerView() {
        datePv = new PickerViewTime(this, PickerViewTime.Type.YEAR_MONTH_DAY);
        Calendar now = Calendar.getInstance();
        datePv.setRange(now.get(Calendar.YEAR) - 10, now.get(Calendar.YEAR) + 10);
        datePv.setTime(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
        datePv.setCyclic(true);//可循环滚动
        datePv.setCancelable(true);//可点击弹窗外关闭
        datePv.setLable(mContext, true, true, true, false, false);
        //设置选中时间回调
        datePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                lightEditRulesDate.setText(StaticUtils.dateFormat("yyyy/MM/dd").format(date));
                Calendar now = Calendar.getInstance();
                now.setTime(date);
                displayDate.set(0, now.get(Calendar.YEAR));
                displayDate.set(1, now.get(Calendar.MONTH) + 1);
                displayDate.set(2, now.get(Calendar.DAY_OF_MONTH));
            }
        });
        datePv.setOnCancelListener(this);
    }

    /**
     * The time picker is also rebuilt on each tap and shows only hour and minute labels; a
     * selection overwrites both entries of displayTime.
     */
    private void initPickerView() {
        timePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        timePv.setTime(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
        timePv.setCyclic(true);
        timePv.setCancelable(true);//可点击弹窗外关闭
        timePv.setLable(mContext, false, false, false, true, true);
        //设置选中时间回调
        timePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                lightEditRulesTime.setText(StaticUtils.dateFormat("HH:mm").format(date));
                Calendar now = Calendar.getInstance();
                now.setTime(date);
                displayTime.set(0, now.get(Calendar.HOUR_OF_DAY));
                displayTime.set(1, now.get(Calendar.MINUTE));
            }
        });
        timePv.setOnCancelListener(this);
    }

    /**
     * If any day is marked 1 the rule repeats weekly, so the one-shot date label is made
     * invisible. Save reads that visibility to choose how to send the time.
     */
    public void verdictWeekData(List<Integer> integers) {
        boolean isHas = integers.contains(1);
        lightEditRulesDate.setVisibility(isHas ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_edit_melody_light_rule);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar rulesBar = (MyTitleBar) findViewById(R.id.light_edit_rule_titleBar);
        rulesBar.initViewsVisible(true, true, true, false, true, false);
        rulesBar.setLeftIcon(R.drawable.selector_back);
        rulesBar.setRightTitle(getString(R.string.save));
        rulesBar.setAppTitle(getString(R.string.edit_rules));
        rulesBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Going back without saving returns result code 200 to the caller.
                setResult(200);
                finish();
                StaticUtils.exitAnimation(mContext);
            }
        });

        rulesBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                setMelodyLightSchedule(mContext, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), sn, schedule, isAdd);
            }
        });
    }

    @OnClick({R.id.light_alarm_rl, R.id.light_edit_rules_time, R.id.light_edit_rules_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_edit_rules_time:
                initPickerView();
                timePv.show();
                break;
            case R.id.light_edit_rules_date:
                initDatePickerView();
                datePv.show();
                break;
            // Opens the alert-sound screen with request code 1, passing the current sound index as
            // "spk"; onActivityResult reads the choice back.
            case R.id.light_alarm_rl:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info", mDeviceInfo);
                bundle.putInt("spk", schedule.getSpk());
                intent.putExtras(bundle);
                intent.setClass(mContext, MelodyLightSettingAlertActivity.class);
                startActivityForResult(intent, 1);
                StaticUtils.enterAnimation(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sound label is refreshed on every resume, so a sound picked on the alert screen
        // shows up on return. schedule.getSpk() is used as an index into
        // R.array.Pre_deposit_sounds.
        String[] sounds = getResources().getStringArray(R.array.Pre_deposit_sounds);
        alarmSoundTv.setText(sounds[schedule.getSpk()]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A result missing "spk" falls back to index 0.
                schedule.setSpk(data.getIntExtra("spk", 0));
            }
        }
    }

    @Override
    public void onClickEditWeek(int position, int status) {
        // Stores the tapped day's new status, then re-checks whether the date label should be
        // shown.
        mWeekList.set(position, status);
        verdictWeekData(mWeekList);
    }

    @Override
    public void onCancelSelect(boolean isCancel) {
        // Picker references are cleared on cancel, so onKeyDown stops checking them; each tap
        // builds a new picker anyway.
        datePv = null;
        timePv = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back first closes whichever picker is showing, and only leaves the screen when neither
        // is open.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (datePv != null && datePv.isShowing()) {
                datePv.pickerDismiss();
                return true;
            } else if (timePv != null && timePv.isShowing()) {
                timePv.pickerDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    //设置旋律灯规则
    private void setMelodyLightSchedule(Activity context, boolean isAng, String localIp, String sn, final ScheduleInfo info, boolean isAdd) {
        // Only one of these two values is set; the other goes to the server as 0.
        int dateTime = 0;
        int delayTime = 0;
        // Invisible date means weekly repeat, so only minutes since midnight are sent. For
        // example, 07:30 gives 7 * 60 + 30 = 450.
        if(lightEditRulesDate.getVisibility()==View.INVISIBLE) {
            int hour = displayTime.get(0);
            int min = displayTime.get(1);
            delayTime = hour * 60 + min;
        } else {
            Calendar now = Calendar.getInstance();
            Calendar mCalendar = Calendar.getInstance();
            // A one-shot rule must lie after the current moment; otherwise an error dialog is
            // shown and no request is sent.
            mCalendar.set(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
            if (mCalendar.after(now)) {
                int on_off = StaticUtils.getDstOffsetTime(displayDate.get(0), displayDate.get(1), displayDate.get(2), displayTime.get(0), displayTime.get(1), 0);
                dateTime = on_off;
            } else {
                StaticUtils.showCustomDialog(mContext, R.string.time_error);
                return;
            }
        }

        // The argument after sn is 0 for a new rule and 1 for an edit. A new rule's id packs hour
        // into the top byte and minute into the next byte, plus a random 0 to 98. For example,
        // 07:30 gives 7 << 24 | 30 << 16 = 119406592 plus that random part. An edit reuses the
        // schedule's existing id.
        RequestClient.editMelodyRule(context, isAng, localIp, sn,
                isAdd ? 0 : 1, isAdd ? (displayTime.get(0) << 24 | displayTime.get(1) << 16 | (int) (Math.random() * 99)) : info.getId(), 1, info.getR(), info.getG(), info.getB(), info.getBr(),
                info.getPoint(), info.getSwitchX(), info.getDelay(), info.getSpk(), dateTime, delayTime, info.getWeek(), new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) throws JSONException {
                        // On success the screen closes. A failure with code 500 shows the
                        // device-offline dialog, and any other failure shows a general
                        // setting-failure dialog.
                        if (JSONParseUtils.isSuccessRequest(context, false, result)) {
                            defaultFinish();
                        } else {
                            int code = result.optInt("code");
                            if (500 == code) {
                                StaticUtils.showCustomDialog(mContext, R.string.device_off_line);
                            } else {
                                StaticUtils.showCustomDialog(mContext, R.string.setting_failure);
                            }
                        }
                    }
                });
    }
}
