/*
 * Shows and edits the timers of a power plug in one of two layouts, chosen by
 * mInfo.getDeviceType(). Type 1 gets a single-port panel with hour and minute pickers, preset
 * buttons and a local CountDownTimer that mirrors the device countdown. Every other type gets a
 * swipe-to-refresh list backed by SixTimerListAdapter; for type 6, a Handler runnable also ticks
 * each timer's remaining seconds once per second. QueryTimerData fetches and parses timers into
 * mTimerList, then routes them by device type, while setTimer sends a new delay and flips the
 * panel between picker and countdown views. updateFragmentData must supply mInfo before the view
 * is created, because init and the lifecycle callbacks dereference it.
 */
package com.galvinix.home.fragment.power_plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galvinix.home.R;
import com.galvinix.home.activity.plug.TimerActivity;
import com.galvinix.home.adapter.SixTimerListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.TimerInfo;
import com.galvinix.home.fragment.BasePowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import android.os.CountDownTimer;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class TimerFragment extends BasePowerFragment implements SwipeRefreshLayout.OnRefreshListener,
        NumberPicker.OnScrollListener, CompoundButton.OnCheckedChangeListener, SixTimerListAdapter.CallBack {

    @BindView(R.id.plug_timer_SwipeRefresh)
    SwipeRefreshLayout mPlugTimeSwipeRefresh;
    @BindView(R.id.time_six_recyclerView)
    RecyclerView mTimerSixRecyclerView;
    @BindView(R.id.timer_plug_six_pic_ll)
    LinearLayout mTimePlugSixPicLl;
    @BindView(R.id.six_port_one_port_timer_hour)
    TextView mTimerHourTv;
    @BindView(R.id.six_port_one_port_timer_hour_np)
    NumberPicker mHourNp;
    @BindView(R.id.six_port_one_port_timer_min)
    TextView mTimerMinTv;
    @BindView(R.id.six_port_one_port_timer_min_np)
    NumberPicker mMinNp;
    @BindView(R.id.six_port_one_port_timer_numberPicker_rl)
    RelativeLayout mTimerNumberPickerRl;
    @BindView(R.id.six_port_one_port_timer_turn_on_cb)
    CheckBox sixPortOnePortTimerTurnOnCb;
    @BindView(R.id.six_port_one_port_timer_key_ly)
    LinearLayout mTimerKeyLy;
    @BindView(R.id.six_port_one_port_timer_sec)
    TextView mTimerSecTv;
    @BindView(R.id.six_port_one_port_timer_tickView_rl)
    RelativeLayout mTimerTickViewRl;
    @BindView(R.id.six_port_one_port_timer_status_start)
    TextView mTimerStatusStartTv;
    @BindView(R.id.six_port_one_port_timer_status_stop)
    TextView mTimerStatusStopTv;
    @BindView(R.id.six_port_one_port_timer_status_tv)
    TextView mTimerStatusTv;

    @BindView(R.id.six_port_one_port_ly)
    LinearLayout sixPortOnePortLy;

    /**
     * Set only through updateFragmentData; every request reads the serial number and device type
     * from it.
     */
    private DeviceInfo mInfo;
    private Unbinder mUnbinder;
    /**
     * Built only in the non-type-1 branch of init, so it stays null for type 1 and adapter calls
     * must not run in that mode.
     */
    SixTimerListAdapter adapter;
    private int hour;
    private int min;
    private int sec;
    /**
     * Total delay in seconds, derived from hour, min and sec.
     */
    private int countSec;
    /**
     * One-shot flag set by the 30-second button; eventStart reads it and then clears it.
     */
    private boolean isOnclick30s;
    /**
     * Replaced on each new countdown; callers cancel the previous one where they check for it.
     */
    MyCountDownTimer myCountDownTimer;

    /**
     * Replaced wholesale by every successful query; updateRun mutates the TimerInfo items in
     * place.
     */
    List<TimerInfo> mTimerList = new ArrayList<>();
    private final int REFRESH_MARK_WHAT = 1000;  //消息
    /**
     * Delay in milliseconds between a refresh request and the actual query.
     */
    private final int REFRESH_DELAY_TIME = 600;
    /**
     * Mirrors onHiddenChanged so onResume can skip refreshing while the fragment is hidden.
     */
    private boolean mHidden = false;  //是否隐藏Fragment


    public TimerFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer, container, false);
        // Binds the @BindView fields to this view; mUnbinder releases them in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the bound views are non-null by the time init touches them.
        init();
    }

    private void init() {
        if (mInfo.getDeviceType() == 1) {
            sixPortOnePortLy.setVisibility(View.VISIBLE);
            mHourNp.setOnScrollListener(this);
            mMinNp.setOnScrollListener(this);
            initNumberPicker();
            sixPortOnePortTimerTurnOnCb.setOnCheckedChangeListener(this);
            // Passes true so the request shows its own progress, because this layout has no
            // refresh spinner.
            QueryTimerData(getActivity(), mInfo.getSn(), 0, mInfo.getDeviceType(), true);

        } else {
            mPlugTimeSwipeRefresh.setVisibility(View.VISIBLE);
            mPlugTimeSwipeRefresh.setColorSchemeResources(R.color.mainColor_normal,
                    R.color.mainColor_pressed, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            mPlugTimeSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
            // 1 is the value of SwipeRefreshLayout.DEFAULT, the normal spinner size.
            mPlugTimeSwipeRefresh.setSize(1);
            mPlugTimeSwipeRefresh.setOnRefreshListener(this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mTimerSixRecyclerView.setLayoutManager(mLayoutManager);
            mTimerSixRecyclerView.addItemDecoration(new DividerItemDecoration(
                    getActivity(), R.drawable.divider_bg, 1));
            mTimerSixRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mTimerSixRecyclerView.setHasFixedSize(true);
            // The adapter starts with the same list instance; later data arrives through setData.
            adapter = new SixTimerListAdapter(getActivity(), mTimerList, mInfo);
            mTimerSixRecyclerView.setAdapter(adapter);
            adapter.setCallBackListener(this);
        }
    }

    /**
     * Picker index equals the displayed value: hours "00".."23" and minutes "00".."59". The minute
     * picker starts at 1, so the default delay is 00:01 rather than zero.
     */
    private void initNumberPicker() {

        String[] hourValues = new String[24];
        for (int i = 0; i < hourValues.length; i++) {
            hourValues[i] = String.format(Locale.getDefault(), "%02d", i);
        }
        mHourNp.setDisplayedValues(hourValues);
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(hourValues.length - 1);
        mHourNp.setValue(0);
        String[] minValues = new String[60];
        for (int i = 0; i < minValues.length; i++) {
            minValues[i] = String.format(Locale.getDefault(), "%02d", i);
        }

        mMinNp.setDisplayedValues(minValues);
        mMinNp.setMinValue(0);
        mMinNp.setMaxValue(minValues.length - 1);
        mMinNp.setValue(1);
    }

    @Override
    public void updateFragmentData(DeviceInfo info) {
        this.mInfo = info;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mInfo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Queries through a delayed handler message instead of calling directly. The swipe spinner
        // stays up until the request's onFinish clears it.
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, REFRESH_DELAY_TIME);
    }

    /**
     * The callback returns false, which lets the Handler's own no-op handleMessage also run.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_MARK_WHAT) {
                // Passes false because the swipe spinner already signals progress.
                QueryTimerData(getActivity(), mInfo.getSn(), 0, mInfo.getDeviceType(), false);

            }
            return false;
        }
    });

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (hidden) {

            // Stops the per-second list loop and the local countdown, so no view updates run while
            // the fragment is hidden.
            mHandler.removeCallbacks(updateRun);
            if (myCountDownTimer != null)
                myCountDownTimer.cancel();
        } else {
            if (mInfo.getDeviceType() == 1) {
                // Resets to picker mode first; if the query then finds a running timer, initTick
                // switches to the countdown view.
                timerStopVisibility();
                QueryTimerData(getActivity(), mInfo.getSn(), 0, mInfo.getDeviceType(), true);
            } else {
                //开启下拉刷新
                mHandler.removeCallbacks(updateRun);
                // Posted so setRefreshing runs after the layout pass; onRefresh then schedules the
                // query whose onFinish hides the spinner.
                mPlugTimeSwipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mPlugTimeSwipeRefresh.setRefreshing(true);
                    }
                });
                onRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mHidden) {
            System.out.println("TimerFragment==onResume()");

            // Only type 6 re-queries on resume; other types refresh on swipe or when they become
            // visible again.
            if (mInfo.getDeviceType() == 6) {

                mHandler.removeCallbacks(updateRun);
                mPlugTimeSwipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mPlugTimeSwipeRefresh.setRefreshing(true);
                    }
                });

                onRefresh();
            }
        }
    }


    /**
     * 查询时间策略
     */
    public void QueryTimerData(final Activity context, final String sn, final int port, final int deviceType, boolean showProgress) {

        // Skips the request when the fragment has no activity, such as after detaching.
        if (context == null) return;

        RequestClient.QueryTimer(context, sn, port, new RequestCallback<JSONObject>(showProgress, true) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    // Replaces the list reference; type 6 reaches the adapter through updateRun,
                    // other list types through setData right here.
                    mTimerList = JSONParseUtils.parsePlugTimerData(response);
                    if (deviceType == 6) {
                        // keep a single countdown loop running
                        mHandler.removeCallbacks(updateRun);
                        mHandler.post(updateRun);
                    } else if (deviceType != 1) {
                        adapter.setData(mTimerList);
                    } else if (!mTimerList.isEmpty()) {
                        // Type 1 shows only the first timer entry.
                        initTick(mTimerList.get(0));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The view may already be unbound when a slow request finishes.
                if (mPlugTimeSwipeRefresh != null) {
                    mPlugTimeSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void initTick(TimerInfo info) {


        // Zero remaining time means no countdown is running. The checkbox is then checked when the
        // first switch reads 0, so the next timer defaults to the opposite of the current state.
        if (info.getSurplusTime() == 0) {
            sixPortOnePortTimerTurnOnCb.setChecked(mInfo.getPowerPlugInfo().getSwitchX().get(0) == 0);
        } else {
            hour = info.getHour();
            min = info.getMinutes();
            sec = info.getSeconds();
            countSec = info.getDelayTime();
            mTimerHourTv.setText(String.format(Locale.getDefault(), "%02d", hour));
            mTimerMinTv.setText(String.format(Locale.getDefault(), "%02d", min));
            mTimerSecTv.setText(String.format(Locale.getDefault(), "%02d", sec));
            timerStartVisibility(info.getSwitchX() == 1);
            //创建CountDownTimer的实例并开始计时
            myCountDownTimer = new MyCountDownTimer(info.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();

        }
    }

    /**
     * 点击编辑按钮
     *
     * @param position
     */
    @Override
    public void onClickEditTimer(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        // position indexes mTimerList, which the adapter was given, so both must keep the same
        // order.
        bundle.putSerializable("plugTimer", mTimerList.get(position));
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TimerActivity.class);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    /**
     * Clears both pickers so each preset button sets only its own minute value.
     */
    private void emptyNumberPicker() {
        mHourNp.setValue(0);
        mMinNp.setValue(0);
    }

    /**
     * 设置定时开关实现联动，避免分和小时同时为0
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

        // All three scroll states are handled alike: whenever the pickers read 00:00, the minute
        // is bumped to 1, so a zero delay cannot be picked.
        switch (scrollState) {
            case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
            case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
            case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (mMinNp.getValue() == 0 && mHourNp.getValue() == 0) {
                    mMinNp.setValue(1);
                }
                break;
        }


    }

    @OnClick({R.id.six_port_one_port_timer_status_start, R.id.six_port_one_port_timer_status_stop,
            R.id.six_port_one_port_timer_30m, R.id.plug_timer_title_left
            , R.id.six_port_one_port_timer_30s, R.id.six_port_one_port_timer_5m, R.id.six_port_one_port_timer_1m
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.six_port_one_port_timer_status_start:
                eventStart();
                break;
            case R.id.six_port_one_port_timer_status_stop:
                // A delay of 0 makes setTimer's response take the stop branch.
                setTimer(getActivity(), mInfo.getSn(), 0, 0, 0);
                break;
            case R.id.six_port_one_port_timer_30m:
                emptyNumberPicker();
                mMinNp.setValue(30);
                eventStart();
                break;
            case R.id.plug_timer_title_left:
                getActivity().finish();
                StaticUtils.exitAnimation(getActivity());
                break;
            case R.id.six_port_one_port_timer_30s:
                emptyNumberPicker();
                // Makes eventStart ignore the pickers and send exactly 30 seconds.
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.six_port_one_port_timer_5m:
                emptyNumberPicker();
                mMinNp.setValue(5);
                eventStart();
                break;
            case R.id.six_port_one_port_timer_1m:
                emptyNumberPicker();
                mMinNp.setValue(1);
                eventStart();
                break;
        }
    }

    private void eventStart() {

        // Clears all three digit fields, since each branch below rewrites only some of them.
        mTimerHourTv.setText("00");
        mTimerMinTv.setText("00");
        mTimerSecTv.setText("00");
        if (!isOnclick30s) {

            // Guards against a zero delay even if the pickers were never scrolled.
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
            hour = 0;
            min = 0;
            sec = 30;
            mTimerSecTv.setText(String.format(Locale.getDefault(), "%02d", sec));
        }
        // For example, 1 hour 30 minutes gives 3600 + 1800 = 5400 seconds; the 30-second preset
        // gives 30.
        countSec = (hour * 3600) + (min * 60) + sec;
        // The switch value is 1 when the checkbox is checked and 0 otherwise, telling the device
        // which state to apply when the delay ends.
        setTimer(getActivity(), mInfo.getSn(), 0, sixPortOnePortTimerTurnOnCb.isChecked() ? 1 : 0, countSec);
        // Cleared so the next start reads the pickers again.
        isOnclick30s = false;
    }

    /**
     * 设置时间策略
     *
     * @param sn
     * @param port
     * @param sw
     * @param delaytime
     */
    public void setTimer(final Activity context, String sn, final int port, final int sw, final int delaytime) {

        // Adds the default zone's raw offset, which ignores daylight saving, to epoch
        // milliseconds, turning them into local wall-clock time. For example, a UTC+8 zone adds
        // 28800000 ms before the value is cut to whole seconds.
        long tampTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        int currentTime = (int) (tampTime / 1000L);
        RequestClient.setTimer(context, sn, port, sw, currentTime, delaytime, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    // A positive delay starts a local countdown matching the device; any previous
                    // timer is cancelled first so only one ticks.
                    if (delaytime > 0) {
                        timerStartVisibility(sixPortOnePortTimerTurnOnCb.isChecked());
                        //创建CountDownTimer的实例并开始计时
                        if (myCountDownTimer != null)
                            myCountDownTimer.cancel();
                        // For example, 5400 seconds becomes 5400000 ms.
                        myCountDownTimer = new MyCountDownTimer(delaytime * 1000, 1000);
                        myCountDownTimer.start();

                    } else {
                        // A zero delay returns the panel to picker mode.
                        timerStopVisibility();
                        myCountDownTimer.cancel();
                    }
                }
            }

        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the checkbox label in step with its state.
        sixPortOnePortTimerTurnOnCb.setText(getResources().getString(
                isChecked ? R.string.on_lower : R.string.off_lower));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both periodic sources so neither touches views after destruction.
        mHandler.removeCallbacks(updateRun);
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    //更新TrickView
    public void cal(long t) {
        // Splits seconds into hours, minutes and seconds. For example, 3725 gives sec 5, alls 62,
        // min 2 and hour 1, shown as 01:02:05; hours are not capped at 23.
        long _sec = (t % 60);
        long alls = t / 60;
        long _min = alls % 60;
        long _hour = alls / 60;
        mTimerHourTv.setText(String.format(Locale.getDefault(), "%02d", _hour));
        mTimerMinTv.setText(String.format(Locale.getDefault(), "%02d", _min));
        mTimerSecTv.setText(String.format(Locale.getDefault(), "%02d", _sec));
    }

    /**
     * Picker mode: shows the start control, pickers, presets and the on/off checkbox, and hides
     * the countdown and status.
     */
    public void timerStopVisibility() {
        mTimerStatusStartTv.setVisibility(View.VISIBLE);
        mTimerStatusStopTv.setVisibility(View.GONE);
        mTimerNumberPickerRl.setVisibility(View.VISIBLE);
        mTimePlugSixPicLl.setVisibility(View.VISIBLE);
        mTimerTickViewRl.setVisibility(View.GONE);
        mTimerKeyLy.setVisibility(View.VISIBLE);
        sixPortOnePortTimerTurnOnCb.setVisibility(View.VISIBLE);
        mTimerStatusTv.setVisibility(View.GONE);
    }

    /**
     * Countdown mode, the inverse of timerStopVisibility; the status text tells whether the plug
     * will turn on or off.
     */
    public void timerStartVisibility(boolean isChecked) {
        mTimerStatusStartTv.setVisibility(View.GONE);
        mTimerStatusStopTv.setVisibility(View.VISIBLE);
        mTimerNumberPickerRl.setVisibility(View.GONE);
        mTimePlugSixPicLl.setVisibility(View.GONE);
        mTimerTickViewRl.setVisibility(View.VISIBLE);
        mTimerKeyLy.setVisibility(View.GONE);
        sixPortOnePortTimerTurnOnCb.setVisibility(View.GONE);
        mTimerStatusTv.setVisibility(View.VISIBLE);
        mTimerStatusTv.setText(getResources().getString(
                isChecked ? R.string.turn_on : R.string.turn_off));
    }

    Runnable updateRun = new Runnable() {

        @Override
        public void run() {
            // Decrements each positive remaining time by one second and never goes below 0, then
            // recomputes the fields. For example, 3661 becomes 3660, giving 1 h 0 m... more
            // exactly 1 hour, 1 minute, 0 seconds.
            for (int i = 0; i < mTimerList.size(); i++) {
                TimerInfo tmpInfo = mTimerList.get(i);
                if (tmpInfo.getSurplusTime() > 0) {
                    tmpInfo.setSurplusTime(tmpInfo.getSurplusTime() - 1);
                }
                tmpInfo.setHour(tmpInfo.getSurplusTime() / 3600);
                tmpInfo.setMinutes(tmpInfo.getSurplusTime() % 3600 / 60);
                tmpInfo.setSeconds(tmpInfo.getSurplusTime() % 3600 % 60);
            }

            // Posted only for type 6, where the adapter exists; the loop reposts itself every 1000
            // ms until removed.
            adapter.setData(mTimerList);
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Inner class, so its callbacks write straight into the fragment's countdown views.
     */
    public class MyCountDownTimer extends CountDownTimer {

        //设置CountDownTimer的时间参数
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        } //重写父类的方法,在完成倒计时前不断调用

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips view updates once the fragment has lost its activity.
            if (getActivity() != null) {
                // Integer division truncates, so 89999 ms shows as 89 seconds.
                long _time = millisUntilFinished / 1000;
                cal(_time);
            }
        }

        //重写父类的方法,完成倒计时后调用

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                // Returns to picker mode when the local countdown runs out.
                timerStopVisibility();
            }
        }
    }

}
