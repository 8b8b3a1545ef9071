/*
 * Waits for a new sensor to appear under a hub. It reads the hub and sensor type from extras,
 * starts a 60 s countdown and polls the hub's sensor list through Handler message 1. The first
 * reply records the existing sensor ids, and each later successful reply is checked against them.
 * The first unseen id cancels the countdown and opens AddNewSensorFailureOrSuccessActivity with
 * that sensor. If the countdown ends first, the same screen opens with an empty SensorDetailsInfo.
 * The cancel button and title-bar back send editProbeManage and close only when it succeeds.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewSensorActivity extends BaseActivity {

    @BindView(R.id.sensor_title)
    MyTitleBar titleBar;
    @BindView(R.id.add_smart_sense)
    ImageView mAddSmartSense;
    @BindView(R.id.add_smart_probe)
    ImageView mAddSmartProbe;
    @BindView(R.id.add_smart_finger)
    ImageView mAddSmartFinger;
    @BindView(R.id.cancel_button)
    Button mCancelButton;
    @BindView(R.id.add_count_down)
    TextView mCountDown;

    /**
     * The two animations play in turn on the finger image, each starting the other when it ends,
     * so the hint moves back and forth until the screen closes.
     */
    private Animation mLeftAnimation,//从右向左
            mRightAnimation;//从左向右
    private DeviceInfo mInfo;//主机设备信息
    /**
     * Stays null until the first successful poll, then holds the ids present at that moment as the
     * baseline for spotting a new sensor.
     */
    private ArrayList<String> idList;//增加传感器前后进行数据比较---传感器id

    public static final String SENSOR_DETAILS_INFO = "SENSOR_DETAILS_INFO";
    public static final String POSITION = "POSITION";


    /**
     * Indexes both four-entry arrays in init, so values outside 0 to 3 throw
     * ArrayIndexOutOfBoundsException there.
     */
    private int position;//根据传感器类型设置探针图片

    /**
     * what == 1 is the only message that does anything: each one triggers a single sensor query.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                querySensorInfo(mInfo.getSn());
            }
            return false;
        }
    });
    /**
     * Counts down 60 000 ms in 1000 ms ticks and shows whole seconds left, so 42 500 ms displays
     * "42s". When it finishes it opens the result screen with an empty SensorDetailsInfo, and
     * startActivity also closes this screen.
     */
    private final CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //展示倒计时
            mCountDown.setText(String.format(Locale.getDefault(), "%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            startActivity(new SensorDetailsInfo());
        }
    };

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_sensor);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                cancelProbe();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a later onFinish from opening the result screen after this one is
        // gone.
        mTimer.cancel();
    }

    @Override
    protected void onResume() {
        // Restarts the flashing background each time the screen becomes visible.
        super.onResume();
        mAddSmartSense.setBackgroundResource(R.drawable.smart_link_green_flashing_one);
        AnimationDrawable animationDrawable = (AnimationDrawable) mAddSmartSense.getBackground();
        animationDrawable.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // No polling happens while the screen is hidden; onRestart posts a fresh poll.
        mHandler.removeMessages(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Polling starts again when the screen comes back.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    @OnClick(R.id.cancel_button)
    public void onClick() {
        cancelProbe();
    }

    private void initEvent() {
        mLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.finger_right_left);
        mRightAnimation = AnimationUtils.loadAnimation(this, R.anim.finger_left_right);
        // Starts the back-and-forth chain; the listeners are set right after, before the first
        // animation can end.
        mAddSmartFinger.startAnimation(mLeftAnimation);
        mLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAddSmartFinger.startAnimation(mRightAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mRightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAddSmartFinger.startAnimation(mLeftAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void init() {
        // Expects a DeviceInfo under "esi_Device_Info" and a type index under POSITION, which
        // defaults to 0.
        Bundle bundle = getIntent().getExtras();
        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        position = bundle.getInt(POSITION, 0);
        titleBar.setAppTitle(getString(new int[]{R.string.montion_sensor, R.string.door_sensor,
                R.string.smoke_sensor, R.string.door_bell}[position]));
        mAddSmartProbe.setImageResource(new int[]{R.drawable.ic_motion2, R.drawable.ic_door2, R.drawable.ic_smoke2, R.drawable.ic_door_bell2}[position]);
        //开启倒计时
        mTimer.start();
        // The first poll runs at once so the baseline ids are recorded right away.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 查询主机下的所有传感器
     */
    public void querySensorInfo(String sn) {
        RequestClient.querySensorInfo(mContext, sn, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // Only a successful reply to a screen that is not closing schedules the next poll.
                // After a failed one, polling ends while the countdown keeps running.
                if (!isFinishing() && JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    // Parses the sensors that belong to this hub's sn.
                    List<SensorDetailsInfo> sensorInfo = JSONParseUtils.parseSensorDetailsData(
                            response, mInfo.getSn());
                    //如果是null说明是第一次进入，记录当前所有的id
                    if (idList == null) {
                        idList = new ArrayList<>();
                        for (SensorDetailsInfo info : sensorInfo) {
                            idList.add(info.getId());
                        }
                    } else {
                        //如果不等于说明已经有新的增加
                        for (SensorDetailsInfo info : sensorInfo) {
                            if (!idList.contains(info.getId())) {
                                // The countdown is cancelled before the screen opens, so onFinish
                                // cannot open a second one; return skips scheduling another poll.
                                mTimer.cancel();
                                startActivity(info);
                                mHandler.removeMessages(1);
                                return;
                            }
                        }
                    }
                    // Next poll in 3 s, replacing one that a restart already posted.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 3 * 1000);
                }
            }
        });
    }

    /**
     * Passes the hub under "sensor_info", the detected sensor under SENSOR_DETAILS_INFO and the
     * type under POSITION, then finishes this screen and plays the enter transition.
     */
    private void startActivity(SensorDetailsInfo info) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(mContext, AddNewSensorFailureOrSuccessActivity.class);
        bundle.putSerializable("sensor_info", mInfo);
        bundle.putSerializable(SENSOR_DETAILS_INFO, info);
        bundle.putInt(POSITION, position);
        intent.putExtras(bundle);
        startActivity(intent);
        defaultFinish();
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * Sends editProbeManage for the hub's sn with 0 and an empty string. If the reply is not a
     * success, the screen stays open and the countdown and polling go on.
     */
    private void cancelProbe() {
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 0, "", new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    defaultFinish();
                    mTimer.cancel();
                    mHandler.removeMessages(1);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen without the editProbeManage request that cancel sends; it
        // drops any pending poll and leaves the timer to onDestroy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            defaultFinish();
            mHandler.removeMessages(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
