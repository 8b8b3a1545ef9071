/*
 * Edits one guard mode setup. It splits the launch sensors by type into motion and door lists,
 * marks the ones whose ids the incoming GuardModeBean already lists, and shows the bean's time
 * window, ring and light colour. Tapping a sensor row opens the sensor picker, which returns an
 * edited list under SENSOR_LIST; the time and ring screens share request code 3 and each return a
 * whole new bean. The seven colour images form a single-choice group whose value lives in
 * temSelectColor. OK gathers the chosen sensor ids, writes them and the colour into the bean,
 * sends it to the server and, on success, returns the bean to the caller.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.GuardModeBean;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardModeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the sensor picker; onActivityResult uses them to tell whether the returned
     * SENSOR_LIST replaces the motion list or the door list.
     */
    public static final int REQUEST_MOTION = 0x01;
    public static final int REQUEST_DOOR = 0x02;
    /**
     * Extra key shared with GuardModeChooseSensorActivity, used to pass a sensor list to the
     * picker and back.
     */
    public static String SENSOR_LIST = "SENSOR_LIST";
    @BindView(R.id.mode_title)
    MyTitleBar titleBar;

    private RelativeLayout doorSensorRl, humanSensorRl, startModeTimeRl, lainRl;
    private TextView doorSensorTv, humanSensorTv, startModeTimeTv, lainTv;
    /**
     * Parallel arrays of length seven, indexed by colour slot: colorIv holds the images,
     * selectColor the colour values, selectYes and selectNo the checked and unchecked drawables,
     * and color the checked flags.
     */
    private ImageView[] colorIv = new ImageView[7];
    /**
     * Stays 0 when the bean's colour matches no slot and no slot is tapped, and eventSave then
     * stores 0 as the colour.
     */
    private int temSelectColor; //选中的颜色
    private int[] selectColor = new int[7];
    private int[] selectYes = new int[7];
    private int[] selectNo = new int[7];
    private boolean[] color = new boolean[7];
    private GuardModeBean mGuardModeBean;
    /**
     * Filled from the launch extra in inits, then replaced by the picker's returned list; each
     * entry's choose flag marks it as selected.
     */
    private List<SensorDetailsInfo> motions = new ArrayList<>();
    private List<SensorDetailsInfo> doors = new ArrayList<>();
    /**
     * Device serial from the SN extra, passed to the server call and to the child screens.
     */
    private String sn;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_guard_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, true, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.security_mode));
        titleBar.setRightTitle(getString(R.string.ok));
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
        // Order matters: initViews must fill colorIv and the rows before initEvents attaches
        // listeners, and inits then paints them from the bean.
        initViews();
        initEvents();
        inits();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.mode_door_window_sensor_rl:
                // An empty list opens no picker; the dialog is shown and the click ends here.
                if (doors.size() == 0) {
                    StaticUtils.showCustomDialog(GuardModeActivity.this, R.string.no_door_sensor);
                    return;
                }
                intent(doors, REQUEST_DOOR);
                break;
            case R.id.mode_human_sensor_rl:
                if (motions.size() == 0) {
                    StaticUtils.showCustomDialog(GuardModeActivity.this, R.string.no_human_sensor);
                    return;
                }
                intent(motions, REQUEST_MOTION);
                break;
            // The time and ring screens both receive the current bean, and their result comes back
            // under request code 3.
            case R.id.mode_guard_timing_start_mode_rl:
                intent(GuardModeTimeActivity.class);
                break;
            case R.id.mode_guard_lain_rl:
                intent(GuardModeChooseRingActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 3 comes from either the time or the ring screen; both return a whole bean that
            // replaces the current one, so both text rows are redrawn. A spk of 255 is shown as
            // ring 0.
            if (requestCode == 3) {
                mGuardModeBean = data.getParcelableExtra("GUARD_MODE_BEAN");
                int spk = mGuardModeBean.getSpk();
                setTextView(mGuardModeBean.getTime(), spk != 255 ? spk : 0);
            } else if (requestCode == REQUEST_MOTION) {
                // The returned list replaces the old one, so the choose flags set in the picker
                // become the state that eventSave reads.
                motions = (List<SensorDetailsInfo>) data.getSerializableExtra(SENSOR_LIST);
                setSensorValueTv(motions, humanSensorTv);
            } else if (requestCode == REQUEST_DOOR) {
                doors = (List<SensorDetailsInfo>) data.getSerializableExtra(SENSOR_LIST);
                setSensorValueTv(doors, doorSensorTv);
            }
        }
    }

    private void initViews() {
        View mode = findViewById(R.id.mode_night_light_include);
        for (int i = 0; i < colorIv.length; i++) {
            // Relies on the seven colour ids being consecutive integers, so slot i maps to color_1
            // + i.
            colorIv[i] = mode.findViewById(i + R.id.color_1);
        }
        doorSensorRl = findViewById(R.id.mode_door_window_sensor_rl);
        humanSensorRl = findViewById(R.id.mode_human_sensor_rl);
        startModeTimeRl = findViewById(R.id.mode_guard_timing_start_mode_rl);
        lainRl = findViewById(R.id.mode_guard_lain_rl);

        doorSensorTv = findViewById(R.id.mode_door_window_sensor_value);
        humanSensorTv = findViewById(R.id.mode_human_sensor_value);
        startModeTimeTv = findViewById(R.id.mode_guard_timing_start_mode_value);
        lainTv = findViewById(R.id.mode_guard_lain_value);
    }

    private void initEvents() {
        for (ImageView iv : colorIv) {
            iv.setOnClickListener(this);
        }
        doorSensorRl.setOnClickListener(this);
        humanSensorRl.setOnClickListener(this);
        startModeTimeRl.setOnClickListener(this);
        lainRl.setOnClickListener(this);
    }

    private void inits() {
        mGuardModeBean = getIntent().getParcelableExtra("GUARD_MODE_BEAN");
        if (mGuardModeBean == null) {
            mGuardModeBean = new GuardModeBean();
        }
        // The launch intent must carry extras holding a sensor_info list; sensors of any type
        // other than 20 or 21 are dropped.
        List<SensorDetailsInfo> sensorInfo = (List<SensorDetailsInfo>) getIntent().getExtras().getSerializable("sensor_info");
        sn = getIntent().getStringExtra("SN");
        for (SensorDetailsInfo info : sensorInfo) {
            int sensorType = info.getSensorType();
            // 20: motion sensor, 21: door/window sensor
            if (sensorType == 20) {
                motions.add(info);
            } else if (sensorType == 21) {
                doors.add(info);
            }
        }

        for (int i = 0; i < selectColor.length; i++) {
            // Uses the same consecutive-id rule as initViews: the colour and drawable ids for slot
            // i are the first id plus i.
            selectColor[i] = getResources().getColor(i + R.color.system_red);
            selectYes[i] = i + R.drawable.color_navy_red_circle_yes;
            selectNo[i] = i + R.drawable.color_navy_red_circle_no;
            // Every slot starts unchecked; only a slot whose colour equals the bean's colour is
            // then checked and copied into temSelectColor.
            colorIv[i].setImageResource(selectNo[i]);
            if (mGuardModeBean.getColor() == selectColor[i]) {
                temSelectColor = selectColor[i];
                color[i] = true;
                colorIv[i].setImageResource(color[i] ? selectYes[i] : selectNo[i]);
            }
        }
        int spk = mGuardModeBean.getSpk();
        setTextView(mGuardModeBean.getTime(), spk != 255 ? spk : 0);
        // Motions, then doors, are marked from the bean's seid list before their summaries are
        // drawn.
        initSensorValueTv(motions, humanSensorTv);
        initSensorValueTv(doors, doorSensorTv);
    }

    private void initSensorValueTv(List<SensorDetailsInfo> sensors, TextView tv) {
        // Each id in the bean marks at most one sensor, because the inner loop stops at the first
        // match; ids that match no sensor are ignored.
        for (String seid : mGuardModeBean.getSeid()) {
            for (SensorDetailsInfo info : sensors) {
                if (info.getId().equals(seid)) {
                    info.setChoose(true);
                    break;
                }
            }
        }
        setSensorValueTv(sensors, tv);
    }

    /**
     * time must hold at least two minute counts, start then end, and each is split into hours and
     * minutes, so 1290 and 450 show as 21:30-07:30. spk must be a valid index into the sensor_ring
     * array.
     */
    private void setTextView(List<Integer> time, int spk) {
        int startTime = time.get(0);
        int endTime = time.get(1);
        startModeTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d"
                , startTime / 60, startTime % 60, endTime / 60, endTime % 60));
        lainTv.setText(getResources().getStringArray(R.array.sensor_ring)[spk]);
    }

    /**
     * Keeps the colours single-choice: the tapped slot is checked and its colour is stored in
     * temSelectColor, and every other slot is cleared.
     */
    private void setColorIv(int Position) {
        for (int i = 0; i < colorIv.length; i++) {
            if (i == Position) {
                color[Position] = true;
                colorIv[Position].setImageResource(color[Position] ? selectYes[Position] : selectNo[Position]);
                temSelectColor = selectColor[Position];
            } else {
                color[i] = false;
                colorIv[i].setImageResource(selectNo[i]);
            }
        }
    }

    /**
     * Reuses the activity's own launch intent, so the picker also receives the original extras,
     * such as SN and sensor_info, alongside the list under SENSOR_LIST.
     */
    private void intent(List<SensorDetailsInfo> sensorInfo, int code) {
        Intent intent = getIntent();
        intent.setClass(this, GuardModeChooseSensorActivity.class);
        intent.putExtra(SENSOR_LIST, (Serializable) sensorInfo);
        startActivityForResult(intent, code);
        StaticUtils.enterAnimation(this);

    }

    /**
     * Starts the time or ring screen with a fresh intent that carries only the current bean and
     * the serial.
     */
    private void intent(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        Bundle bundle = new Bundle();
        bundle.putParcelable("GUARD_MODE_BEAN", mGuardModeBean);
        intent.putExtras(bundle);
        intent.putExtra("SN", sn);
        startActivityForResult(intent, 3);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Joins the names of the chosen sensors with commas and drops the last comma, so chosen A and
     * B show as A,B; when none are chosen the row shows the not-set text.
     */
    private void setSensorValueTv(List<SensorDetailsInfo> sensor, TextView mTv) {
        StringBuilder sb = new StringBuilder();
        for (SensorDetailsInfo info : sensor) {
            if (info.isChoose()) {
                sb.append(info.getName());
                sb.append(",");
            }
        }
        if (sb.length() > 1) {
            mTv.setText(sb.delete(sb.length() - 1, sb.length()).toString());
        } else {
            mTv.setText(R.string.not_set_operation);
        }
    }

    private void eventSave() {
        // Ids are gathered motions first, then doors; when none are chosen, nothing is sent and a
        // dialog asks for a sensor.
        List<String> seid = new ArrayList<>();
        addSeid(seid, motions);
        addSeid(seid, doors);
        if (seid.size() == 0) {
            StaticUtils.showCustomDialog(GuardModeActivity.this, R.string.please_choose_sensor);
            return;
        }
        // The bean is updated before the request, so its seid, en, msg and colour keep these
        // values even if the server call fails.
        mGuardModeBean.setSeid(seid);
        mGuardModeBean.setEn(1);
        mGuardModeBean.setMsg(1);
        mGuardModeBean.setColor(temSelectColor);
        // Time, ring and week go out as the bean already holds them, whether they came from the
        // launch extra or from the child screens.
        setGuardMode(sn, mGuardModeBean.getEn(), mGuardModeBean.getSeid(), mGuardModeBean.getTime()
                , mGuardModeBean.getSpk(), mGuardModeBean.getColor(), mGuardModeBean.getWeek(), mGuardModeBean.getMsg());
    }

    private void setGuardMode(String sn, int en, List<String> seid, List<Integer> time
            , int spk, int color, List<Integer> week, int msg) {
        // A ring index of 0 or 255 is sent as 255. Any other spk is sent as spk + 1, so 2 goes out as 3.
        RequestClient.setGuardMode(mContext, sn, en, seid, time, spk == 255 || spk == 0 ? 255 : spk + 1, color, week, msg, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // Only a successful response returns the bean as the result and closes the screen;
                // otherwise the screen stays open.
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GUARD_MODE_BEAN", mGuardModeBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    defaultFinish();
                }
            }
        });
    }

    /**
     * Appends the ids of chosen sensors to seid in list order and returns that same list.
     */
    private List<String> addSeid(List<String> seid, List<SensorDetailsInfo> sensor) {
        for (SensorDetailsInfo info : sensor) {
            if (info.isChoose()) {
                seid.add(info.getId());
            }
        }
        return seid;
    }
}
