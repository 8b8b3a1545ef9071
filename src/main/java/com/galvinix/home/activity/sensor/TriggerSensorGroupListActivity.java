/*
 * Shows a sensor's trigger history as a list that loads one page at a time as the user scrolls.
 * The sensor and its gateway device arrive as serializable extras; inits reads them and posts a
 * delayed message, and the handler turns that message into a get call at offset REQUEST_TIME ×
 * EVERY_REQUEST_NUM. Each successful page is appended to mBean's event list, which is handed to
 * the adapter, and REQUEST_TIME grows by one. The scroll listener posts the same message when the
 * last row shows, guarded by isLoading and noData, and an empty page sets noData so no further
 * pages are asked for.
 */
package com.galvinix.home.activity.sensor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.sensor.TriggerSceneListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.bean.TriggerSensorHistoryDataBean;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.view.MyTitleBar;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 触发器组及触发器列表
 */
public class TriggerSensorGroupListActivity extends BaseActivity {

    @BindView(R.id.group_title)
    MyTitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    //分页步长
    public static final int EVERY_REQUEST_NUM = 15;
    /**
     * Code of the only message the handler acts on; messages with any other code are ignored.
     */
    private final int REFRESH_GROUP_HANDLER = 1000;
    private TriggerSceneListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Pages received so far; times EVERY_REQUEST_NUM it gives the next offset, e.g. after 2 pages
     * the offset is 30.
     */
    private int REQUEST_TIME = 0;  //分页次数
    /**
     * Accumulates every event received; each page is appended to its event list and that same list
     * is given to the adapter.
     */
    private TriggerSensorHistoryDataBean mBean;

    private int sensorType;
    /**
     * Set by the scroll listener before it posts a request and cleared in onFinish, so further
     * scrolling while a page is pending posts no second request.
     */
    private boolean isLoading;
    private DeviceInfo mInfo;
    private SensorDetailsInfo mSensorDetailsInfo;
    /**
     * Passed to the callback and to isSuccessRequest until the first successful page, then false
     * for every later request.
     */
    private boolean isFirstGet = true;
    private boolean noData; //没有更多数据了


    //收到消息后请求下一页触发历史
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Uses the current REQUEST_TIME, so the first call asks for offset 0, count 15, and
            // the third for offset 30, count 15.
            if (msg.what == REFRESH_GROUP_HANDLER) {
                get(mInfo.getSn(), mSensorDetailsInfo.getId(), REQUEST_TIME * EVERY_REQUEST_NUM, EVERY_REQUEST_NUM);
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_trigger_group_list);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                defaultFinish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inits must run first: it sets sensorType, which initList passes to the adapter, and its
        // request fires 600 ms later, after the adapter exists.
        inits();
        initList();
    }

    private void inits() {
        Bundle bundle = getIntent().getExtras();
        // Keys "sensor_info" and "esi_Device_Info" must be present in the extras, since both
        // objects are used without null checks.
        mSensorDetailsInfo = (SensorDetailsInfo) bundle.getSerializable("sensor_info");
        mBean = new TriggerSensorHistoryDataBean();
        titleBar.setAppTitle(mSensorDetailsInfo.getName());
        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        sensorType = mSensorDetailsInfo.getSensorType();
        mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
    }

    private void initList() {
        mAdapter = new TriggerSceneListAdapter(mContext, sensorType);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True when the final row is on screen; e.g. with 15 items the last visible
                // position must be 14.
                if (mLayoutManager.findLastVisibleItemPosition() + 1 == mAdapter.getItemCount() &&
                        !isLoading && !noData) {
                    isLoading = true;
                    //请求更多数据
                    mHandler.sendEmptyMessageDelayed(REFRESH_GROUP_HANDLER, 600);
                }
            }
        });
    }

    //请求触发历史数据
    private void get(String GateWaySN, String sensor_id, int offset, int count) {
        // isFirstGet is read when the callback is built, so it reflects whether any earlier page
        // had succeeded.
        RequestClient.getTriggerHistory(mContext, GateWaySN, sensor_id, offset, count, new RequestCallback<JSONObject>(isFirstGet) {
            @Override
            public void onResponse(JSONObject dataJson) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, isFirstGet, dataJson)) {
                    isFirstGet = false;
                    // The "data" field is read as a string and parsed again as a JSON object
                    // before Gson maps it to TriggerSensorHistoryDataBean.
                    String data = dataJson.getString("data");
                    JSONObject json = new JSONObject(data);
                    TriggerSensorHistoryDataBean bean = new Gson().fromJson(json.toString(), TriggerSensorHistoryDataBean.class);
                    //拼接新得到的数据
                    mBean.getEvent().addAll(bean.getEvent());
                    mAdapter.setDataList(mBean.getEvent());
                    // Incremented only on success, so after a failed response the next trigger
                    // asks again for the same offset.
                    REQUEST_TIME++;
                    //已经没有更多数据了
                    if (bean.getEvent().size() == 0) {
                        // Once set it is never cleared here, so the scroll listener stops
                        // requesting for the rest of this screen.
                        noData = true;
                        mAdapter.isMoreData(false);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing isLoading here is what lets the scroll listener post the next request.
                isLoading = false;
            }
        });
    }

}
