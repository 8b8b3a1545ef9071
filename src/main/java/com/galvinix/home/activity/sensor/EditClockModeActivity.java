/*
 * Edits one alarm of a clock mode, or appends a new one, then saves the whole alarm list to a
 * device. The CLOCK_MODE_BEAN, SN and POSITION extras pick the mode, the device and the alarm.
 * Taps on colour, weekday and ring controls write into alarmBean at once, while the time is read
 * from the pickers only at save. Both save and delete send every alarm through setClockMode, and
 * only a successful reply returns the updated bean with RESULT_OK and closes the screen.
 */
package com.galvinix.home.activity.sensor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.ClockModeBean;
import com.galvinix.home.view.CustomDialog;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;
import com.common.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑闹钟模式
 */
public class EditClockModeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edit_clock_title)
    MyTitleBar titleBar;

    // 颜色 图标
    private ImageView[] colorIv;

    // 小时 分钟 选择器
    private NumberPicker hourNp, minNp;
    // 重复 按钮
    private CheckBox[] weekCb;
    // 铃声
    private RelativeLayout lainRl;

    // 删除闹钟
    private Button deleteBt;
    @BindView(R.id.edit_clock_mode_delete_view)
    View mView;

    // 铃声
    private TextView lainTv;

    /**
     * Index of the edited alarm in clockModeBean's alarm list. A value equal to or past the list
     * size means a new alarm is being added.
     */
    private int position;
    /**
     * The alarm being edited. It is the same object held in clockModeBean's list, so the changes
     * made to it are what setClockMode sends.
     */
    private ClockModeBean.AlarmBean alarmBean;

    private ClockModeBean clockModeBean;
    private String sn;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_edit_clock_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true,
                true, false,
                true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.clock_mode));
        titleBar.setRightTitle(getString(R.string.save));

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                defaultFinish();
            }
        });

        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                eventSave();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initEvents and inits use the arrays and views it
        // fills.
        initViews();
        initEvents();
        inits();
    }

    @Override
    public void onClick(View view) {
        // The colour ids map to swatch indexes 0 to 7. For the weekdays, repeat_7 maps to index 0
        // and repeat_1 to repeat_6 map to 1 to 6, the same order as weekCb.
        switch (view.getId()) {
            case R.id.color_1:
                setColorIv(0);
                break;
            case R.id.color_2:
                setColorIv(1);
                break;
            case R.id.color_3:
                setColorIv(2);
                break;
            case R.id.color_4:
                setColorIv(3);
                break;
            case R.id.color_5:
                setColorIv(4);
                break;
            case R.id.color_6:
                setColorIv(5);
                break;
            case R.id.color_7:
                setColorIv(6);
                break;
            case R.id.color_8:
                setColorIv(7);
                break;

            case R.id.edit_clock_repeat_7:
                eventWeek(0);
                break;
            case R.id.edit_clock_repeat_1:
                eventWeek(1);
                break;
            case R.id.edit_clock_repeat_2:
                eventWeek(2);
                break;
            case R.id.edit_clock_repeat_3:
                eventWeek(3);
                break;
            case R.id.edit_clock_repeat_4:
                eventWeek(4);
                break;
            case R.id.edit_clock_repeat_5:
                eventWeek(5);
                break;
            case R.id.edit_clock_repeat_6:
                eventWeek(6);
                break;
            case R.id.edit_clock_lain_rl:
                // The launching intent is reused, so ClockModeRingActivity also gets this screen's
                // extras. SPK carries the alarm's stored ring value.
                Intent intent = getIntent();
                intent.setClass(this, ClockModeRingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(SPK, alarmBean.getSpk());
                bundle.putString("SN", sn);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ALARM_BEAN);
                StaticUtils.enterAnimation(this);
                break;
            case R.id.edit_clock_mode_delete:
                eventDelete();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ALARM_BEAN && resultCode == RESULT_OK) {
            // The ring screen returns a list row; a stored 255 is still shown as row 0.
            alarmBean.setSpk(data.getIntExtra(SPK, 0));
            lainTv.setText(ringArray[alarmBean.getSpk() != 255 ? alarmBean.getSpk() : 0]);
        }
    }

    private void initViews() {
        // Each colour view is looked up as R.id.color_1 + i, so the eight ids must be consecutive.
        colorIv = new ImageView[8];

        View colorInclude = findViewById(R.id.edit_clock_night_light_color_include);
        for (int i = 0; i < colorIv.length; i++) {
            colorIv[i] = (ImageView) colorInclude.findViewById(R.id.color_1 + i);
        }

        hourNp = (NumberPicker) findViewById(R.id.edit_clock_hour);
        minNp = (NumberPicker) findViewById(R.id.edit_clock_min);

        weekCb = new CheckBox[7];
        // Index 0 holds repeat_7 and indexes 1 to 6 hold repeat_1 to repeat_6. inits, eventWeek
        // and eventSave use these same indexes on the alarm's week list.
        weekCb[0] = (CheckBox) findViewById(R.id.edit_clock_repeat_7);
        weekCb[1] = (CheckBox) findViewById(R.id.edit_clock_repeat_1);
        weekCb[2] = (CheckBox) findViewById(R.id.edit_clock_repeat_2);
        weekCb[3] = (CheckBox) findViewById(R.id.edit_clock_repeat_3);
        weekCb[4] = (CheckBox) findViewById(R.id.edit_clock_repeat_4);
        weekCb[5] = (CheckBox) findViewById(R.id.edit_clock_repeat_5);
        weekCb[6] = (CheckBox) findViewById(R.id.edit_clock_repeat_6);

        lainRl = (RelativeLayout) findViewById(R.id.edit_clock_lain_rl);

        lainTv = (TextView) findViewById(R.id.edit_clock_lain_value);

        deleteBt = (Button) findViewById(R.id.edit_clock_mode_delete);
    }

    private void initEvents() {
        for (ImageView anIvClock : colorIv) {
            anIvClock.setOnClickListener(this);
        }
        for (CheckBox anCb : weekCb) {
            anCb.setOnClickListener(this);
        }

        lainRl.setOnClickListener(this);

        deleteBt.setOnClickListener(this);
    }

    private void inits() {
        // clockModeBean must be present, because its alarm list is read right away.
        clockModeBean = getIntent().getParcelableExtra("CLOCK_MODE_BEAN");
        sn = getIntent().getStringExtra("SN");
        position = getIntent().getIntExtra("POSITION", 0);

        ringArray = getResources().getStringArray(R.array.sensor_ring);

        // With 3 alarms, POSITION 1 edits the second one, while POSITION 3 appends a new alarm at
        // index 3 set to the current time: 14:05 gives 14 * 60 + 5 = 845 minutes. A new alarm
        // cannot be deleted, so the delete button and mView are hidden.
        if (position < clockModeBean.getAlarm().size()) {
            alarmBean = clockModeBean.getAlarm().get(position);
        } else {
            alarmBean = new ClockModeBean.AlarmBean();
            Calendar calendar = Calendar.getInstance();
            alarmBean.setTime(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
            clockModeBean.getAlarm().add(alarmBean);

            deleteBt.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);

        }

        initNumberPicker();

        // 星期
        for (int i = 0; i < alarmBean.getWeek().size(); i++) {
            weekCb[i].setChecked(alarmBean.getWeek().get(i) == 1);
        }

        // 颜色
        for (int i = 0; i < colorIv.length; i++) {
            // Colour values, selected icons and unselected icons are each taken as consecutive
            // resource ids from a base id, so each group of eight must be declared in order. The
            // alarm's colour is matched by value; if nothing matches, no swatch shows as selected.
            selectColor[i] = this.getResources().getColor(R.color.c_00ffa0 + i);
            selectYes[i] = R.drawable.ic_circle_maker_yes_1 + i;
            selectNo[i] = R.drawable.ic_circle_maker_no_1 + i;


            colorIv[i].setImageResource(selectNo[i]);
            if (alarmBean.getColor() == selectColor[i]) {
                color[i] = true;
                colorIv[i].setImageResource(color[i] ? selectYes[i] : selectNo[i]);
            }
        }

        // 铃声
        lainTv.setText(ringArray[alarmBean.getSpk() != 255 ? alarmBean.getSpk() : 0]);
    }

    /**
     * 初始化选择器
     */
    private void initNumberPicker() {
        // 小时
        String[] strHours = new String[24];
        for (int i = 0; i < strHours.length; i++) {
            strHours[i] = StaticUtils.stringFormat("%02d", i);
        }
        hourNp.setDisplayedValues(strHours);
        hourNp.setMinValue(0);
        hourNp.setMaxValue(strHours.length - 1);
        // Time is counted in minutes since midnight, so 845 gives hour 14 here and minute 5 below.
        hourNp.setValue(alarmBean.getTime() / 60);

        // 分钟
        String[] strMins = new String[60];
        for (int i = 0; i < strMins.length; i++) {
            strMins[i] = StaticUtils.stringFormat("%02d", i);
        }
        minNp.setDisplayedValues(strMins);
        minNp.setMinValue(0);
        minNp.setMaxValue(strMins.length - 1);
        minNp.setValue(alarmBean.getTime() % 60);

    }

    /**
     * 星期单击
     */
    private void eventWeek(int position) {
        // The click has already toggled the box, so its new state is written as 1 or 0 at the same
        // index of the week list.
        alarmBean.getWeek().set(position, weekCb[position].isChecked() ? 1 : 0);
    }

    /**
     * 保存
     */
    private void eventSave() {
        // 判定有没有选择星期
        int choseCount = 0;
        // Counts the unchecked days. If all seven are 0, no repeat day is set, so a prompt is
        // shown and nothing is saved.
        for (int i = 0; i < weekCb.length; i++) {
            if (alarmBean.getWeek().get(i) == 0) choseCount++;
        }
        if (choseCount == 7) {
            StaticUtils.showCustomDialog(this, R.string.choose_week);
            return;
        }

        int hour = hourNp.getValue();
        int min = minNp.getValue();


        // Hour and minute are read only here, so picker changes are stored only on save; 7:30
        // becomes 450.
        alarmBean.setTime(hour * 60 + min);
        // Saving always enables the alarm.
        alarmBean.setEn(1);

        // With isDelete 0, the position and the blank alarm are never read. The whole list is
        // sent, including the edited or appended alarm.
        setClockMode(0, sn, clockModeBean.getAlarm(), 0, new ClockModeBean.AlarmBean());
    }

    // 闹钟颜色
    private int[] selectColor = new int[8];
    /**
     * selectYes and selectNo hold the icon ids shown when swatch i is or is not chosen, and color
     * marks the chosen swatch. Every index matches colorIv, and inits fills all four arrays.
     */
    private int[] selectYes = new int[8];
    private int[] selectNo = new int[8];
    private boolean[] color = new boolean[8];

    /**
     * 设置颜色选中
     */
    private void setColorIv(int position) {
        // Exactly one swatch ends up showing the selected icon, and only the tapped one writes its
        // colour value into alarmBean.
        for (int i = 0; i < colorIv.length; i++) {
            if (i == position) {
                color[position] = true;
                colorIv[position].setImageResource(color[position] ? selectYes[position] : selectNo[position]);
                alarmBean.setColor(selectColor[position]);
            } else {
                color[i] = false;
                colorIv[i].setImageResource(selectNo[i]);
            }
        }
    }

    /**
     * Flattens the alarm list into parallel lists, one entry per alarm in list order, and sends
     * them in a single request. isDelete 1 means the caller already removed remAlarmBean from
     * index position, so a failed reply or a network error puts it back at that index. On success
     * the bean, with the edit or the deletion applied, goes back to the caller.
     */
    private void setClockMode(final int position, String sn, List<ClockModeBean.AlarmBean> beanList, final int isDelete, final ClockModeBean.AlarmBean remAlarmBean) {
        List<Integer> enList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        List<Integer> spkList = new ArrayList<>();
        List<List<Integer>> weekList = new ArrayList<>();
        List<Integer> timeList = new ArrayList<>();

        for (ClockModeBean.AlarmBean alarmBean : beanList) {
            enList.add(alarmBean.getEn());
            colorList.add(alarmBean.getColor());
            // Stored ring rows become device codes: 0 or 255 send 255, and any other row n sends n
            // + 1, so row 4 sends 5.
            spkList.add(alarmBean.getSpk() == 255 || alarmBean.getSpk() == 0 ? 255 : alarmBean.getSpk() + 1);

            // Each alarm's week values are copied into a new list for the request.
            List<Integer> weekTemp = new ArrayList<>();
            for (Integer week : alarmBean.getWeek()) {
                weekTemp.add(week);
            }
            weekList.add(weekTemp);
            timeList.add(alarmBean.getTime());
        }

        RequestClient.setClockMode(mContext, sn, enList, colorList, spkList, weekList, timeList, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    // The caller gets the modified clockModeBean under CLOCK_MODE_BEAN, the same
                    // key this screen read it from.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CLOCK_MODE_BEAN", clockModeBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    defaultFinish();
                } else if (isDelete == 1) {
                    // 删除失败，恢复被删除的闹钟
                    clockModeBean.getAlarm().add(position, remAlarmBean);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (isDelete == 1) clockModeBean.getAlarm().add(position, remAlarmBean);
            }
        });
    }

    /**
     * 删除闹钟
     */
    private void eventDelete() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.delete_clock);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The alarm is kept before it is removed, so setClockMode can put it back at the
                // same index if the request fails. The list already lacks it when the request is
                // sent.
                final ClockModeBean.AlarmBean alarmBean = clockModeBean.getAlarm().get(position);

                clockModeBean.getAlarm().remove(position);

                setClockMode(position, sn, clockModeBean.getAlarm(), 1, alarmBean);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 铃声名
    private String[] ringArray;

    /**
     * Request code for the ring screen, checked in onActivityResult. SPK is the extra key that
     * both screens use for the ring value.
     */
    public static final int REQUEST_ALARM_BEAN = 0x01;
    public static final String SPK = "SPK";
}
