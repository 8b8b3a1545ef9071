/*
 * Shows the devices returned by the server in a pull-to-refresh list and sends taps to each device
 * type's control or settings screen. A refresh (pulled, or run on each onResume) reloads the list;
 * when it finishes, mHandler starts a loop that fetches live power and the first sensor's readings
 * every five seconds. A Timer posts GET_DEVICE_SIGNAL every thirty seconds to read the current
 * Wi-Fi name and offer setup of a new device in a popup, with mWifiName holding the pending offer.
 * UDP discovery results mark which devices are on the local network and record their local
 * address. onStop clears mHandler, stops discovery and cancels the timer task.
 */
package com.galvinix.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.add_network.ScannerQRCodeActivity;
import com.galvinix.home.activity.add_network.SwitchConnectActivity;
import com.galvinix.home.activity.add_network.UpdateDeviceActivity;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.activity.melody_light.MelodyLightDeviceSettingActivity;
import com.galvinix.home.activity.melody_light.MelodyLightMainActivity;
import com.galvinix.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.galvinix.home.activity.plug.PowerPlugMainActivity;
import com.galvinix.home.activity.sensor.SensorDeviceSettingActivity;
import com.galvinix.home.activity.sensor.SensorSceneListActivity;
import com.galvinix.home.activity.sensor.SmartSensorMainActivity;
import com.galvinix.home.adapter.MainDeviceAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.bean.UdpDeviceInfo;
import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.view.CustomDialog;
import com.galvinix.home.listener.DisplayImageListener;
import com.galvinix.home.listener.UdpDataCallBackListener;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.net.JoinJson;
import com.galvinix.home.service.PassRouterUpgradeUdp;
import com.galvinix.home.tool.FileUtil;
import com.galvinix.home.tool.ImageUtil;
import com.galvinix.home.tool.LanguageUtil;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.ActionSheetDialog;
import com.galvinix.home.view.RoundImageView;
import com.common.volley.VolleyError;
import com.lidroid.xutils.exception.DbException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有设备页面
 */
public class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used in milliseconds as the UPDATE_WATT polling period and as the first delay of the
     * new-device timer, which then repeats every six times this, 30000 ms.
     */
    private final int UPDATE_WATT_DELAY = 5000;
    /**
     * UPDATE_WATT reposts itself, so only one such message should be pending; queryDeviceList's
     * onFinish keeps it that way by removing before sending.
     */
    private final int UPDATE_WATT = 100;
    /**
     * Request code for every device screen opened through start2Activity; onActivityResult takes
     * no action for it.
     */
    private final int REQUEST_FRAGMENT_CODE = 101;
    private final int GET_USER_AVATAR_OK = 123;
    private final int GET_DEVICE_SIGNAL = 124;
    /**
     * Carries a List<UdpDeviceInfo> in obj, posted by the mPassRouterUpgradeUdp callback.
     */
    public final int UDP_REFRESH_MAIN = 125;
    @BindView(R.id.main_SwipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.display_account_tv)
    TextView mAccountTv;
    @BindView(R.id.head_portrait_iv)
    RoundImageView mHeadPortrait;
    @BindView(R.id.main_find_device_rl)
    RelativeLayout findDevicesRl;
    @BindView(R.id.photo_angel_iv)
    ImageView mPhotoAngle;
    @BindView(R.id.red_dot_iv)
    ImageView mRedDot;
    @BindView(R.id.main_goout)
    ImageView mGoout;
    @BindView(R.id.main_temperature)
    TextView mTemperature;
    @BindView(R.id.main_humidity)
    TextView mHumidity;
    @BindView(R.id.main_pressure)
    TextView mPressure;

    /**
     * Set when the user closes the new-device popup with its cancel button; the dismiss listener
     * then keeps mWifiName instead of clearing it, so the timer does not offer that network again
     * and the find-devices button goes straight to setup for it.
     */
    boolean isCancel = false;

    private MainDeviceAdapter adapter;
    /**
     * True from the start of queryDeviceList until its onFinish; while set, item taps are ignored
     * and the polling callbacks skip their adapter and sensor-view updates so they don't overwrite
     * the list being reloaded.
     */
    private boolean mIsRefresh = false;
    /**
     * One Timer for the activity's life; each onResume schedules a new MyTimerTask on it, because
     * a cancelled TimerTask cannot be scheduled again. Only onDestroy cancels the Timer itself.
     */
    private final Timer mTimer = new Timer();
    /**
     * The list the adapter shows; adapter positions index straight into it, and queryDeviceList
     * replaces it with what parseDeviceLists returns.
     */
    private List<DeviceInfo> mDataList;
    private MyTimerTask myTimerTask;// 定时检测新设备热点
    /**
     * Position of the device whose firmware update was last opened, read back in onActivityResult
     * to reset that entry.
     */
    private int mPosition = 0;
    private PopupWindow mPopupWindow;
    public static final int USER_CENTER_REQUEST_CODE = 1001;
    /**
     * Wi-Fi name of a new device being offered; empty means no offer is pending. The timer shows
     * the popup only while this is empty, and the find-devices button uses a non-empty value to
     * skip the QR scanner.
     */
    private String mWifiName = "";
    /**
     * Tracked so the popup is only shown while this window has focus.
     */
    private boolean isWindowFocus;
    UserInfo mUserInfo;
    /**
     * Shared by every confirmation dialog; each one puts a new Builder here before showing.
     */
    private CustomDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(this, R.color.line);
        init();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_main);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Requests every device ("all"); onResume calls this too, so returning to this screen
        // reloads the list.
        queryDeviceList(mContext, "all");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume for the sign-out and language-change actions, either of which
        // closes this screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit_account_action");
        filter.addAction("saveLanguage");
        registerReceiver(broadcastReceiver, filter);
        mAccountTv.setText(RevogiData.getInstance().getShowName(mContext));
        // The red dot is cleared on every resume; only cancelling a new-device popup sets it
        // again.
        mRedDot.setImageDrawable(null);

        // Posted so the spinner is set after the layout has been laid out, on only while the load still runs.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(mIsRefresh);
            }
        });
        // Starts the reload, which sets mIsRefresh and, when done, restarts the UPDATE_WATT loop
        // that onStop ended.
        onRefresh();
        // Cancels any earlier task and closes a leftover popup before a new task is scheduled, so
        // one task at a time checks for new devices.
        cancel();
        myTimerTask = new MyTimerTask();
        mTimer.schedule(myTimerTask, UPDATE_WATT_DELAY, UPDATE_WATT_DELAY * 6);
        // Clears a name kept by a cancelled popup, so the timer may offer that network again.
        mWifiName = "";
    }


    private void init() {
        initAdapter();
        // The avatar extra is either a file name or, when it ends in ".tmp", a request URL whose
        // file name StaticUtils.parseUrl extracts; setImage shows the cached file or downloads it
        // from the original value.
        Bundle extras = getIntent().getExtras();
        String avatar = extras.getString("avatar", "");
        // Read before setImage, because a download that finishes later writes its file name into
        // this object.
        mUserInfo = RevogiData.getInstance().getUser(this);
        if (!"".equals(avatar)) {
            String fileName = avatar.endsWith(".tmp") ? StaticUtils.parseUrl(avatar) : avatar;// 登录进来更新头像
            setImage(fileName, avatar);
        }
    }

    private void initAdapter() {
        mSwipeRefresh.setColorSchemeResources(R.color.mainColor_normal, R.color.mainColor_pressed, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefresh.setOnRefreshListener(this);
        // Starts empty; the adapter only receives data through setDataList, and parseDeviceLists
        // receives this list on each load.
        mDataList = new ArrayList<>();
        adapter = new MainDeviceAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setCallBackListener(new MainDeviceAdapter.CallBack() {
            @Override
            public void onClickSwitch(int position) {
                // Positions come from the adapter and index mDataList, so both must hold the same
                // list.
                DeviceInfo deviceInfo = mDataList.get(position);
                controlSwitch(deviceInfo);
            }

            @Override
            public void onClickUpdate(int position) {
                // Remembered so onActivityResult can clear this entry's new-version flag and local
                // IP once the update returns.
                mPosition = position;
                DeviceInfo deviceInfo = mDataList.get(position);
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, deviceInfo.getName(), deviceInfo.getSn(),
                        deviceInfo.getLocalIp());
            }

            @Override
            public void onItemClick(int position) {
                // Taps are dropped during a reload because mDataList may be replaced under the
                // tapped position.
                if (mIsRefresh) {
                    return;
                }
                DeviceInfo deviceInfo = mDataList.get(position);
                int deviceType = deviceInfo.getDeviceType();
                if (deviceType == 2) {// 探测器
                    if (deviceInfo.getLine() == 0) {
                        DeviceOffline();
                        return;
                    }
                    start2Activity(SmartSensorMainActivity.class, deviceInfo);
                } else if (deviceType == 3) {//  旋律灯
                    if (deviceInfo.getLine() == 0) {
                        DeviceOffline();
                        return;
                    }
                    start2Activity(MelodyLightMainActivity.class, deviceInfo);
                } else {
                    // Every other type is handled as a plug; its icon name is stored before its
                    // screen opens.
                    StaticUtils.setIconName(mContext, deviceInfo);
                    start2Activity(PowerPlugMainActivity.class, deviceInfo);
                }
                // Stops the UPDATE_WATT loop and any other pending message while the device screen
                // is on top; onResume's reload starts the loop again.
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onItemLongClick(int position) {
                eventOnLongClick(mDataList.get(position).getSn(), position);
            }
        });

    }

    private void start2Activity(Class targetClass, DeviceInfo deviceInfo) {
        // The DeviceInfo travels as a Serializable extra under "esi_Device_Info", and the screen
        // opens for a result with REQUEST_FRAGMENT_CODE before the enter transition plays.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(this, targetClass);
        bundle.putSerializable("esi_Device_Info", deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_FRAGMENT_CODE);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Offers settings and delete for the long-pressed device. Settings reads the entry when the
     * sheet item is tapped and picks the screen by type like onItemClick, but blocks every type,
     * plugs included, when line is 0.
     */
    private void eventOnLongClick(final String sn, final int position) {
        ILogger.d("position==" + position);
        new ActionSheetDialog(this).builder().setCanceledOnTouchOutside(true).setCancelable(true)
                .addSheetItem(getResources().getString(R.string.settings), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        DeviceInfo deviceInfo = mDataList.get(position);
                        if (deviceInfo.getLine() == 0) {
                            DeviceOffline();
                        } else {
                            int deviceType = deviceInfo.getDeviceType();
                            if (deviceType == 2) {// 探测器
                                start2Activity(SensorDeviceSettingActivity.class, deviceInfo);
                            } else if (deviceType == 3) {//  旋律灯
                                start2Activity(MelodyLightDeviceSettingActivity.class, deviceInfo);
                            } else {
                                StaticUtils.setIconName(mContext, deviceInfo);
                                start2Activity(PowerPlugDeviceSettingActivity.class, deviceInfo);
                            }
                        }
                    }
                }).addSheetItem(getResources().getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Delete goes through restDevice's confirmation with operation 2 for this serial.
                restDevice(MainActivity.this, sn, 2);
            }
        }).show();
    }

    private void DeviceOffline() {
        // A single confirm button only closes the notice.
        builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.device_off_line);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick({R.id.head_portrait_iv, R.id.main_find_device_rl, R.id.main_goout, R.id.systemSetting_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_portrait_iv:
                Intent intent = new Intent();
                intent.setClass(this, UserCenterActivity.class);
                startActivityForResult(intent, USER_CENTER_REQUEST_CODE);
                StaticUtils.enterAnimation(this);
                break;
            case R.id.main_find_device_rl:
                // With no pending offer the user scans a QR code, which needs the camera
                // permission; with a kept Wi-Fi name from a cancelled popup, setup opens directly
                // for that network.
                if ("".equals(mWifiName)) {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        startActivity(ScannerQRCodeActivity.class);
                                    } else {
                                        // A denied permission only shows a toast; no screen opens.
                                        Tip.showToast(mContext, R.string.permission_rationale);
                                    }
                                }
                            });
                } else {
                    startActivity(mWifiName);
                }
                break;
            case R.id.main_goout:
                // Built fresh on each tap, so the scene screen gets a snapshot of the current type
                // 1, 6 and 3 entries.
                List<DeviceInfo> mHasDeviceList = new ArrayList<>();
                for (DeviceInfo info : mDataList) {// 添加具有情景触发的设备
                    int deviceType = info.getDeviceType();
                    if (deviceType == 1 || deviceType == 6 || deviceType == 3) {
                        mHasDeviceList.add(info);
                    }
                }
                intent = new Intent();
                intent.setClass(this, SensorSceneListActivity.class);
                // The list is an ArrayList, which is Serializable, so the cast holds.
                intent.putExtra("esi_Device_Info", (Serializable) mHasDeviceList);
                startActivity(intent);
                StaticUtils.enterAnimation(this);
                break;
            case R.id.systemSetting_iv:
                startActivity(AppSettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Stores addNetType 0 and opens SwitchConnectActivity with the device family that getSSID
     * derives from the Wi-Fi name.
     */
    public void startActivity(String adapterName) {
        String name = getSSID(adapterName);
        Preferences.setParam(mContext, "addNetType", 0);
        Bundle bundle = new Bundle();
        bundle.putString(SwitchConnectActivity.NAME_KEY, name);
        startActivity(SwitchConnectActivity.class, bundle);
    }

    /**
     * 根据wifi名称来判断连接的是哪个ap热点
     */
    private String getSSID(String adapterName) {
        adapterName = adapterName.toLowerCase();
        // The name is lowercased first. A name containing "melodylight" gives "MelodyLight", one containing
        // "galvinix-strip" gives "GALVINIX-Strip"; any other stays "GALVINIX". For example, "Home" gives "GALVINIX".
        String name = "GALVINIX";// 默认是插座
        if (!"".equals(adapterName)) {// 不为空
            if (adapterName.contains("MelodyLight".toLowerCase())) {
                name = "MelodyLight";
            } else if (adapterName.contains("GALVINIX-Strip".toLowerCase())) {
                name = "GALVINIX-Strip";
            }
        }
        return name;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent clears any kept Wi-Fi name so the timer can offer it again.
        mWifiName = "";
        ILogger.d("OnNewIntent......................");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ILogger.d(requestCode + "==MainActivity---->onActivityResult===" + resultCode);
        if (resultCode == UpdateDeviceActivity.UPDATE_DEVICE_RESULT_CODE
                && requestCode == UpdateDeviceActivity.UPDATE_DEVICE_REQUEST_CODE) {// 固件更新后重置，格式化数据
            mDataList.get(mPosition).setIsNewVer(false);
            mDataList.get(mPosition).setLocalIp("");
            adapter.setDataList(mDataList);
        } else if (requestCode == USER_CENTER_REQUEST_CODE && resultCode == 1000) {
            String headPortrait = RevogiData.getInstance().getAvatar(mContext);
            File headPortraitFile = new File(FileUtil.createFolder(), headPortrait);
            if (headPortraitFile.exists()) {
                try {
                    Drawable d = ImageUtil.streamToDrawable(headPortraitFile.getPath(), getResources());
                    mHeadPortrait.setImageDrawable(d);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void queryDeviceList(final Activity context, String type) {
        mIsRefresh = true;
        RequestClient.queryDeviceList(context, type, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) {
                // Success shows the list and starts UDP discovery; code 202 shows it without
                // discovery; code 201 only parses into mDataList, so the adapter keeps its old
                // rows until the next setDataList. Any other code leaves the list as it was.
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    mDataList = JSONParseUtils.parseDeviceLists(response, mDataList);
                    adapter.setDataList(mDataList);
                    // Discovery starts only after a successful load, so its results can be matched
                    // against the loaded serials.
                    mPassRouterUpgradeUdp.start();

                } else if (202 == response.optInt("code")) {
                    mDataList = JSONParseUtils.parseDeviceLists(response, mDataList);
                    adapter.setDataList(mDataList);
                } else if (201 == response.optInt("code")) {
                    mDataList = JSONParseUtils.parseDeviceLists(response, mDataList);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ILogger.d("mIsRefresh===" + mIsRefresh);
                // Only the finish of a refresh restarts polling. Clearing the pending UPDATE_WATT
                // first keeps a single loop running; other messages, such as a downloaded avatar, stay.
                if (!isFinishing() && mIsRefresh && mSwipeRefresh != null) {
                    mHandler.removeMessages(UPDATE_WATT);
                    mHandler.sendEmptyMessage(UPDATE_WATT);
                    mIsRefresh = false;
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });

    }

    /**
     * 保存用户头像 (第三方登录的) 并显示
     */
    private void displayAlsoSaveData(String requestUrl) {
        // For third-party logins the new icon is written to the database, the shared RevogiData
        // user and the accountInfo preference; a DbException skips the last two, but the image is
        // still shown below.
        if (mUserInfo.isThirdLogin()) {// 第三方登录的保存头像
            try {
                MyApplication.dbUtils.update(mUserInfo, "userIcon");// 更新数据库中的数据
                RevogiData.getInstance().setUserInfo(mUserInfo);
                Preferences.setParam(mContext, "accountInfo", JoinJson.joinUserInfoJson(mUserInfo));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // requestUrl here is the file name sent with GET_USER_AVATAR_OK, resolved inside the
        // folder FileUtil.createFolder() returns.
        final File fileName = new File(FileUtil.createFolder(), requestUrl);
        try {
            Drawable d = ImageUtil.streamToDrawable(fileName.getPath(), getResources());
            mHeadPortrait.setImageDrawable(d);
        } catch (FileNotFoundException e) {
            ILogger.e("图像文件未找到");
            e.printStackTrace();
        }
    }


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Either action reapplies the saved language and closes this screen through
            // defaultFinish.
            if ("exit_account_action".equals(action) || "saveLanguage".equals(action)) {
                LanguageUtil.initLanguage(mContext);
                defaultFinish();
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isWindowFocus = hasFocus;
    }


    /**
     * Runs on the Timer's thread, so it only posts GET_DEVICE_SIGNAL; the Wi-Fi check and the
     * popup then run on the main thread in mHandler.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(GET_DEVICE_SIGNAL);
        }
    }


    /**
     * Shows a bottom popup offering setup of the device whose Wi-Fi name was found. Without window
     * focus it does nothing, and the next timer tick tries again while mWifiName is still empty.
     */
    private void eventFindDevices(String name) {
        isCancel = false;
        if (isWindowFocus) {
            // An open popup is closed first, so at most one is showing.
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // Set before showing, so the timer will not open a second offer while this one is up.
            mWifiName = name;
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_window_quick_links, new RelativeLayout(this), false);
            TextView cancelTv = (TextView) view.findViewById(R.id.quick_links_cancel);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss because the dismiss listener reads it to decide whether
                    // to keep mWifiName; the red dot then points to the kept offer.
                    isCancel = true;
                    mPopupWindow.dismiss();
                    mRedDot.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
                }
            });
            TextView okTv = (TextView) view.findViewById(R.id.quick_links_ok);
            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK opens setup for the name; the dismiss that follows clears mWifiName
                    // because isCancel is still false.
                    startActivity(mWifiName);
                    mPopupWindow.dismiss();
                }
            });
            TextView message = (TextView) view.findViewById(R.id.quick_links_message);
            message.setText(String.format(getResources().getString(R.string.find_new_dervie), name));
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setFocusable(true);// 设置这个就可以相应外部点击事件
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置窗口显示的动画效果
            mPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
            mPopupWindow.showAtLocation(findDevicesRl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any dismissal other than cancel, including OK, back or a tap outside, clears
                    // the name so the offer can come back.
                    if (!isCancel)
                        mWifiName = "";
                    backgroundAlpha(1f);
                }
            });
            // Dims the screen behind the popup until the dismiss listener restores full alpha.
            backgroundAlpha(0.5f);
        }
    }

    /**
     * All view and list updates from timers, requests and discovery go through here on the main
     * thread; returning false lets the Handler's own handleMessage run as well, which does nothing
     * by default.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WATT:// 更新正在耗电
                    getNowWatt();
                    querySensorInfo();// 刷新探测器实时数据
                    // Reposts itself every 5000 ms; the loop ends only when its pending message is
                    // removed, as in onStop, an item tap, or queryDeviceList's onFinish just
                    // before it restarts it.
                    mHandler.sendEmptyMessageDelayed(UPDATE_WATT, UPDATE_WATT_DELAY);
                    break;
                case GET_USER_AVATAR_OK:// 显示用户头像
                    String requestUrl = (String) msg.obj;
                    // The downloaded file name becomes the user's icon before it is saved and
                    // shown.
                    mUserInfo.setUserIcon(requestUrl);
                    displayAlsoSaveData(requestUrl);
                    break;
                case GET_DEVICE_SIGNAL:
                    String wifiName = StaticUtils.getDeviceWifiName(mContext);// 判断当前路由器名称
                    // Offers a network only when no offer is pending and the name read is
                    // non-empty.
                    if ("".equals(mWifiName) && !"".equals(wifiName)) {
                        eventFindDevices(wifiName);
                    }
                    break;
                case UDP_REFRESH_MAIN:
                    List<UdpDeviceInfo> list = (List<UdpDeviceInfo>) msg.obj;
                    ILogger.i("list==" + list.size());
                    // Each device is first marked as not local with no IP, then marked local with
                    // the URL of any UDP entry whose serial matches; if several match, the last
                    // one's URL wins. With devices A and B and a UDP list holding only B, A ends
                    // with no local IP and B with B's URL.
                    for (int i = 0; i < mDataList.size(); i++) {
                        DeviceInfo info = mDataList.get(i);
                        info.setRound(false);
                        info.setLocalIp("");
                        for (int j = 0; j < list.size(); j++) {
                            UdpDeviceInfo udpDeviceInfo = list.get(j);
                            if (info.getSn().equals(udpDeviceInfo.getSn())) {
                                info.setRound(true);
                                info.setLocalIp(udpDeviceInfo.getUrl());
                            }
                        }
                    }
                    adapter.setDataList(mDataList);
                    break;
            }
            return false;
        }
    });

    /**
     * The callback does not touch the list or views itself; it hands the results to mHandler as
     * UDP_REFRESH_MAIN. Discovery is started after a successful load and stopped in onStop.
     */
    private PassRouterUpgradeUdp mPassRouterUpgradeUdp = new PassRouterUpgradeUdp(new UdpDataCallBackListener() {
        @Override
        public void callUdpData(List<UdpDeviceInfo> list) {
            Message msg = Message.obtain();
            ILogger.d("广播到的数据--" + list);
            msg.obj = list;
            msg.what = UDP_REFRESH_MAIN;
            mHandler.sendMessage(msg);
        }
    }, 300000);

    /**
     * 获取当前正在使用的功率
     */
    public void getNowWatt() {
        // With an empty array the "go out" button is hidden and no request is made.
        final String[] sns = ListToStringArray(mDataList);
        if (sns != null && sns.length > 0) {
            RequestClient.getNowWatt(this, sns, new RequestCallback<JSONObject>(false, false) {
                @Override
                public void onResponse(JSONObject response) {
                    int code = response.optInt("code");
                    // Codes 200, 400 and 500 are all parsed into mDataList; any other code leaves
                    // the list unchanged.
                    if (code == 200 || code == 400 || code == 500) {
                        JSONParseUtils.parsePowerPlugListData(response, mDataList);
                        // 只有下拉刷新状态下获取电量不刷新Adapter
                        if (!mIsRefresh) {
                            adapter.setDataList(mDataList);
                        }
                    }
                }
            });
            // The button is shown as soon as a request is sent, before any reply arrives.
            if (!isFinishing() && mGoout != null)
                mGoout.setVisibility(View.VISIBLE);
        } else {
            if (mGoout != null)
                mGoout.setVisibility(View.INVISIBLE);
        }
    }

    public void querySensorInfo() {
        // Only sns[0] is queried, so one sensor's readings fill the header; with none, the
        // readings are hidden.
        final String[] sns = ListToStringArrayLine(mDataList, 2);
        if (sns != null && sns.length > 0) {
            RequestClient.querySensorInfo(this, sns[0], new RequestCallback<JSONObject>(false, false) {
                @Override
                public void onResponse(JSONObject response) {
                    if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                        List<SensorDetailsInfo> sensorList = JSONParseUtils.parseSensorDetailsData(response, sns[0]);
                        // 只有下拉刷新状态下获取电量不刷新数据
                        if (!mIsRefresh && !isFinishing()) {
                            updateSensorInfo(sensorList);
                        }
                    }
                }
            });
        } else {
            visibility();
        }
    }

    /**
     * Shows the header readings and fills them from the sensor's entries by type: 1 temperature, 2
     * humidity, 6 pressure; other types are skipped.
     */
    private void updateSensorInfo(List<SensorDetailsInfo> sensorList) {
        mGoout.setVisibility(View.VISIBLE);
        mPressure.setVisibility(View.VISIBLE);
        mTemperature.setVisibility(View.VISIBLE);
        mHumidity.setVisibility(View.VISIBLE);
        for (SensorDetailsInfo info : sensorList) {// 解析探测器实时数据
            if (info.getSensorType() == 1) {// 温度
                int data = info.getData();
                if (data == 0) data = 1000;// 为0时按1000处理
                // Raw values are tenths with a 100-degree offset: 1250 gives 125.0 − 100 = 25.0℃,
                // and a raw 0, read as 1000, gives 0.0℃.
                float temp = data / 10f;
                float tempData = temp - 100F;// 转换为摄氏度
                // Formatted with the default locale, so the decimal separator follows the device
                // setting.
                String tempStr = String.format(Locale.getDefault(), "%.1f", tempData) + "℃";
                mTemperature.setText(StaticUtils.changeFontSize(14, tempStr, 1, mContext));
            }
            if (info.getSensorType() == 2) {// 湿度
                int data = info.getData();
                // Tenths of a percent: 455 gives 45.5%.
                float h = data / 10f;
                String hStr = String.format(Locale.getDefault(), "%.1f", h) + "%";
                mHumidity.setText(StaticUtils.changeFontSize(14, hStr, 1, mContext));
            }
            if (info.getSensorType() == 6) {// 气压
                int data = info.getData();
                // Tenths of a millibar: 10132 gives 1013.2mbar.
                float p = data / 10f;
                String pStr = String.format(Locale.getDefault(), "%.1f", p) + "mbar";
                mPressure.setText(StaticUtils.changeFontSize(14, pStr, 4, mContext));
            }
        }

    }

    /**
     * Hides the three sensor readings unless the activity is finishing; the "go out" button is
     * handled in getNowWatt and restDevice.
     */
    private void visibility() {
        if (!isFinishing()) {
            mPressure.setVisibility(View.INVISIBLE);
            mTemperature.setVisibility(View.INVISIBLE);
            mHumidity.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for confirmation, then sends opera for sn to the server; on success the device is
     * removed from the list and the header is updated.
     */
    public void restDevice(final Activity context, final String sn, final int opera) {
        builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RequestClient.restDevice(context, sn, opera, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        // A reply that arrives after the activity has started finishing is
                        // ignored.
                        if (isFinishing()) {
                            return;
                        }
                        if (JSONParseUtils.isSuccessRequest(context, response)) {
                            int index = -1;
                            // Searched by serial rather than position because the list may have
                            // been reloaded while the dialog and request were open; if the serial
                            // is gone, nothing changes.
                            for (int i = 0; i < mDataList.size(); i++) {
                                if (sn.equals(mDataList.get(i).getSn())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index < 0) {
                                return;
                            }
                            DeviceInfo info = mDataList.get(index);
                            if (info.getDeviceType() == 1 || info.getDeviceType() == 6) {// 删除移除图标
                                StaticUtils.removeIconName(context, info);
                            }
                            mDataList.remove(index);
                            adapter.setDataList(mDataList);
                            // After removal, the "go out" button and the sensor readings are
                            // hidden when no entries remain for them, as the polling loop would do
                            // on its next pass.
                            if (ListToStringArray(mDataList).length == 0) {
                                mGoout.setVisibility(View.INVISIBLE);
                            }
                            if (ListToStringArrayLine(mDataList, 2).length == 0) {
                                visibility();
                            }
                        }
                    }
                });
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 切换插座开关
     */
    public void controlSwitch(final DeviceInfo deviceInfo) {
        // A plug with no switch entries is ignored.
        if (deviceInfo.getPowerPlugInfo().getSwitchX().size() == 0) {
            return;
        }
        // The target is the opposite of the first switch: [1, 0] sends 0 and [0, 1] sends 1.
        final int state = (deviceInfo.getPowerPlugInfo().getSwitchX().get(0) == 1 ? 0 : 1);
        // isRound and the local IP set by the UDP refresh go along with the serial and switch
        // index 0.
        RequestClient.controlSwitch(this, deviceInfo.isRound(), deviceInfo.getLocalIp(), deviceInfo.getSn(), 0, state, new
                RequestCallback<JSONObject>(false, true) {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (isFinishing()) {
                                return;
                            }
                            int code = response.getInt("code");
                            if (code == 200) {
                                int number = deviceInfo.getPowerPlugInfo().getSwitchX().size();
                                for (int i = 0; i < number; i++) {
                                    // On code 200 every switch entry takes the new state, so [1,
                                    // 0] becomes [0, 0]; other codes leave the entries as they
                                    // were.
                                    deviceInfo.getPowerPlugInfo().getSwitchX().set(i, state);
                                }
                                adapter.setDataList(mDataList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops discovery, clears every pending message, which ends the UPDATE_WATT loop, and
        // cancels the timer task; onResume's reload and scheduling start them again.
        mPassRouterUpgradeUdp.onDestroy();
        mHandler.removeMessages(UPDATE_WATT);
        mHandler.removeCallbacksAndMessages(null);
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onResume; the Timer itself is cancelled only here,
        // because onResume reuses it.
        unregisterReceiver(broadcastReceiver);
        cancel();
        mTimer.cancel();
    }

    /**
     * 取消定时器
     */
    private void cancel() {
        // Cancelling a task that already ran or was cancelled has no effect, so onStop and
        // onDestroy may both call this.
        if (myTimerTask != null)
            myTimerTask.cancel();

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Shows the cached avatar file; when it is missing, starts a download from requestUrl into
     * that path. Either way it returns the file where the avatar is or will be.
     */
    public File setImage(final String fileName, String requestUrl) {
        File file;
        final File avatarFile = new File(FileUtil.createFolder(), fileName);
        try {
            Drawable d = ImageUtil.streamToDrawable(avatarFile.getPath(), getResources());
            mHeadPortrait.setImageDrawable(d);
            file = avatarFile;
        } catch (FileNotFoundException e) {
            getImage(fileName, requestUrl, avatarFile.getPath());// 获取它的头像
            file = avatarFile;
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 获取用户头像
     */
    private void getImage(final String fileName, String requestUrl, final String localPicturePath) {
        // On success FileUtil.loadIcon gets the stream and the target path; its setImage callback
        // posts GET_USER_AVATAR_OK with the file name, while a missing file or a request error
        // shows the launcher icon.
        RequestClient.postRequest(mContext, requestUrl, new RequestCallback<InputStream>(false) {
            @Override
            public void onResponse(InputStream inputStream) throws JSONException {
                FileUtil.loadIcon(new DisplayImageListener() {
                    @Override
                    public void setImage() {
                        Message msg = Message.obtain();
                        msg.obj = fileName;
                        msg.what = GET_USER_AVATAR_OK;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void fileNotFount() {
                        mHeadPortrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                    }

                }, inputStream, localPicturePath);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHeadPortrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            }
        });
    }


    /**
     * 点击back键退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always asks before quitting and consumes the key; other keys get the default
            // handling.
            backgroundAlpha(1f);
            builder = new CustomDialog.Builder(this);
            builder.setMessage(R.string.quit_app);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    StaticUtils.exitAnimation(mContext);
                    finish();
                    // After finishing, "music_service_close" and "exit_account_action" are sent
                    // through LocalBroadcastManager, reaching receivers registered with it.
                    Intent intent = new Intent("music_service_close");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("exit_account_action"));
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
