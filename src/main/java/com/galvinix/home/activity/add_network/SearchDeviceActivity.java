/*
 * Drives the add-device search screen: a three-minute countdown animates progress while a device
 * is brought onto the network, bound to the user's account, and then polled until the server lists
 * it online. A stored add-network type picks the path. Types 0 and 2 bind at once using the
 * address, serial and version from the intent extras. Other types first run smart-link
 * provisioning and a UDP listener to discover a new unbound device. Every step is chained through
 * mHandler messages, failed steps reschedule themselves after fixed delays, and results pass
 * through shared fields such as mUrl, mSn, ver and isLink. A success listing, the countdown's end
 * or a hard failure leaves the screen, and a changed server address or a 401 runs a re-login
 * sequence before polling resumes.
 */
package com.galvinix.home.activity.add_network;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.bean.SlaveServerInfo;
import com.galvinix.home.bean.UdpDeviceInfo;
import com.galvinix.home.view.CustomDialog;
import com.galvinix.home.lib.Config;
import com.galvinix.home.listener.UdpDataCallBackListener;
import com.galvinix.home.listener.UdpUtilsControlListener;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.net.UdpUtilsControl;
import com.galvinix.home.service.PassRouterUpgradeUdp;
import com.galvinix.home.service.UdpBroadCast;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.MyTitleBar;
import com.galvinix.home.view.RippleBackgroundView;
import com.galvinix.home.view.SearchProgressView;
import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v3.SnifferSmartLinker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDeviceActivity extends BaseActivity {

    @BindView(R.id.content)
    RippleBackgroundView mPippleBackgroundView;

    private AnimationDrawable animDrawable;

    @BindView(R.id.centerImage)
    ImageView mCenterImage;

    private MyCount myCount;

    /**
     * Progress ring whose angle onTick sets to the percentage of the countdown still remaining.
     */
    @BindView(R.id.progress)
    SearchProgressView mSearchView;

    boolean isSuccess = false;

    protected Handler mViewHandler = new Handler();

    float time = 0;

    // ==================== Smart Configuration Variable definitions ===========================
    private ISmartLinker mMsl;

    /**
     * Toggle for startSmartLink: while false the next call starts provisioning, while true the
     * next call stops it.
     */
    private boolean mIsConnection = false;

    private String mSSId = "";

    private String mWifi_Pwd = "";

    /**
     * Security value from the extras, passed unchanged to setWifiWorkMode.
     */
    private int mSecurity = 0;

    public String mUserId = "";

    //==================================================================

    // ===================== HTTP Variable definitions =====================

    public final int BING_ACCOUNT = 104;

    /**
     * Handler message codes 104 and 105 follow QUERY through RE_LOGIN (100–103) below.
     */
    public final int SET_WIFI_WORK_MODE = 105;

    /**
     * Kept so onResume can dismiss the back-key prompt if it is still showing.
     */
    private CustomDialog customDialog;

    private boolean mIsTimeOut = false;

    /**
     * Created on the first QUERY_NET_DEVICE and reused for every repeated search.
     */
    private UdpBroadCast udpBroadcast;

    /**
     * Broadcast Sniffed devices address collection
     */
    private List<String> mUrlList = new ArrayList<String>();

    /**
     * Serial that is bound and polled; starts from the extras and is replaced by the discovered
     * serial in UDP_QUERY.
     */
    private String mSn = "";

    /**
     * Device address. It starts from the extras and is replaced by the smart-link IP in onLinked
     * or by the UDP result in UDP_QUERY. It is the UDP bind target from version 5.0 and the target
     * of setWifiWorkMode.
     */
    private String mUrl = "";

    /**
     * Version text that BING_ACCOUNT parses with Float.parseFloat, so it must be numeric when that
     * path runs; "5.1" takes the UDP bind, "4.2" the HTTP bind.
     */
    private String ver;

    /**
     * Read from the "addNetType" preference in MyCount's constructor. It picks both the starting
     * path and whether binding is followed by QUERY or by SET_WIFI_WORK_MODE.
     */
    private int mType = 0;

    private int size;

    /**
     * Devices already on the account, filled asynchronously by queryAllDevice; until that response
     * arrives the list is empty and the UDP filter skips nothing.
     */
    private List<DeviceInfo> mExistDeviceInfo = new ArrayList<>();

    /**
     * Set when smart-link or UDP discovery picks a device; both callbacks check it so only the
     * first one carries on.
     */
    private boolean isLink = false;
    private boolean mRelookedUp; // set once a 401 has cleared the cached address and looked it up again

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be in the fields before init constructs MyCount, because its constructor
        // queues BING_ACCOUNT, which reads ver, mUrl and mSn.
        initBundleData();
        init();
        mUserId = RevogiData.getInstance().getUserId(mContext);

    }

    private void init() {
        // Gives the progress view its own laid-out width and height.
        mSearchView.setScale(mSearchView.getLayoutParams().width, mSearchView.getLayoutParams().height);

        mCenterImage.setBackgroundResource(R.drawable.wifi_list_slow_anim);
        // The cast requires the resource to be an animation-list, otherwise it throws
        // ClassCastException.
        animDrawable = (AnimationDrawable) mCenterImage.getBackground();
        // 180000 ms total with one tick per second. Must come after animDrawable is assigned,
        // since MyCount's constructor starts that animation.
        myCount = new MyCount(3 * 60 * 1000, 1000);
        myCount.start();
    }

    private void initBundleData() {

        // Extras are required; without them getExtras returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        mSSId = bundle.getString("SSId");
        mWifi_Pwd = bundle.getString("wifi_pwd");
        mSecurity = bundle.getInt("security");
        mUrl = bundle.getString(DEVICE_URL_KEY);
        mSn = bundle.getString(DEVICE_SN_KEY);
        ver = bundle.getString(DEVICE_VER_KEY);

        // The Wi-Fi password is masked rather than logged.
        ILogger.d(mSn + "==sn===" + mSSId + "==" + "******" + "==ver==" + ver);


    }


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_search_device);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.search_device_titleBar);
        titleBar.initViewsVisible(false, false, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View titleView) {


            }
        });

    }

    /**
     * Start cross-check network
     */
    private void startSmartLink() {
        // On the start branch mIsConnection stays true even if start throws, so the next call
        // takes the stop branch.
        if (!mIsConnection) {
            mIsConnection = true;
            mMsl = SnifferSmartLinker.getInstance();
            // Stops any earlier provisioning run before the listener is registered and a new run
            // begins.
            mMsl.stop();
            mMsl = SnifferSmartLinker.getInstance();
            mMsl.setOnSmartLinkListener(mOnSmartLinkListener);

            try {
                mMsl.start(SearchDeviceActivity.this, mWifi_Pwd, mSSId);
            } catch (Exception e) {
                ILogger.d("加网异常..............");
                e.printStackTrace();
            }
        } else {
            mMsl.stop();
            mIsConnection = false;
        }
    }

    /**
     * The cross-network monitor callback methods
     */
    OnSmartLinkListener mOnSmartLinkListener = new OnSmartLinkListener() {
        // The work is posted to mViewHandler, which is created on the activity's thread, so the
        // shared fields change on the UI thread.
        @Override
        public void onLinked(final SmartLinkedModule module) {
            ILogger.d("onLinked");
            if (!isLink) {
                mViewHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        ILogger.d(module.toString());

                        // Stops the UDP listener so it cannot pick a second device after
                        // smart-link has linked one.
                        mPassRouterUpgradeUdp.onDestroy();

                        isLink = true;

                        // The linked module's IP becomes the address for the UDP search that
                        // QUERY_NET_DEVICE starts 2000 ms later.
                        mUrl = module.getIp();

                        mHandler.sendEmptyMessageDelayed(QUERY_NET_DEVICE, 2000);

                        mIsConnection = false;


                    }
                });
            }

        }

        @Override
        public void onCompleted() {
            ILogger.d("onCompleted");
        }

        @Override
        public void onTimeOut() {
            ILogger.d("onTimeOut");
            if (!isLink) {
                mViewHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag first makes startSmartLink take its start branch, so
                        // provisioning restarts on each timeout until a device links.
                        mIsConnection = false;
                        startSmartLink();
                    }
                });
            }

        }
    };

    /**
     * Accepts only devices whose regid is empty and whose serial does not have "P" as its third
     * character; for example, serial "SWP1…" is skipped. Serials must be at least three characters
     * long.
     */
    private PassRouterUpgradeUdp mPassRouterUpgradeUdp = new PassRouterUpgradeUdp(new UdpDataCallBackListener() {
        @Override
        public void callUdpData(List<UdpDeviceInfo> list) {

            if (!isLink) {
                if (list != null) {

                    for (UdpDeviceInfo info : list) {
                        ILogger.d(info);

                        if ("".equals(info.getRegid()) && !TextUtils.substring(info.getSn(), 2, 3).equals("P")) {
                            ILogger.d("mPassRouterUpgradeUdp............................");
                            boolean isHas = false;

                            // Devices already on the account are skipped by serial, so a device
                            // already bound is not picked again.
                            for (DeviceInfo d : mExistDeviceInfo) {
                                if (TextUtils.equals(d.getSn(), info.getSn())) {
                                    isHas = true;
                                    break;
                                }
                            }

                            // The first new device wins: UDP_QUERY carries its info 2000 ms later,
                            // the listener is stopped, and the rest of the list is ignored.
                            if (!isHas) {
                                isLink = true;
                                Message message = Message.obtain();
                                message.obj = info;
                                message.what = UDP_QUERY;
                                mHandler.sendMessageDelayed(message, 2000);
                                mIsConnection = false;
                                mPassRouterUpgradeUdp.onDestroy();
                                return;
                            }
                        }
                    }
                }
            } else {
                // Once a device is linked, any later callback only stops the listener.
                mPassRouterUpgradeUdp.onDestroy();

            }
        }
    }, 5000);

    /**
     * The count down begins
     */
    private class MyCount extends CountDownTimer {

        /**
         * Work starts at construction, before start() is called. The ripple and frame animations
         * begin, and the stored add-network type chooses between binding at once and searching
         * first.
         */
        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mPippleBackgroundView.startRippleAnimation();

            animDrawable.start();// The gif animation begins
            mType = (int) Preferences.getParam(mContext, "addNetType", 0);
            if (mType == 0 || mType == 2) {
                mHandler.sendEmptyMessage(BING_ACCOUNT);
            } else {
                // A fresh empty list clears any earlier result before queryAllDevice refills it.
                mExistDeviceInfo = new ArrayList<>();
                queryAllDevice(mContext);
                mPassRouterUpgradeUdp.start(5000);
                startSmartLink();
                mIsConnection = false;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isSuccess) {
                if (null != mSearchView) {
                    // Remaining time as a percentage of 180000 ms; with 90000 ms left, time =
                    // 50.0, so the ring shrinks from 100 toward 0.
                    time = millisUntilFinished * 100.0f / (float) (60 * 1000 * 3);
                    mSearchView.setAngle(time);
                }

            }
        }

        @Override
        public void onFinish() {
            // After three minutes the search fails unless cancelCountDown cancelled the timer
            // first.
            mHandler.sendEmptyMessage(QUERY_FAILURE);
        }
    }


    /**
     * query added equipment
     */

    private void queryAllDevice(final Activity context) {

        // "all" asks for every device on the account; only a successful response replaces
        // mExistDeviceInfo, and any other response leaves it as it was.
        RequestClient.queryDeviceList(context, "all",
                new RequestCallback<JSONObject>(false, false) {
                    @Override
                    public void onResponse(JSONObject result) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(context, result)) {//判断请求是否成功
                            mExistDeviceInfo = JSONParseUtils.parseDeviceLists(result);
                        }
                    }
                }
        );
    }

    /**
     * Binding account server Activity
     *
     * @param context
     */
    private void bindPlugDeviceServer(final Activity context, final float ver, final String url, final String sn) {
        String userId = RevogiData.getInstance().getUserId(context);
        // From version 5.0 the bind goes over UDP to mUrl, not to the url argument. Below 5.0 it
        // goes over HTTP. Both paths retry a failed bind after 3000 ms.
        if (ver >= 5.0f) {
            UdpUtilsControl.bindDeviceId(sn, userId, mUrl, new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            bindPlugDeviceServerSuccess(sn);

                        }
                    });
                }

                @Override
                public void onError() {
                    // The retry resends BING_ACCOUNT, which reads the fields ver, mUrl and mSn
                    // again rather than this call's arguments.
                    mHandler.sendEmptyMessageDelayed(BING_ACCOUNT, 3000);
                }
            });
        } else {
            RequestClient.bindPlugDeviceServer(context, userId, url, new RequestCallback<JSONObject>(false, false) {
                @Override
                public void onResponse(JSONObject result) {
                    if (JSONParseUtils.isSuccessRequest(context, result)) {
                        bindPlugDeviceServerSuccess(sn);

                    } else {
                        ILogger.d("绑定账号失败......");

                        mHandler.sendEmptyMessageDelayed(BING_ACCOUNT, 3000);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    ILogger.d("绑定账号失败......", error.toString());

                    mHandler.sendEmptyMessageDelayed(BING_ACCOUNT, 3000);
                }
            });
        }
    }

    /**
     * Runs on the UI thread after either bind path succeeds.
     */
    private void bindPlugDeviceServerSuccess(String sn) {
        ILogger.d("绑定账号成功......");
        //==================Clear cached button names=========================
        int device = Config.deviceType(sn);
        // Cached names are cleared only for device types 1 and 6. When the fourth character of the
        // serial is "6", the keys sn+"0name" through sn+"5name" are cleared as well.
        if (device == 1 || device == 6) {
            Preferences.removeParam(mContext, sn + "name");
            if (sn.substring(3, 4).equals("6")) {
                for (int i = 0; i < 6; i++) {
                    Preferences.removeParam(mContext, sn + i + "name");
                }
            }
        }

        //=============================================================
        if (mType == 1 || mType == 2) {
            // Types 1 and 2 go straight to polling after 5 s; other types first send the SSID and
            // password to the device with SET_WIFI_WORK_MODE.
            mHandler.sendEmptyMessageDelayed(QUERY, 5000);
        } else {
            mHandler.sendEmptyMessage(SET_WIFI_WORK_MODE);
        }
    }

    /**
     * Set AP wifi working mode
     *
     * @param context
     * @param url
     * @param ssid
     * @param wifiPwd
     * @param security
     */
    public void setApWifiWorkMode(final Activity context, String url, String ssid, String wifiPwd, int security) {

        // Success waits 15 s before polling starts; a failed response or a network error resends
        // the same settings every 4 s.
        RequestClient.setWifiWorkMode(context, url, ssid, wifiPwd, security, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject result) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, false, result)) {
                    ILogger.d("设置wifi模式成功......");
                    mHandler.sendEmptyMessageDelayed(QUERY, 15000);

                } else {
                    mHandler.sendEmptyMessageDelayed(SET_WIFI_WORK_MODE, 4000);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHandler.sendEmptyMessageDelayed(SET_WIFI_WORK_MODE, 4000);
            }
        });

    }

    /**
     * query single information about equipment
     *
     * @param context Pass context objects
     * @param sn      The binding equipment sn information
     */
    private void querySingleDevice(final Activity context, final String sn) {

        RequestClient.queryDeviceList(context, sn, new RequestCallback<JSONObject>(false, false) {

            @Override
            public void onResponse(JSONObject result) {

                try {
                    // 200 checks the address and the device list, 401 re-logs in after 5 s, 201
                    // stores a new server address and re-logs in at once, and any other code polls
                    // again in 3 s.
                    int code = result.optInt("code");
                    if (code == 200) {
                        String url = result.getJSONObject("data").getString("url");

                        // A different non-empty address changes only the in-memory server address
                        // here, unlike the 201 branch, which also stores it under the account key.
                        if (!"".equals(url) && !Config.SERVER_URL.equals(url)) {
                            Config.SERVER_URL = url;
                            mHandler.sendEmptyMessageDelayed(RE_LOGIN, 1000 * 5);
                        } else {
                            List<DeviceInfo> lists = JSONParseUtils.parseDeviceLists(result);
                            // The device counts as added once it is listed with this sn and is online
                            if (lists != null && lists.size() > 0 && lists.get(0).getSn().equals(sn) && lists.get(0).getLine() == 1) {
                                Message message = Message.obtain();
                                // The listed device travels to QUERY_SUCCESS and on to the success
                                // screen.
                                message.obj = lists.get(0);
                                message.what = QUERY_SUCCESS;
                                mHandler.sendMessage(message);
                            } else {
                                // Not listed or not online yet: poll again every 3 s until the
                                // countdown ends.
                                mHandler.sendEmptyMessageDelayed(QUERY, 3000);
                            }
                        }

                    } else if (code == 401) {
                        mHandler.sendEmptyMessageDelayed(RE_LOGIN, 1000 * 5);
                    } else if (201 == code) {
                        Config.SERVER_URL = result.getJSONObject("data").getString("url");
                        ILogger.d("url===" + Config.SERVER_URL);
                        Preferences.setParam(context, RevogiData.getInstance().getAccount(mContext), Config.SERVER_URL);
                        mHandler.sendEmptyMessage(RE_LOGIN);
                    } else {
                        mHandler.sendEmptyMessageDelayed(QUERY, 3000);
                    }
                } catch (JSONException e) {
                    // A response with no data or url sends no further message, so the flow waits
                    // for the countdown to finish.
                    e.printStackTrace();
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHandler.sendEmptyMessageDelayed(QUERY, 3000);
            }
        });
    }

    /**
     * query users to log into the secret token
     *
     * @param context
     * @param account
     */
    private void queryLoginKey(final Activity context, final String account) {
        Config.isQueryLoginKey = true;
        RequestClient.queryLoginKey(context, account, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // Unlike querySingleDevice, this reads the code with getInt, which throws into
                    // the catch below if it is missing.
                    int code = result.getInt("code");
                    if (code == 200) {
                        JSONObject json = JSONParseUtils.getJSONObject(result, "data");
                        String key = JSONParseUtils.getString(json, "key");
                        String pwd = RevogiData.getInstance().getPwd(context);
                        // Logs in with the stored password and the fresh key, using login type 0.
                        LoginServer(context, account, pwd, key, 0);
                    } else if (code == 401 && !mRelookedUp) {
                        mRelookedUp = true;
                        // Clears the stored server address for this account, the same key written
                        // in the 201 branch and in querySlaveServerAddress.
                        Preferences.setParam(context, account, "");
                        querySlaveServerAddress(context, account);
                    } else {
                        // This branch also handles any 401 that arrives after the one re-lookup,
                        // retrying the login-key request every 3 s.
                        mHandler.sendEmptyMessageDelayed(RE_LOGIN, 1000 * 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHandler.sendEmptyMessageDelayed(RE_LOGIN, 1000 * 3);
            }
        });
    }

    /**
     * query from Servers to the server address */

    private void querySlaveServerAddress(final Activity context, final String account) {

        RequestClient.querySlaveServerAddress(context, 100, account, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                int code = JSONParseUtils.getInt(response, "code");
                // 200 stores the returned address and asks for the login key again, 402 ends the
                // search as a failure, and 201 asks again with the current address. Any other
                // code, or a network error, which is not overridden here, sends no message.
                if (code == 200) {
                    //状态码为200的时候为从服务器的返回的路由器的地址；保存服务器地址到本地
                    JSONObject json = response.optJSONObject("data");
                    Gson gson = new Gson();
                    SlaveServerInfo info = gson.fromJson(json.toString(), SlaveServerInfo.class);
                    Config.SERVER_URL = info.getUrl();
                    Preferences.setParam(mContext, RevogiData.getInstance().getAccount(context), Config.SERVER_URL);
                    queryLoginKey(context, account);
                } else if (402 == code) {
                    mHandler.sendEmptyMessage(QUERY_FAILURE);
                } else if (201 == code) {
                    queryLoginKey(context, account);
                }
            }
        });
    }

    private void LoginServer(final Activity context, final String account, final String pwd, final String key, final int type) {
        RequestClient.loginServer(context, account, pwd, key, MyApplication.getInstance().getUserIdAndChannelId(),
                type, new RequestCallback<JSONObject>(false, false) {
                    @Override
                    public void onResponse(JSONObject result) {
                        try {
                            int code = result.getInt("code");
                            if (code == 200) {
                                // A successful login resumes polling at once.
                                mHandler.sendEmptyMessage(QUERY);
                            } else {
                                mHandler.sendEmptyMessageDelayed(RE_LOGIN, 1000 * 3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        mHandler.sendEmptyMessageDelayed(RE_LOGIN, 1000 * 3);
                    }
                });
    }


    /**
     * destroy the current Activity entry
     */
    private void cancelActivity(Class<?> activity, DeviceInfo deviceInfo) {
        // The order matters. Clearing queued messages stops pending retries from firing, and
        // cancelCountDown stops the timer so onFinish cannot send QUERY_FAILURE after a result.
        if (mSearchView != null) {
            mSearchView.setAngle(0);
        }
        mHandler.removeCallbacksAndMessages(null);
        mIsConnection = false;
        cancelCountDown();
        if (deviceInfo == null) {
            startActivity(activity);
        } else {
            Bundle bundle = new Bundle();
            // A successful result passes the device to the next screen under the "esi_Device_Info"
            // key.
            bundle.putSerializable("esi_Device_Info", deviceInfo);
            startActivity(activity, bundle);
        }
        defaultFinish();

    }

    private static final long THREE_MINUTES = 3 * 60 * 1000;

    @Override
    protected void onResume() {
        super.onResume();
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }


    }

    /**
     * destroy countdown
     */
    private void cancelCountDown() {
        if (animDrawable != null && animDrawable.isRunning()) {
            animDrawable.stop();
        }

        if (mPippleBackgroundView != null) {
            mPippleBackgroundView.stopRippleAnimation();
        }
        if (myCount != null) {
            myCount.cancel();
        }

        // The listener is detached before stop so no later smart-link callback reaches this
        // activity.
        if (mMsl != null) {
            mMsl.setOnSmartLinkListener(null);
            mMsl.stop();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending retries are dropped before the timer, the animations, smart-link and the UDP
        // listener are shut down.
        mHandler.removeCallbacksAndMessages(null);
        cancelCountDown();
        mPassRouterUpgradeUdp.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The key is consumed; the prompt's OK stops the search and leaves.
                switchWlan();
                // Returning true keeps the default back handling from running; only the dialog's
                // OK leaves the screen.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * the user prompts you to switch WLAN
     */
    public void switchWlan() {
        // Single-button prompt; OK only dismisses the dialog and calls defaultFinish, and stopping
        // the search is left to onDestroy.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.search_prompt));
        builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                defaultFinish();
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }


    public static final int QUERY = 100;

    public static final int QUERY_FAILURE = 101;

    public static final int QUERY_SUCCESS = 102;

    public static final int RE_LOGIN = 103;

    /**
     * These reuse UdpBroadCast's codes. Because SearchDev is handed mHandler, messages it posts
     * under these codes are handled by the matching cases below, and UDP_QUERY expects a
     * UdpDeviceInfo in obj.
     */
    private static final int QUERY_NET_DEVICE = UdpBroadCast.START_SEND_DUP;

    private static final int UDP_QUERY = UdpBroadCast.SEARCH_END;

    /**
     * Extras keys read in initBundleData; a caller must use the same keys.
     */
    public static String DEVICE_URL_KEY = "deviceUrl";

    public static String DEVICE_SN_KEY = "deviceSN";

    public static String DEVICE_VER_KEY = "deviceVER";

    /**
     * Created in a field initializer without a Looper, so it runs on the thread that builds the
     * activity; every step of the flow goes through this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages still queued after the screen starts finishing are dropped.
            if (isFinishing() || isDestroyed()) {
                return false;
            }
            switch (msg.what) {

                case QUERY:
                    ILogger.d("查询数据。。。。。。。。。。");

                    querySingleDevice(mContext, mSn);
                    break;

                case QUERY_FAILURE:
                    ILogger.d("查询失败。。。。。。。。。。");


                    cancelActivity(ConnectFailureActivity.class, null);

                    break;

                case QUERY_SUCCESS:
                    ILogger.d("查询成功。。。。。。。。。。");

                    DeviceInfo deviceInfo = (DeviceInfo) msg.obj;

                    cancelActivity(ConnectSuccessActivity.class, deviceInfo);

                    break;

                case RE_LOGIN://重新登陆的handler
                    queryLoginKey(mContext, RevogiData.getInstance().getAccount(mContext));
                    break;

                case BING_ACCOUNT:

                    // Float.parseFloat throws if ver is null or not numeric.
                    bindPlugDeviceServer(mContext, Float.parseFloat(ver), mUrl, mSn);

                    break;

                case SET_WIFI_WORK_MODE:

                    setApWifiWorkMode(mContext, mUrl, mSSId, mWifi_Pwd, mSecurity);

                    break;

                case QUERY_NET_DEVICE: //smart link查询从服务器，使用UDP广播查询

                    if (udpBroadcast == null) {
                        udpBroadcast = new UdpBroadCast();
                    }
                    if (!mIsTimeOut) {
                        mIsTimeOut = true;
                    }

                    // Without an address from smart-link there is nothing to search, so the flow
                    // fails at once; otherwise the search runs for up to 15000 ms.
                    if (!TextUtils.isEmpty(mUrl)) {
                        udpBroadcast.SearchDev(mHandler, mUrl, 15000);
                    } else {
                        mHandler.sendEmptyMessage(QUERY_FAILURE);
                    }

                    break;

                case UDP_QUERY:

                    UdpDeviceInfo ud = (UdpDeviceInfo) msg.obj;
                    // The discovered device's address, version and serial replace those from the
                    // extras for the bind and any retry.
                    mUrl = ud.getUrl();
                    ver = ud.getVer();
                    String sn = ud.getSn();

                    ILogger.d(ud);

                    String substring = sn.substring(0, 4);
                    // The serial must have at least four characters; only the prefixes SWW6, SWW1
                    // and SRW1 are bound, and any other device ends as a failure.
                    if ("SWW6".equals(substring) || "SWW1".equals(substring) || "SRW1".equals(substring)) {

                        mSn = sn;
                        Float versionNumber = Float.valueOf(ver);
                        bindPlugDeviceServer(mContext, versionNumber, ud.getUrl(), sn);

                    } else {
                        mHandler.sendEmptyMessage(QUERY_FAILURE);
                    }

                    break;

                case UdpBroadCast.TIME_OUT:

                    mIsTimeOut = !mIsTimeOut;
                    // Each search timeout retries the UDP search after 2 s, until a result arrives
                    // or the countdown ends.
                    mHandler.sendEmptyMessageDelayed(QUERY_NET_DEVICE, 2000);

                    break;
            }

            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });
}
