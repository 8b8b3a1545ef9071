/*
 * Edits the time window and weekday repeat of a rule passed in under "RULE_BEAN". Start and end
 * are kept as hour/minute pairs, shown as HH:mm text and changed through two hour-minute pickers,
 * while seven checkboxes mirror a 0/1 array that starts at Sunday. onCreate reads the views, wires
 * listeners, then loads the rule, in that order because loading uses the pickers that initEvents
 * creates. Saving turns each pair back into minutes since midnight, writes times and weekdays into
 * the same rule object and returns it as the activity result.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AddNewSceneTimeActivity extends BaseActivity implements View.OnClickListener, PickerViewTime.OnCancelListener {


    /**
     * Filled by AddNewSceneTimeActivity_ViewBinding from R.id.add_new_scene_title; every other
     * view here is looked up by hand in initViews.
     */
    @BindView(R.id.add_new_scene_title)
    MyTitleBar titleBar;

    private TextView startTv;
    private TextView endTv;
    private RelativeLayout startLy;
    private RelativeLayout endLy;
    private PickerViewTime startTimePv;
    private PickerViewTime endTimePv;
    /**
     * One entry per weekday, 1 when checked; the index order matches weekCb and the onClick cases,
     * so index 0 belongs to the repeat_7 box.
     */
    private Integer[] week = {0, 0, 0, 0, 0, 0, 0};//0表示星期天
    /**
     * Holds [hour, minute]; it stays 0,0 (shown as 00:00) unless the rule holds exactly two times
     * or a picker selection overwrites it.
     */
    private int[] startTime = new int[2];
    private int[] endTime = new int[2];
    /**
     * Same indexes as week, filled in initViews.
     */
    private CheckBox[] weekCb = new CheckBox[7];
    private SensorSceneBean.RuleBean ruleBean;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_scene_time);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.settings));
        titleBar.setRightTitle(getString(R.string.save));
        // Back finishes without calling setResult, so the caller receives the Android default of
        // RESULT_CANCELED and the rule is left unchanged.
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                defaultFinish();
            }
        });
        // The right-hand save button runs eventSave, which can refuse and keep the screen open.
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View leftButton) {
                eventSave();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each weekday box maps to the week index it was stored under in initViews; the two time
        // rows open their own picker.
        switch (view.getId()) {
            case R.id.add_new_scene_repeat_7:
                eventWeek(0);
                break;
            case R.id.add_new_scene_repeat_1:
                eventWeek(1);
                break;
            case R.id.add_new_scene_repeat_2:
                eventWeek(2);
                break;
            case R.id.add_new_scene_repeat_3:
                eventWeek(3);
                break;
            case R.id.add_new_scene_repeat_4:
                eventWeek(4);
                break;
            case R.id.add_new_scene_repeat_5:
                eventWeek(5);
                break;
            case R.id.add_new_scene_repeat_6:
                eventWeek(6);
                break;
            case R.id.add_new_scene_start_time_rl:
                startTimePv.show();
                break;
            case R.id.add_new_scene_end_time_rl:
                endTimePv.show();
                break;


            default:
                break;
        }
    }

    /**
     * Cancelling either picker pushes the last confirmed times back into both pickers, so a scroll
     * that was abandoned is not shown the next time they open.
     */
    @Override
    public void onCancelSelect(boolean falg) {
        initTime();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
        inits();
    }


    private void initViews() {
        startTv = (TextView) findViewById(R.id.add_new_scene_start_time);
        endTv = (TextView) findViewById(R.id.add_new_scene_end_time);
        startLy = (RelativeLayout) findViewById(R.id.add_new_scene_start_time_rl);
        endLy = (RelativeLayout) findViewById(R.id.add_new_scene_end_time_rl);
        weekCb[0] = (CheckBox) findViewById(R.id.add_new_scene_repeat_7);
        weekCb[1] = (CheckBox) findViewById(R.id.add_new_scene_repeat_1);
        weekCb[2] = (CheckBox) findViewById(R.id.add_new_scene_repeat_2);
        weekCb[3] = (CheckBox) findViewById(R.id.add_new_scene_repeat_3);
        weekCb[4] = (CheckBox) findViewById(R.id.add_new_scene_repeat_4);
        weekCb[5] = (CheckBox) findViewById(R.id.add_new_scene_repeat_5);
        weekCb[6] = (CheckBox) findViewById(R.id.add_new_scene_repeat_6);
    }

    /**
     * A selection writes only into its own TextView and array through setTime; both pickers share
     * this activity as their cancel listener.
     */
    private void initEvents() {
        startLy.setOnClickListener(this);
        endLy.setOnClickListener(this);
        for (CheckBox box : weekCb) {
            box.setOnClickListener(this);
        }
        startTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        endTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        startTimePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                setTime(startTv, startTime, date);
            }
        });
        endTimePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                setTime(endTv, endTime, date);
            }
        });


        startTimePv.setOnCancelListener(this);
        endTimePv.setOnCancelListener(this);

    }

    /**
     * Times arrive as minutes since midnight: for example 390 gives 390 / 60 = 6 and 390 % 60 =
     * 30, shown as 06:30. Weekday values are copied by position and a box is ticked only when its
     * value is 1; positions the rule does not supply stay 0.
     */
    private void inits() {
        ruleBean = getIntent().getParcelableExtra("RULE_BEAN");
        if (ruleBean.getTime().size() == 2) {
            int startTemp = ruleBean.getTime().get(0);
            startTime[0] = startTemp / 60;
            startTime[1] = startTemp % 60;
            int endTemp = ruleBean.getTime().get(1);
            endTime[0] = endTemp / 60;
            endTime[1] = endTemp % 60;
        }
        startTv.setText(StaticUtils.stringFormat("%02d:%02d", startTime[0], startTime[1]));
        endTv.setText(StaticUtils.stringFormat("%02d:%02d", endTime[0], endTime[1]));

        int weekSize = ruleBean.getWeek().size();
        for (int i = 0; i < weekSize; i++) {
            week[i] = ruleBean.getWeek().get(i);
            weekCb[i].setChecked(week[i] == 1);
        }
        // Runs after the arrays are filled so the pickers open at the loaded times.
        initTime();
        startTimePv.setCyclic(true);
        endTimePv.setCyclic(true);
        startTimePv.setCancelable(false);
        endTimePv.setCancelable(false);
        startTimePv.setLable(mContext, false, false, false, true, true);
        endTimePv.setLable(mContext, false, false, false, true, true);
    }


    /**
     * A CheckBox toggles before its click listener runs, so this reads the state the click has
     * just produced.
     */
    private void eventWeek(int position) {
        week[position] = weekCb[position].isChecked() ? 1 : 0;

    }


    /**
     * The text comes from formatting the date, while the array uses Calendar fields in the default
     * time zone, with hours 0 to 23; a picked 18:05 stores {18, 5}.
     */
    private void setTime(TextView textView, int[] timeArray, Date date) {
        textView.setText(StaticUtils.dateFormat("HH:mm").format(date));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //时
        timeArray[0] = calendar.get(Calendar.HOUR_OF_DAY);
        //分
        timeArray[1] = calendar.get(Calendar.MINUTE);

    }

    /**
     * Pushes the confirmed hour and minute into each picker; it runs at load time and after any
     * cancel.
     */
    private void initTime() {
        startTimePv.setTime(0, 0, 0, startTime[0], startTime[1]);
        endTimePv.setTime(0, 0, 0, endTime[0], endTime[1]);

    }

    /**
     * Refuses to save when all seven weekday values are 0. Otherwise each time becomes minutes
     * since midnight, for example 18:05 gives 18 * 60 + 5 = 1085, stored start first and end
     * second. Weekdays are copied in Sunday-first order, and the same ruleBean object is changed
     * and then returned with RESULT_OK.
     */
    private void eventSave() {
        int zeroCount = 0;
        for (Integer w : week) {
            ILogger.e(w);
            if (w == 0) {
                zeroCount++;
            }
        }
        if (zeroCount == 7) {
            StaticUtils.showCustomDialog(this, R.string.choose_week);
            return;
        }
        List<Integer> time = new ArrayList<>();
        time.add(startTime[0] * 60 + startTime[1]);
        time.add(endTime[0] * 60 + endTime[1]);
        ruleBean.setTime(time);
        ArrayList<Integer> weeks = new ArrayList<>();
        Collections.addAll(weeks, week);
        ruleBean.setWeek(weeks);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("RULE_BEAN", ruleBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        defaultFinish();
    }
}
