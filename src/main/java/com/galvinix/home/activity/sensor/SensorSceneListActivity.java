/*
 * Shows a sensor's scene rules in a pull-to-refresh list and lets the user add, open, toggle,
 * trigger and delete rules through server requests. A refresh, started on resume or by a swipe,
 * sets isRefreshing and queues a delayed message on mHandler; the handler fetches every rule, Gson
 * parses them into mSceneBean and mRuleBeans, and the list goes to the adapter. Finishing the
 * request clears the flag and the spinner. While the flag is set, the toggle, trigger and
 * item-click callbacks are ignored. Adding or opening a rule fills the shared ruleBean field and
 * passes it as a Parcelable to AddNewSensorSceneActivity.
 */
package com.galvinix.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.sensor.SensorSceneListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorSceneBean;
import com.galvinix.home.lib.Config;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.ActionSheetDialog;
import com.galvinix.home.view.MyTitleBar;
import com.common.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorSceneListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Type codes sent with editSenseRule; DELECT_RULE (2) is also the request code used by
     * startSensor.
     */
    public static final int EDIT_RULE = 1;
    public static final int DELECT_RULE = 2;
    /**
     * When the list already holds 12 or more rules, onClick shows a dialog instead of opening the
     * editor.
     */
    private static final int MOST_ADD_SCENE = 12;

    @BindView(R.id.scene_title)
    MyTitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.scene_SwipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.sensor_scene_add_scene_rl)
    RelativeLayout mAddRl;
    private SensorSceneListAdapter adapter;

    /**
     * The rules from the last successful fetch, and the same list handed to the adapter. It stays
     * null until the first fetch succeeds, and onClick and setRule index into it.
     */
    private List<SensorSceneBean.RuleBean> mRuleBeans;

    /**
     * True from onRefresh until the fetch's onFinish; it gates the adapter callbacks so rows are
     * not acted on while their data may be replaced.
     */
    private boolean isRefreshing;
    private SensorSceneBean mSceneBean;
    private List<DeviceInfo> mPlugInfos;
    /**
     * The rule handed to the editor. edit replaces it with a fresh copy, while adding reuses
     * whatever instance is current and overwrites only the fields onClick sets.
     */
    private SensorSceneBean.RuleBean ruleBean;
    /**
     * Message code that mHandler turns into a getSensorScene call.
     */
    private final int REFRESH_SENSOR = 1000;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_scene);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.scenes));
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
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setRefreshing is posted to the view's message queue rather than called directly, so it
        // runs on a later pass of the main loop.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
        // The add row stays unclickable until a fetch succeeds and sets mRuleBeans, which onClick
        // reads.
        mAddRl.setClickable(false);
        // Called directly because setting the spinner from code does not fire the swipe listener.
        onRefresh();

    }

    @Override
    public void onRefresh() {
        this.isRefreshing = true;
        // The fetch runs one second later. Each call queues its own message, so two quick
        // refreshes lead to two fetches.
        mHandler.sendEmptyMessageDelayed(REFRESH_SENSOR, 1000);
    }

    @OnClick(R.id.sensor_scene_add_scene_rl)
    public void onClick() {
        if (mRuleBeans.size() >= MOST_ADD_SCENE) {
            StaticUtils.showCustomDialog(this, R.string.most_twelve_scene);
        } else {
            // Every device in mPlugInfos becomes one action entry with its name, pname, type and
            // sn (stored as tagsn). The other action fields are left for the editor to fill in.
            List<SensorSceneBean.DoBean> doBeanes = new ArrayList<>();
            for (int i = 0; i < mPlugInfos.size(); i++) {
                SensorSceneBean.DoBean doBean = new SensorSceneBean.DoBean();
                DeviceInfo deviceInfo = mPlugInfos.get(i);
                doBean.setName(deviceInfo.getName());
                doBean.setPname(deviceInfo.getPname());
                doBean.setDeviceType(deviceInfo.getDeviceType());
                doBean.setTagsn(deviceInfo.getSn());
                doBeanes.add(doBean);
            }
            ruleBean.setDoX(doBeanes);
            ruleBean.setIfX(new SensorSceneBean.IfBean());
            // A new rule starts enabled (en 1) with id 0, an empty sn, msg 0, and a week list of
            // seven 1s.
            ruleBean.setTime(Arrays.asList(0, 1439));
            ruleBean.setMsg(0);
            ruleBean.setSn("");
            ruleBean.setEn(1);
            ruleBean.setId(0);
            ruleBean.setWeek(Arrays.asList(1, 1, 1, 1, 1, 1, 1));
            startSensor(ruleBean);
        }
    }

    private void init() {
        // The device list comes from the launching intent's "esi_Device_Info" extra; the adapter,
        // onClick and edit all read it.
        mPlugInfos = (List<DeviceInfo>) getIntent().getExtras().getSerializable("esi_Device_Info");
        ruleBean = new SensorSceneBean.RuleBean();
        initAdapter();
    }

    private void initAdapter() {
        mSwipeRefresh.setColorSchemeResources(R.color.mainColor_normal,
                R.color.mainColor_pressed, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefresh.setOnRefreshListener(this);
        mSceneBean = new SensorSceneBean();
        adapter = new SensorSceneListAdapter(this, mPlugInfos);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Toggle, trigger and item-click are ignored during a refresh; long click is not gated.
        adapter.setCallBackListener(new SensorSceneListAdapter.CallBack() {
            @Override
            public void onToggleButton(final int position, boolean on) {
                if (!SensorSceneListActivity.this.isRefreshing) {
                    // An edit request flips the rule's en value; see setRule for how a failure
                    // restores the row.
                    setRule(position, EDIT_RULE);
                }
            }

            @Override
            public void onEnableClick(int position) {
                if (!SensorSceneListActivity.this.isRefreshing) {
                    clickStartRule(position);
                }
            }

            @Override
            public void onItemClick(int position) {
                if (!SensorSceneListActivity.this.isRefreshing) {
                    // edit replaces ruleBean with an expanded copy before it is passed to the
                    // editor.
                    edit(position);
                    startSensor(ruleBean);
                }
            }

            @Override
            public void onItemLongClick(int position) {
                showSheetDialog(position);
            }

        });
    }

    private void getSensorScene() {
        RequestClient.getSensorScene(mContext, "all", 0, new RequestCallback<JSONObject>(false) {

            @Override
            public void onResponse(JSONObject result) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, result)) {
                    // The "data" value is read as a string, parsed into a JSONObject and then
                    // written back to a string for Gson.
                    JSONObject jsonObject = new JSONObject(result.getString("data"));
                    mSceneBean = new Gson()
                            .fromJson(jsonObject.toString(), SensorSceneBean.class);
                    // Each successful fetch replaces mRuleBeans with a new list, and the adapter
                    // is given that same list.
                    mRuleBeans = mSceneBean.getRule();
                    adapter.setDataList(mRuleBeans);
                    // The null check guards against the view binding having already been cleared
                    // when the response arrives.
                    if (mAddRl != null) {
                        mAddRl.setClickable(true);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is stopped only while the activity is not finishing.
                if (!isFinishing()) {
                    if (isRefreshing) {
                        isRefreshing = false;
                        mSwipeRefresh.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Each action's fields are flattened into parallel lists, so entry i of every list describes
     * the same action. The device type is worked out from tagsn through Config.deviceType, not
     * taken from the action's own field.
     */
    private void setRule(final int position, final int type) {
        SensorSceneBean.RuleBean ruleBean1 = mRuleBeans.get(position);
        List<SensorSceneBean.DoBean> doBeans = ruleBean1.getDoX();
        List<String> sns = new ArrayList<>();
        List<Integer> delays = new ArrayList<>();
        List<List<Integer>> ports = new ArrayList<>();
        List<Integer> switchXes = new ArrayList<>();
        List<Integer> flashes = new ArrayList<>();
        List<Integer> rs = new ArrayList<>();
        List<Integer> gs = new ArrayList<>();
        List<Integer> bs = new ArrayList<>();
        List<Integer> brs = new ArrayList<>();
        List<Integer> spks = new ArrayList<>();
        List<Integer> points = new ArrayList<>();
        List<Integer> deviceTypes = new ArrayList<>();
        for (SensorSceneBean.DoBean doBean : doBeans) {
            sns.add(doBean.getTagsn());
            delays.add(doBean.getDelay());
            ports.add(doBean.getPort());
            switchXes.add(doBean.getSwitchX());
            flashes.add(doBean.getFlash());
            rs.add(doBean.getR());
            gs.add(doBean.getG());
            bs.add(doBean.getB());
            brs.add(doBean.getBr());
            spks.add(doBean.getSpk());
            points.add(doBean.getPoint());
            deviceTypes.add(Config.deviceType(doBean.getTagsn()));
        }
        // Deleting keeps the current state; editing toggles it
        int en;
        // ruleBean1 takes en only on success. So on failure, resetting the adapter redraws the old
        // toggle state.
        if (type == DELECT_RULE) {
            // Example: with en 1, DELECT_RULE sends 1, while EDIT_RULE sends 0.
            en = ruleBean1.getEn();
        } else {
            en = ruleBean1.getEn() == 0 ? 1 : 0;
        }

        RequestClient.editSenseRule(mContext, ruleBean1.getSn(), type, ruleBean1.getId(), en,
                ruleBean1.getIfX().getSeid(), ruleBean1.getIfX().getCond(),
                ruleBean1.getIfX().getData(), sns, ports, delays, ruleBean1.getWeek(),
                ruleBean1.getTime(), switchXes, flashes, rs, gs, bs, brs, spks, points,
                ruleBean1.getMsg(), deviceTypes, new RequestCallback<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject result) throws JSONException {
                        // On success, the new en is written to the rule so that later toggles flip
                        // from the server's value.
                        if (JSONParseUtils.isSuccessRequest(mContext, result)) {
                            ruleBean1.setEn(en);
                            if (type == DELECT_RULE) {
                                // The rule itself is removed, since rows may have shifted since the
                                // delete was requested.
                                mRuleBeans.remove(ruleBean1);
                                adapter.setDataList(mRuleBeans);
                            }
                        } else {
                            if (type == EDIT_RULE) {
                                adapter.setDataList(mRuleBeans);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (type == EDIT_RULE) {
                            adapter.setDataList(mRuleBeans);
                        }
                    }

                });
    }

    private void clickStartRule(int position) {
        SensorSceneBean.RuleBean ruleBean = mRuleBeans.get(position);
        // Sends the rule's sn and id; the response body is not examined.
        RequestClient.clickStartRule(mContext, ruleBean.getSn(), ruleBean.getId(),
                new RequestCallback<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject result) throws JSONException {

                    }
                });
    }

    private void showSheetDialog(final int position) {
        new ActionSheetDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.settings),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        })
                .addSheetItem(getResources().getString(R.string.delete),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // 2 is the value of DELECT_RULE, so this entry deletes the rule
                                // the row showed when the dialog opened.
                                setRule(position, 2);
                            }
                        }).show();
    }

    private void edit(int position) {
        // This works on a copy of the listed rule, so the message push entry and any appended
        // devices never reach mRuleBeans.
        Gson gson = new Gson();
        ruleBean = gson.fromJson(gson.toJson(mRuleBeans.get(position)),
                SensorSceneBean.RuleBean.class);
        SensorSceneBean.DoBean doBean = new SensorSceneBean.DoBean();
        // The push entry is marked as added and as a message only when the rule's msg is 1.
        if (ruleBean.getMsg() == 1) {
            doBean.setAdd(true);
            doBean.setMsg(true);
        } else {
            doBean.setAdd(false);
            doBean.setMsg(false);
        }
        doBean.setName(getString(R.string.message_push));
        ruleBean.getDoX().add(0, doBean);
        // Each device is matched by sn against the actions. A match is marked as added and its
        // names are refreshed; a device with no match is appended as a new action after the last
        // element is checked. Example: actions [push, A] with devices [A, B] gives [push, A
        // (added), B]. Because the push entry is always present, the inner loop has at least one
        // element, so every device ends up either matched or appended.
        for (int size = 0; size < mPlugInfos.size(); size++) {
            List<SensorSceneBean.DoBean> doBeanes = ruleBean.getDoX();
            DeviceInfo deviceInfo = mPlugInfos.get(size);
            for (int i = 0; i < doBeanes.size(); i++) {
                SensorSceneBean.DoBean doBean1 = doBeanes.get(i);
                if (deviceInfo.getSn().equals(doBean1.getTagsn())) {
                    doBean1.setAdd(true);
                    setDoBean(deviceInfo, doBean1);
                    break;
                } else if (i == doBeanes.size() - 1) {
                    SensorSceneBean.DoBean doBean1_1 = new SensorSceneBean.DoBean();
                    setDoBean(deviceInfo, doBean1_1);
                    ruleBean.getDoX().add(doBean1_1);
                    break;
                }
            }
        }
    }

    private void setDoBean(DeviceInfo deviceInfo, SensorSceneBean.DoBean doBean) {
        doBean.setName(deviceInfo.getName());
        doBean.setPname(deviceInfo.getPname());
        doBean.setDeviceType(deviceInfo.getDeviceType());
        doBean.setTagsn(deviceInfo.getSn());
    }

    private void startSensor(SensorSceneBean.RuleBean ruleBean) {
        // The activity's own launching intent is reused and retargeted, so its extras, including
        // the device list, travel along with RULE_BEAN.
        Intent intent = getIntent();
        intent.setClass(SensorSceneListActivity.this,
                AddNewSensorSceneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("RULE_BEAN", ruleBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, DELECT_RULE);
        StaticUtils.enterAnimation(SensorSceneListActivity.this);
    }

    /**
     * Created with the activity on the main thread, so getSensorScene runs on the main thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_SENSOR) {
                getSensorScene();
            }
            return false;
        }
    });
}
