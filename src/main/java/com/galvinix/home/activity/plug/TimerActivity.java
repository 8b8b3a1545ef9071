/*
 * Shows and drives a countdown timer for one socket of a device. The user picks hours and minutes
 * or a preset, and the activity sends the delay and an on/off action to the server while a local
 * CountDownTimer mirrors the remaining time. onCreate resumes a running countdown when the
 * TimerInfo extra has surplus time left, and otherwise presets the on/off checkbox. eventStart
 * turns the pickers or the 30-second flag into countSec and calls setTimer, whose success callback
 * starts or cancels myCountDownTimer. It also swaps between the running layout
 * (timerStartVisibility) and the setup layout (timerStopVisibility). Each tick reformats the
 * labels through cal, and finishing restores the setup layout.
 */
package com.galvinix.home.activity.plug;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.TimerInfo;
import com.galvinix.home.net.JSONParseUtils;
import android.os.CountDownTimer;
import com.galvinix.home.tool.KeyboardUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class TimerActivity extends BaseActivity implements NumberPicker.OnScrollListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Assigned in setTitleBar. onCreate sets the title on it right after super.onCreate, so it
     * must already be assigned by then.
     */
    MyTitleBar titleBar;
    @BindView(R.id.timer_hour)
    TextView mTimerHourTv;
    @BindView(R.id.timer_min)
    TextView mTimerMinTv;
    @BindView(R.id.timer_sec)
    TextView mTimerSecTv;
    @BindView(R.id.timer_hour_np)
    NumberPicker mHourNp;
    @BindView(R.id.timer_min_np)
    NumberPicker mMinNp;
    @BindView(R.id.timer_numberPicker_rl)
    RelativeLayout mTimerNumberPickerRl;
    @BindView(R.id.timer_status_tv)
    TextView mTimerStatusTv;
    @BindView(R.id.timer_tickView_rl)
    RelativeLayout mTimerTickViewRl;
    @BindView(R.id.timer_key_ll)
    LinearLayout mTimerKeyLy;
    @BindView(R.id.timer_pic_ll)
    LinearLayout mTimerPicLl;
    @BindView(R.id.timer_status_start)
    TextView mTimerStatusStartTv;
    @BindView(R.id.timer_status_stop)
    TextView mTimerStatusStopTv;
    @BindView(R.id.timer_turn_on_cb)
    CheckBox timerTurnOnCb;

    //自定义倒计时类对象
    MyCountDownTimer myCountDownTimer;
    /**
     * Zero-based index into the device's pname and switchX lists. The server slot sent is this
     * value plus one.
     */
    int mPosition;
    DeviceInfo mInfo;
    TimerInfo mTimerInfo;
    //时、分、秒及总秒数
    private int hour, min, sec, countSec;
    //30秒
    private boolean isOnclick30s;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext, R.color.line);
        Bundle bundle = getIntent().getExtras();
        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        mTimerInfo = (TimerInfo) bundle.getSerializable("plugTimer");
        mPosition = bundle.getInt("position");

        titleBar.setAppTitle(mInfo.getPname().get(mPosition));
        initNumberPicker();

        mHourNp.setOnScrollListener(this);
        mMinNp.setOnScrollListener(this);
        timerTurnOnCb.setOnCheckedChangeListener(this);

        // A nonzero surplus time, in seconds, resumes the running view; for example, 90 starts a
        // 90000 ms countdown ticking every 1000 ms. countSec is restored from the delay time.
        if (mTimerInfo.getSurplusTime() != 0) {
            hour = mTimerInfo.getHour();
            min = mTimerInfo.getMinutes();
            sec = mTimerInfo.getSeconds();
            countSec = mTimerInfo.getDelayTime();
            mTimerHourTv.setText(String.format(Locale.getDefault(), "%02d", hour));
            mTimerMinTv.setText(String.format(Locale.getDefault(), "%02d", min));
            mTimerSecTv.setText(String.format(Locale.getDefault(), "%02d", sec));
            timerStartVisibility(mTimerInfo.getSwitchX() == 1);
            myCountDownTimer = new MyCountDownTimer(mTimerInfo.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();
        } else {
            // With no timer running, the checkbox starts checked when this socket's switch value
            // is 0.
            timerTurnOnCb.setChecked(mInfo.getPowerPlugInfo().getSwitchX().get(mPosition) == 0);
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
        KeyboardUtils.hideSoftInput(mContext);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Cancelling here stops ticks from updating views after the activity is destroyed.
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // The back key is handled through onBackPressed and consumed, so it does not reach the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Splits seconds into clock fields; for example, 3725 gives 01:02:05. Hours are not wrapped at
     * 24.
     */
    public void cal (long time) {
        long hh, mm, ss;
        ss = time % 60;
        mm = (time / 60) % 60;
        hh = time / 3600;
        mTimerHourTv.setText(String.format(Locale.getDefault(), "%02d", hh));
        mTimerMinTv.setText(String.format(Locale.getDefault(), "%02d", mm));
        mTimerSecTv.setText(String.format(Locale.getDefault(), "%02d", ss));
    }


    @Override
    protected void getLayout () {
        setContentView(R.layout.activity_timer);
    }

    @Override
    protected void setTitleBar () {
        titleBar = (MyTitleBar) findViewById(R.id.timer_titleBar);
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.signup_arrow_select);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick (View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.timer_5m, R.id.timer_30s, R.id.timer_1m, R.id.timer_30m, R.id.timer_status_start, R.id.timer_status_stop})
    public void onClick (View view) {
        switch (view.getId()) {
            // Each preset first zeroes both pickers, then sets only the minutes.
            case R.id.timer_5m:
                emptyNumberPicker();
                mMinNp.setValue(5);
                eventStart();
                break;
            case R.id.timer_30s:
                emptyNumberPicker();
                // The 30-second preset leaves both pickers at zero and relies on this flag, which
                // eventStart reads and then clears.
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.timer_1m:
                emptyNumberPicker();
                mMinNp.setValue(1);
                eventStart();
                break;
            case R.id.timer_30m:
                emptyNumberPicker();
                mMinNp.setValue(30);
                eventStart();
                break;
            case R.id.timer_status_start:
                eventStart();
                break;
            case R.id.timer_status_stop: // 停止
                // A delay of 0 with onoff 0 sends the stop request, and the callback then takes
                // its cancel branch.
                setTimer(this, mInfo.getSn(), mPosition + 1, 0, 0);
                break;
        }
    }

    public void setTimer (final Activity context, String deviceID, int slot, int onoff, final int delay) {
        // 获取定时器的时刻
        long getTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        getTime /= 1000;
        // 把夏令时算进去
        getTime += StaticUtils.getDaylightZeon() * 60 * 60;

        RequestClient.setTimer(context, deviceID, slot, onoff, (int) getTime, delay, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse (JSONObject baseJson) {
                if (JSONParseUtils.isSuccessRequest(context, baseJson)) {
                    // A positive delay means a start, so any previous countdown is replaced. The
                    // new one is sized from the countSec field, which eventStart sets to the same
                    // value as delay.
                    if (delay > 0) {
                        timerStartVisibility(timerTurnOnCb.isChecked());
                        if (myCountDownTimer != null)
                            myCountDownTimer.cancel();
                        myCountDownTimer = new MyCountDownTimer(countSec * 1000, 1000);
                        myCountDownTimer.start();
                    } else {
                        myCountDownTimer.cancel();
                        timerStopVisibility();
                    }
                }
            }

            @Override
            public void onFinish () {
                super.onFinish();
            }
        });
    }


    /**
     * CheckBox的状态改变监听
     */
    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
        timerTurnOnCb.setText(getString(isChecked ? R.string.on_lower : R.string.off_lower));
    }

    @Override
    public void onScrollStateChange (NumberPicker view, int scrollState) {

        // Every scroll state is checked, so the pickers never rest at 00:00 and the minute picker
        // is bumped to 1 instead.
        if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_FLING) {

            if (mMinNp.getValue() == 0 && mHourNp.getValue() == 0) {
                mMinNp.setValue(1);
            }
        }
    }

    /**
     * 初始化时、分的NumberPicker
     */
    private void initNumberPicker () {

        //时
        String[] hourStr = new String[24];
        // Builds labels 00 to 23. The displayed-values array must match the picker's range, which
        // is why the maximum is derived from its length.
        for (int i = 0; i < 24; i++) {
            hourStr[i] = String.format(Locale.getDefault(), "%02d", i);
        }
        mHourNp.setDisplayedValues(hourStr);
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(hourStr.length - 1);
        mHourNp.setValue(0);

        //分
        String[] minStr = new String[60];
        for (int i = 0; i < 60; i++) {
            minStr[i] = String.format(Locale.getDefault(), "%02d", i);
        }
        mMinNp.setDisplayedValues(minStr);
        mMinNp.setMinValue(0);
        mMinNp.setMaxValue(minStr.length - 1);
        // The minute picker starts at 1, so a plain start is never zero length.
        mMinNp.setValue(1);
    }

    private void emptyNumberPicker () {
        mHourNp.setValue(0);
        mMinNp.setValue(0);
    }

    private void eventStart () {

        mTimerHourTv.setText("00");
        mTimerMinTv.setText("00");
        mTimerSecTv.setText("00");
        // From the pickers, the total is hour*3600 + min*60. For example, 1 h 30 min gives 5400
        // seconds, while the 30-second preset gives 30.
        if (!isOnclick30s) {
            if (mHourNp.getValue() == 0 && mMinNp.getValue() == 0) {
                mMinNp.setValue(1);
                min = 1;
            } else {
                min = mMinNp.getValue();
            }
            hour = mHourNp.getValue();
            sec = 0;
            mTimerHourTv.setText(String.format(Locale.getDefault(), "%02d", hour));
            mTimerMinTv.setText(String.format(Locale.getDefault(), "%02d", min));
        } else {
            hour = min = 0;
            sec = 30;
            mTimerSecTv.setText(String.format(Locale.getDefault(), "%02d", sec));
        }
        countSec = hour * 3600 + min * 60 + sec;
        // onoff is 1 when the checkbox is checked and 0 otherwise.
        setTimer(this, mInfo.getSn(), mPosition + 1, timerTurnOnCb.isChecked() ? 1 : 0, countSec);
        // The flag is cleared so that the next start reads the pickers again.
        isOnclick30s = false;
    }

    /**
     * 显示停止定时器的view
     *
     * @param isTurnOn 点击时的开关状态
     */
    public void timerStartVisibility (boolean isTurnOn) {
        mTimerStatusStartTv.setVisibility(View.GONE);
        mTimerStatusStopTv.setVisibility(View.VISIBLE);
        mTimerNumberPickerRl.setVisibility(View.GONE);
        mTimerPicLl.setVisibility(View.GONE);
        mTimerTickViewRl.setVisibility(View.VISIBLE);
        mTimerKeyLy.setVisibility(View.GONE);
        timerTurnOnCb.setVisibility(View.GONE);
        mTimerStatusTv.setVisibility(View.VISIBLE);
        // The running layout states whether the socket will turn on or off when the countdown
        // ends.
        mTimerStatusTv.setText(isTurnOn ? getResources().getString(R.string.turn_on) : getResources().getString(R.string.turn_off));
    }

    /**
     * 显示开始定时器的view
     */
    public void timerStopVisibility () {
        mTimerStatusStartTv.setVisibility(View.VISIBLE);
        mTimerStatusStopTv.setVisibility(View.GONE);
        mTimerNumberPickerRl.setVisibility(View.VISIBLE);
        mTimerPicLl.setVisibility(View.VISIBLE);
        mTimerTickViewRl.setVisibility(View.GONE);
        mTimerKeyLy.setVisibility(View.VISIBLE);
        timerTurnOnCb.setVisibility(View.VISIBLE);
        mTimerStatusTv.setVisibility(View.GONE);
    }

    /**
     * 每次计时刷新剩余时间，结束时恢复开始定时器的view
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer (long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick (long millisUntilFinished) {
            // Updates are skipped while the activity is finishing, so no label changes land on a
            // closing screen.
            if (!TimerActivity.this.isFinishing()) {
                // Integer division floors the value; for example, 59999 ms shows as 59 seconds.
                cal(millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish () {
            if (!TimerActivity.this.isFinishing()) {
                // When the countdown ends, the setup layout returns so a new timer can be chosen.
                timerStopVisibility();
            }
        }
    }
}
