/*
 * Lists a device's alarm clocks (the serial comes from the "string" extra) and reloads them on
 * every resume and swipe through a delayed Handler message that calls getClockMode. Toggle and
 * delete change the shared mClockModeBean list first, then send the whole list with setClockMode;
 * on failure errorSet undoes the local change. Adding and editing open EditClockModeActivity for a
 * result, and the bean it returns replaces the current one. The speaker value is decoded in
 * getClockMode and re-encoded in setClockMode, so the two mappings must stay inverse.
 */
package com.galvinix.home.activity.sensor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.sensor.ClockModeAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.ClockModeBean;
import com.galvinix.home.view.CustomDialog;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.ActionSheetDialog;
import com.galvinix.home.view.MyTitleBar;
import com.common.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockModeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Flags passed through setClockMode so errorSet knows whether to undo a toggle or a delete.
     */
    public static final int SWITCH_CLOCK = 0;
    public static final int DELECT_CLOCK = 1;
    /**
     * Request code for EditClockModeActivity; it shares the value 1 with DELECT_CLOCK, but the two
     * are used in unrelated places.
     */
    public static final int REQUEST_CLOCK_MODE_BEAN = 1;
    public static final String CLOCK_MODE_BEAN = "CLOCK_MODE_BEAN";
    public static final String POSITION = "POSITION";
    public static final String SN = "SN";

    @BindView(R.id.clock_mode_title)
    MyTitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.clock_mode_SwipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    private ClockModeAdapter mAdapter;
    /**
     * Shared state: every toggle, delete, add and edit reads or mutates this bean's alarm list,
     * and loads or edit results replace it.
     */
    private ClockModeBean mClockModeBean;
    /**
     * Set when a load starts and cleared in onFinish, so only a load started here stops the
     * spinner.
     */
    private boolean mIsRefresh;
    private String sn;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_clock_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.clock_mode));
        titleBar.setRightIcon(R.drawable.add_rule_select);

        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                defaultFinish();
            }
        });

        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                // At most three alarms; otherwise the new alarm's position is size + 1, e.g. with
                // two alarms the editor gets position 3, while editing passes the item's list
                // index.
                if (mClockModeBean.getAlarm().size() >= 3) {
                    StaticUtils.showCustomDialog(mContext, R.string.three_clock);
                } else {
                    intent(mClockModeBean.getAlarm().size() + 1);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inits();
        initAdapter();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume also refreshes the list after returning from EditClockModeActivity.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The load runs 600 ms later as message 1000; each call queues its own message, so
        // repeated refreshes each trigger a request.
        mHandler.sendEmptyMessageDelayed(1000, 600L);
    }

    // Message 1000 triggers loading of the clock list
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1000:
                    getClockMode();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, as
            // Handler.Callback specifies.
            return false;
        }
    });

    private void initEvents() {
        mAdapter.setCallBackListener(new ClockModeAdapter.CallBack() {
            @Override
            public void onToggleButton(int position, boolean isSwitch) {
                switchClock(isSwitch, position);
            }

            @Override
            public void onItemClick(int position) {
                showSheetDialog(position);
            }

            @Override
            public void onItemLongClick(int position) {
                showSheetDialog(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLOCK_MODE_BEAN) {
            if (resultCode == RESULT_OK) {
                // The edited bean replaces the local one wholesale, including alarms the editor
                // did not touch.
                mClockModeBean = data.getParcelableExtra(CLOCK_MODE_BEAN);
                mAdapter.setDataList(mClockModeBean.getAlarm());
            }
        }
    }

    private void inits() {
        sn = getIntent().getStringExtra("string");
    }

    private void initAdapter() {
        mSwipeRefresh.setColorSchemeResources(R.color.mainColor_normal, R.color.mainColor_pressed, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefresh.setOnRefreshListener(this);

        // An empty bean exists from the start so the add button has a bean to check before the
        // first load finishes.
        mClockModeBean = new ClockModeBean();
        mAdapter = new ClockModeAdapter(ClockModeActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getClockMode() {
        mIsRefresh = true;
        RequestClient.getClockMode(mContext, sn, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    // The "data" value is read as a string and parsed again; Gson fills the bean,
                    // and the raw alarm array is walked again to add color and speaker, matching
                    // entries by index.
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    mClockModeBean = new Gson().fromJson(data.toString(), ClockModeBean.class);
                    JSONArray jsonArray = new JSONArray(data.getString("alarm"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = new JSONObject(jsonArray.getString(i));
                        int color = StaticUtils.getColor(object);
                        mClockModeBean.getAlarm().get(i).setColor(color);
                        // Decodes the speaker value: 255 becomes 0, anything else drops by one,
                        // e.g. 3 becomes 2; setClockMode applies the reverse.
                        mClockModeBean.getAlarm().get(i).setSpk(object.getInt("spk") == 255 ? 0 : object.getInt("spk") - 1);
                    }
                    mAdapter.setDataList(mClockModeBean.getAlarm());
                } else {
                    // On failure the bean is emptied, and the adapter is given the same empty list.
                    mClockModeBean = new ClockModeBean();
                    mAdapter.setDataList(mClockModeBean.getAlarm());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner only if this screen is still alive and the refresh flag was
                // set by getClockMode.
                if (!isFinishing() && mIsRefresh) {
                    mIsRefresh = false;
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void showSheetDialog(final int position) {
        new ActionSheetDialog(this).builder().setCanceledOnTouchOutside(true).setCancelable(true)
                .addSheetItem(getString(R.string.settings), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        intent(position);
                    }
                }).addSheetItem(getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Delete asks for confirmation before anything changes.
                delete(position);
            }
        }).show();
    }

    private void intent(int position) {
        Intent intentDischarge = new Intent();
        intentDischarge.setClass(ClockModeActivity.this, EditClockModeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CLOCK_MODE_BEAN, mClockModeBean);
        bundle.putInt(POSITION, position);
        bundle.putString(SN, sn);
        intentDischarge.putExtras(bundle);
        startActivityForResult(intentDischarge, REQUEST_CLOCK_MODE_BEAN);
        StaticUtils.enterAnimation(this);
    }

    private void delete(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(ClockModeActivity.this);
        builder.setMessage(R.string.delete_clock);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The removed alarm is kept so errorSet can put it back at the same index if the
                // request fails.
                ClockModeBean.AlarmBean alarmBean = mClockModeBean.getAlarm().get(position);
                mClockModeBean.getAlarm().remove(position);
                // The server receives the remaining list, not just the deleted entry.
                setClockMode(position, sn, mClockModeBean.getAlarm(), DELECT_CLOCK, alarmBean);
            }
        });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Flattens the alarms into parallel lists (enable, color, speaker, weekdays, time), one entry
     * per alarm in list order, and sends them in one request.
     */
    private void setClockMode(final int position, String sn, final List<ClockModeBean.AlarmBean> alarmBeans, final int flag, final ClockModeBean.AlarmBean alarmBen) {
        List<Integer> en = new ArrayList<>();
        List<Integer> color = new ArrayList<>();
        List<Integer> spk = new ArrayList<>();
        List<List<Integer>> packList = new ArrayList<>();
        List<Integer> time = new ArrayList<>();
        for (ClockModeBean.AlarmBean alarm : alarmBeans) {
            en.add(alarm.getEn());
            color.add(alarm.getColor());
            // A speaker value of 0 is sent as 255, any other value is shifted up by one
            int volume = alarm.getSpk();
            // Speaker encoding: 0 becomes 255 and any other value rises by one, e.g. 2 is sent as
            // 3.
            if (volume == 0) {
                spk.add(255);
            } else {
                spk.add(volume + 1);
            }
            List<Integer> list = new ArrayList<>();
            // Weekdays are copied into a fresh list per alarm before being packed.
            for (Integer week : alarm.getWeek()) {
                list.add(week);
            }
            packList.add(list);
            time.add(alarm.getTime());
        }
        RequestClient.setClockMode(mContext, sn, en, color, spk, packList, time, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                // A successful toggle needs no further work because the list was already changed;
                // a successful delete refreshes the adapter.
                if (!JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    errorSet(flag, alarmBeans, position, alarmBen);
                } else if (flag == DELECT_CLOCK) {
                    mAdapter.setDataList(mClockModeBean.getAlarm());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                errorSet(flag, alarmBeans, position, alarmBen);
            }
        });
    }

    private void errorSet(int flag, List<ClockModeBean.AlarmBean> alarmBeans, int position, ClockModeBean.AlarmBean alarmBen) {
        // A toggle is undone by flipping the enable flag back; a delete is undone by reinserting
        // the saved alarm at its old index.
        if (flag == SWITCH_CLOCK) {
            recoverList(alarmBeans.get(position).getEn(), position);
        } else {
            mClockModeBean.getAlarm().add(position, alarmBen);
        }
    }

    private void recoverList(int en, int position) {
        // The stored value is the already toggled one, so flipping it restores the state from
        // before the tap, e.g. 1 goes back to 0.
        mClockModeBean.getAlarm().get(position).setEn(en == 0 ? 1 : 0);
        mAdapter.setDataList(mClockModeBean.getAlarm());
    }

    private void switchClock(boolean isSwitch, int position) {
        List<ClockModeBean.AlarmBean> alarmBeans = mClockModeBean.getAlarm();
        // alarmBeans is the bean's own list, so the toggle takes effect locally before the request
        // is sent.
        alarmBeans.get(position).setEn(isSwitch ? 1 : 0);
        // The fresh AlarmBean is never read on this path, since errorSet uses that argument only
        // for deletes.
        setClockMode(position, sn, alarmBeans, SWITCH_CLOCK, new ClockModeBean.AlarmBean());
    }
}
