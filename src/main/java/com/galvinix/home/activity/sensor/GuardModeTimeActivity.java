/*
 * Lets the user edit a guard mode's daily time window and its repeat days, then returns the edited
 * GuardModeBean to the caller. On create it wires the views and two hour-minute pickers, then
 * loads the bean from the intent. Times arrive as minutes of the day and are split into hour and
 * minute pairs held in startTime and endTime; repeat days arrive as 0/1 flags copied into week and
 * the checkboxes. Picker selections overwrite those arrays and checkbox clicks resync week. The
 * title bar's right button packs them back into the bean and finishes with RESULT_OK.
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
import com.galvinix.home.bean.GuardModeBean;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GuardModeTimeActivity
    extends BaseActivity
    implements PickerViewTime.OnCancelListener, View.OnClickListener
{
    @BindView(R.id.add_new_scene_title)
    MyTitleBar titleBar;
    private TextView startTv, endTv;

    private RelativeLayout startLy, endLy;

    /**
     * Index 0 holds the repeat_7 checkbox and indexes 1 to 6 hold repeat_1 to repeat_6, so the
     * bean's week flags map onto the boxes in that order.
     */
    private CheckBox[] weekCb;

    /**
     * One 0/1 flag per checkbox in weekCb, in the same index order; when all seven are zero,
     * saving is refused.
     */
    private Integer[] week = {0, 0, 0, 0, 0, 0, 0};

    private PickerViewTime startTimePv, endTimePv;

    /**
     * Hour at index 0 and minute at index 1; both stay 0 when the bean has no two-entry time list,
     * so the fields then show 00:00.
     */
    private int[] startTime = new int[2], endTime = new int[2];

    private GuardModeBean mGuardModeBean;

    @Override
    protected void getLayout()
    {
        setContentView(R.layout.activity_sensor_add_new_scene_time);
    }

    @Override
    protected void setTitleBar()
    {
        titleBar.initViewsVisible(true, true, true, false, true, false);

        titleBar.setLeftIcon(R.drawable.selector_back);

        titleBar.setAppTitle(getString(R.string.settings));

        titleBar.setRightTitle(getString(R.string.ok));

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener()
        {
            @Override
            public void onLeftButtonClick(View view)
            {
                defaultFinish();
            }
        });

        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener()
        {
            @Override
            public void OnRightButtonClick(View view)
            {
                eventSave();
            }
        });

    }

    /**
     * On cancel, both picker wheels are rewound to the last committed hours and minutes, so the
     * next show starts from the stored value rather than the abandoned one.
     */
    @Override
    public void onCancelSelect(boolean isCancel)
    {
        initTime();
    }

    @Override
    public void onClick(View v)
    {
        // Any repeat checkbox click rescans all seven boxes instead of updating only the clicked
        // one.
        switch (v.getId())
        {
            case R.id.add_new_scene_repeat_1:
            case R.id.add_new_scene_repeat_2:
            case R.id.add_new_scene_repeat_3:
            case R.id.add_new_scene_repeat_4:
            case R.id.add_new_scene_repeat_5:
            case R.id.add_new_scene_repeat_6:
            case R.id.add_new_scene_repeat_7:
                eventWeek();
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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initViews();

        initEvents();

        inits();
    }

    private void initViews()
    {
        startTv = findViewById(R.id.add_new_scene_start_time);
        endTv = findViewById(R.id.add_new_scene_end_time);
        startLy = findViewById(R.id.add_new_scene_start_time_rl);
        endLy = findViewById(R.id.add_new_scene_end_time_rl);
        weekCb = new CheckBox[7];
        weekCb[0] = findViewById(R.id.add_new_scene_repeat_7);
        weekCb[1] = findViewById(R.id.add_new_scene_repeat_1);
        weekCb[2] = findViewById(R.id.add_new_scene_repeat_2);
        weekCb[3] = findViewById(R.id.add_new_scene_repeat_3);
        weekCb[4] = findViewById(R.id.add_new_scene_repeat_4);
        weekCb[5] = findViewById(R.id.add_new_scene_repeat_5);
        weekCb[6] = findViewById(R.id.add_new_scene_repeat_6);
    }

    private void initEvents()
    {
        startLy.setOnClickListener(this);
        endLy.setOnClickListener(this);
        for (CheckBox box : weekCb)
        {
            box.setOnClickListener(this);
        }

        startTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        endTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);

        startTimePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date)
            {
                setTime(startTv, startTime, date);
            }
        });
        endTimePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date)
            {
                setTime(endTv, endTime, date);
            }
        });

        startTimePv.setOnCancelListener(this);
        endTimePv.setOnCancelListener(this);

    }

    private void inits()
    {
        // The caller must pass the bean under this key; getTime and getWeek are read from it
        // without a null check.
        mGuardModeBean = getIntent().getParcelableExtra("GUARD_MODE_BEAN");

        // Each stored time is minutes of the day, e.g. 450 gives hour 450 / 60 = 7 and minute 450
        // % 60 = 30, shown as 07:30.
        if (mGuardModeBean.getTime().size() == 2)
        {
            int start = mGuardModeBean.getTime().get(0);
            startTime[0] = start / 60;
            startTime[1] = start % 60;

            int end = mGuardModeBean.getTime().get(1);
            endTime[0] = end / 60;
            endTime[1] = end % 60;
        }
        startTv.setText(StaticUtils.stringFormat("%02d:%02d", startTime[0], startTime[1]));
        endTv.setText(StaticUtils.stringFormat("%02d:%02d", endTime[0], endTime[1]));
        // Copies as many flags as the bean's week list holds into week, keeping the weekCb index;
        // a flag of 1 checks the box and any other value leaves it unchecked.
        for (int i = 0; i < mGuardModeBean.getWeek().size(); i++)
        {
            week[i] = mGuardModeBean.getWeek().get(i);
            weekCb[i].setChecked(week[i] == 1);
        }

        // Seeds both pickers with the loaded times before the remaining picker settings are
        // applied.
        initTime();

        startTimePv.setCyclic(true);
        endTimePv.setCyclic(true);

        startTimePv.setCancelable(false);
        endTimePv.setCancelable(false);

        startTimePv.setLable(mContext, false, false, false, true, true);
        endTimePv.setLable(mContext, false, false, false, true, true);

    }

    private void initTime()
    {
        startTimePv.setTime(0, 0, 0, startTime[0], startTime[1]);
        endTimePv.setTime(0, 0, 0, endTime[0], endTime[1]);
    }

    /**
     * Shows the picked time as HH:mm in tv and writes its hour of day (0 to 23) and minute into
     * time, which is startTime or endTime, so each array matches the text beside it.
     */
    private void setTime(TextView tv, int[] time, Date date)
    {
        tv.setText(StaticUtils.dateFormat("HH:mm").format(date));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        time[0] = calendar.get(Calendar.HOUR_OF_DAY);
        time[1] = calendar.get(Calendar.MINUTE);

    }

    private void eventWeek()
    {
        // Rebuilds every flag from the current checked state; e.g. with only weekCb[0] checked,
        // week becomes {1,0,0,0,0,0,0}.
        for (int i = 0; i < week.length; i++)
        {
            week[i] = weekCb[i].isChecked() ? 1 : 0;
        }
    }

    private void eventSave()
    {
        // Counts unchecked days; a count of seven means no repeat day is chosen, so a prompt is
        // shown and the screen stays open.
        int count = 0;
        for (int i = 0; i < weekCb.length; i++)
        {
            if (week[i] == 0)
            {
                count++;
            }
        }

        if (count == 7)
            StaticUtils.showCustomDialog(this, R.string.choose_week);
        else
        {
            List<Integer> times = new ArrayList<>();
            // Encodes each time back into minutes of the day, the same form inits decodes, e.g.
            // 23:45 becomes 23 * 60 + 45 = 1425.
            times.add(startTime[0] * 60 + startTime[1]);
            times.add(endTime[0] * 60 + endTime[1]);
            mGuardModeBean.setTime(times);

            List<Integer> weeks = new ArrayList<>();
            // week is an Integer array, so Collections.addAll can copy it straight into the list.
            Collections.addAll(weeks, week);
            mGuardModeBean.setWeek(weeks);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Returns the bean the intent carried, with only time and week replaced by this
            // method.
            bundle.putParcelable("GUARD_MODE_BEAN", mGuardModeBean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);

            defaultFinish();
        }
    }
}
