/*
 * Lets the user choose a Wi-Fi network and password and passes them to SearchDeviceActivity to
 * continue device setup. onCreate asks for coarse location permission. Its callback then runs
 * init() whether or not the permission was granted. In mode 0 the network list comes from querying
 * the device URL taken from the launching intent. In mode 1 the SSID comes from the phone's own
 * Wi-Fi connection, through the connectivity broadcast receiver. mApSignalList and mPosition track
 * the selected access point, while mWifiList holds remembered SSID/password pairs. Those pairs are
 * stored in SharedPreferences as a Base64 string of a Java-serialized list and restored into the
 * password field whenever a known SSID is selected.
 */
package com.galvinix.home.activity.add_network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.ApSignal;
import com.galvinix.home.bean.UdpDeviceInfo;
import com.galvinix.home.bean.WifiInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.CustomAnimation;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.MyTitleBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectWlanActivity extends BaseActivity {

    @BindView(R.id.wifi_name_ed)                TextView                mSSidEditText;
    @BindView(R.id.select_wifi_ib)              ImageButton             selectWifiIb;
    private PopupWindow                                                 mSelectPopupWindow;
    @BindView(R.id.wifi_pwd_ed)                 EditText                mPasswordEditText;
    @BindView(R.id.wlan_display_ib)             ImageButton             wlanDisplayIb;
    @BindView(R.id.next_record_pwd_rb)          CheckBox                nextRecordPwdRb;
    private WifiInfo                                                    wifiInfo;
    @BindView(R.id.buttom_pic_bt)               Button                  mStartButton;
    @BindView(R.id.wifi_name_rl)                RelativeLayout          mWifiName_Rl;
    @BindView(R.id.connect_titlebar)            MyTitleBar              myTitleBar;
    public   List<WifiInfo>                                             mWifiList;
    @BindView(R.id.parent_view)                 View                    mParentView;
    /**
     * Access points returned by the device query; the popup adapter reads this same list, so it
     * must be refilled in place rather than replaced.
     */
    List<ApSignal>    mApSignalList = new ArrayList<>();
    /**
     * Index into mApSignalList of the selected access point; set by the parse result or a popup
     * tap, and read for the security check and the bundle.
     */
    int               mPosition     = 0;
    private String               ver;
    /**
     * SSID the phone is connected to, written by mWifiChangedReceiver and handed to the AP-list
     * parser.
     */
    String mSSID = "";
    /**
     * True when the shown SSID has an entry in mWifiList; the checkbox is always set from this
     * flag rather than left to toggle itself.
     */
    private       boolean             isKeepPwd      = false;
    private boolean             isDisPlayPwd   = false;
    /**
     * 0 selects the device-query flow and 1 uses the phone's current network; loaded from the
     * "addNetType" preference in init().
     */
    int mType = 0;
    /**设备url*/
    String mDeviceUrl = "";
    private String              mSN            = "";
    public static final String DEVICE_SN_INFO_KEY  = "deviceSnInfo";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPermission();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_connect_wlan);
    }

    @Override
    protected void setTitleBar() {
        // The third flag depends on mType, which init() assigns only after the permission callback
        // runs.
        myTitleBar.initViewsVisible(true, false, mType == 0, false, false, false);
        myTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        myTitleBar.setAppBackgroundColor(R.color.background);
        myTitleBar.setRightIcon(R.drawable.refresh);
        myTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        // Refresh re-queries the device with mDeviceUrl, which init() assigns only in mode 0.
        myTitleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                queryWifiSignal(mDeviceUrl);
            }
        });
    }
    /**
     * Runs from the permission callback, so everything here happens after the permission answer,
     * not directly in onCreate.
     */
    private void init() {
        // Registered here and unregistered in onDestroy; in mode 1 the broadcast is what fills the
        // SSID field.
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mType = (int) Preferences.getParam(mContext, "addNetType", 0);
        if (mType == 1) {
            mPasswordEditText.requestFocus();
        } else if (mType == 0) {
            // Mode 0 requires the launching intent to carry a UdpDeviceInfo extra under
            // DEVICE_SN_INFO_KEY; its URL, SN and version are later forwarded to
            // SearchDeviceActivity.
            UdpDeviceInfo info = (UdpDeviceInfo) getIntent().getExtras().getSerializable(DEVICE_SN_INFO_KEY);
            mSN = info.getSn();
            mDeviceUrl = info.getUrl();
            ver = info.getVer();
            queryWifiSignal(mDeviceUrl);
        }
        // readWifiInfo() calls mWifiList.clear() before anything else, so the list must already
        // exist; the call then replaces it with the stored one.
        mWifiList = new ArrayList<>();
        mWifiList = readWifiInfo();
    }

    public void queryWifiSignal(String url) {
        RequestClient.queryWifiSignal(mContext, url, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // The list is cleared in place because the popup adapter holds the same list
                // object.
                mApSignalList.clear();
                mPosition = JSONParseUtils.parseApSignalData(mSSID, response, mApSignalList);
                // An empty result leaves the fields unchanged, and isFinishing() keeps a late
                // response from touching views of a closing screen.
                if (mApSignalList.size() > 0 && !isFinishing()) {
                    // The typed password is cleared only when the selected SSID changes, so a
                    // refresh that picks the same network keeps it.
                    if (!mSSidEditText.getText().toString().equals(mApSignalList.get(mPosition).getSsid())) {
                        mPasswordEditText.setText("");
                    }
                    // isKeepPwd is reset first because checkWifiName only ever sets it to true,
                    // when it finds a saved entry; the checkbox then shows the outcome.
                    isKeepPwd = false;
                    mSSidEditText.setText(mApSignalList.get(mPosition).getSsid());
                    wifiInfo = new WifiInfo(mApSignalList.get(mPosition).getSsid(), "");
                    checkWifiName(wifiInfo);
                    nextRecordPwdRb.setChecked(isKeepPwd);
                }
            }
        });
    }
    /**
     * A new popup and adapter are built on every open, each showing the current mApSignalList.
     */
    private void initPopupWindow() {
        LinearLayout linearLayout = new LinearLayout(this);
        @SuppressLint("InflateParams") View     view    = getLayoutInflater().inflate(R.layout.wifi_options, linearLayout, false);
        ListView      listView = ((ListView) view.findViewById(R.id.wifi_list_lv));

        final CommonAdapter<ApSignal> adapter = new CommonAdapter<ApSignal>(mContext, mApSignalList, R.layout.item_wifi_name) {
            @Override
            public void convert(ViewHolder holder, ApSignal apSignal) {
                holder.setText(R.id.wifi_name_tv, apSignal.getSsid());
            }
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectPopupWindow.dismiss();
                // Tapping the row that is already selected only closes the popup.
                if (mPosition != position) {
                    mPosition = position;
                    mSSidEditText.setText(((ApSignal) adapter.getItem(position)).getSsid());
                    mPasswordEditText.setText("");
                    wifiInfo = new WifiInfo(((ApSignal) adapter.getItem(position)).getSsid(), "");
                    isKeepPwd = false;
                    nextRecordPwdRb.setChecked(false);
                    checkWifiName(wifiInfo);
                    nextRecordPwdRb.setChecked(isKeepPwd);
                }

            }
        });
        listView.setAdapter(adapter);
        // Focusable popup with an outside-touch flag and a background drawable, so a touch outside
        // closes it and fires the dismiss listener.
        mSelectPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mSelectPopupWindow.setOutsideTouchable(true);
        mSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSelectPopupWindow.showAsDropDown(mParentView, 0, 0);
        // Turns the arrow back, matching the rotateAnimation started when the popup is opened in
        // onClick.
        mSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CustomAnimation.rotateBackAnimation(selectWifiIb);
            }
        });
    }

    @OnClick({R.id.wifi_name_rl, R.id.select_wifi_ib, R.id.wlan_display_ib, R.id.next_record_pwd_rb, R.id.buttom_pic_bt})
    public void onClick(View view) {
        String password;
        switch (view.getId()) {
            case R.id.wifi_name_rl:
            case R.id.select_wifi_ib:
                // With no access points yet (mode 1, or before the query answers) the popup is not
                // shown.
                if (mApSignalList.size() > 0) {
                    CustomAnimation.rotateAnimation(selectWifiIb);
                    initPopupWindow();
                }
                break;
            case R.id.wlan_display_ib:
                if (!isDisPlayPwd) {//如果选择显示密码
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {//否则隐藏密码
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (mPasswordEditText.getText().length() > 0) {
                    mPasswordEditText.setSelection(mPasswordEditText.getText().length());//设置光标到末尾
                }
                // The flag flips after the transformation is applied, so it records what is now
                // displayed.
                isDisPlayPwd = !isDisPlayPwd;
                mPasswordEditText.postInvalidate();
                break;
            case R.id.next_record_pwd_rb:
                password = mPasswordEditText.getText().toString().trim();
                String wifiName = mSSidEditText.getText().toString();
                // Checking the box adds the current name and trimmed password to mWifiList in
                // memory only; nothing is written until saveData runs from the start button.
                if (!isKeepPwd) {
                    if ("".equals(wifiName)) {
                        Toast.makeText(this,R.string.wifi_not_null, Toast.LENGTH_LONG).show();
                    } else {
                        isKeepPwd = true;
                        wifiInfo = new WifiInfo(wifiName, password);
                        mWifiList.add(wifiInfo);
                    }
                } else {
                    // Unchecking removes the first entry with the same name as wifiInfo.
                    removeWifiInfo(wifiInfo);
                    isKeepPwd = false;
                }
                // Overrides the CheckBox's own toggle, so with an empty SSID it stays unchecked
                // after the toast.
                nextRecordPwdRb.setChecked(isKeepPwd);
                break;
            case R.id.buttom_pic_bt:
                // Mode 1 skips all password checks.
                if (mType == 1) {
                    password = mPasswordEditText.getText().toString().trim();
                    wifiInfo = new WifiInfo(mSSidEditText.getText().toString(), password);
                    saveData(wifiInfo);
                    startActivity();
                } else if (mType == 0) {
                    if (mApSignalList.size() == 0) {
                        Toast.makeText(mContext, R.string.please_pwd, Toast.LENGTH_LONG).show();
                        return;
                    }
                    password = mPasswordEditText.getText().toString().trim();
                    // Rules by security value: 0 allows an empty password, 1 needs at least 5
                    // characters, and anything higher needs 8 to 63. For example, security 2 with
                    // "abc1234" (7 characters) shows the eight_pwd toast and does not continue.
                    int security = mApSignalList.get(mPosition).getSecurity();
                    if ("".equals(password) && security != 0) {
                        Toast.makeText(mContext, R.string.please_pwd, Toast.LENGTH_LONG).show();
                    } else if (1 == security && password.length() < 5) {
                        Toast.makeText(mContext, R.string.wep_way, Toast.LENGTH_LONG).show();
                    } else if (security > 1 && (password.length() < 8 || password.length() > 63)) {
                        Toast.makeText(mContext, R.string.eight_pwd, Toast.LENGTH_LONG).show();
                    } else {
                        wifiInfo = new WifiInfo(mSSidEditText.getText().toString(), password);
                        saveData(wifiInfo);
                        startActivity();
                    }
                }

                break;
            default:
                break;

        }

    }
    /**
     * Collects the entered network and the device details for SearchDeviceActivity; security falls
     * back to 0 when no access point list exists, as in mode 1.
     */
    private void startActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("SSId", mSSidEditText.getText().toString());
        bundle.putString("wifi_pwd", mPasswordEditText.getText().toString());
        bundle.putString(SearchDeviceActivity.DEVICE_URL_KEY, mDeviceUrl);
        bundle.putString(SearchDeviceActivity.DEVICE_SN_KEY, mSN);
        bundle.putString(SearchDeviceActivity.DEVICE_VER_KEY, ver);
        bundle.putInt("security", mApSignalList.size() > 0 ? mApSignalList.get(mPosition).getSecurity() : 0);
        startActivity(SearchDeviceActivity.class, bundle);

    }

    //监听Wifi改变的广播
    BroadcastReceiver mWifiChangedReceiver = new BroadcastReceiver() {
        // Only a connected Wi-Fi network updates mSSID, and only mode 1 pushes it into the fields.
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnected()) {
                mSSID = StaticUtils.getSSid(context);
                if (mType == 1) {
                    if (!mSSidEditText.getText().toString().equals(mSSID)) {
                        mPasswordEditText.setText("");
                    }
                    isKeepPwd = false;
                    mSSidEditText.setText(mSSID);
                    wifiInfo = new WifiInfo(mSSID, "");
                    checkWifiName(wifiInfo);
                    nextRecordPwdRb.setChecked(isKeepPwd);
                    // From API 26 on, a dialog is shown if neither GPS nor network location is
                    // enabled.
                    if (Build.VERSION.SDK_INT >= 26 && !isOPen(mContext))
                        StaticUtils.showCustomDialog(mContext, R.string.no_wifi);
                }
            } else {
                // With Wi-Fi not connected the SSID field just takes focus.
                mSSidEditText.requestFocus();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which is the case if init() has not run yet.
        try {
            unregisterReceiver(mWifiChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //读取保存的场景List集合
    public List<WifiInfo> readWifiInfo() {
        // Reads the "wifiList" string; a missing value or any decode failure makes
        // stringToWifiList return null, which becomes a new empty list.
        mWifiList.clear();
        SharedPreferences sp     = getSharedPreferences("sceneList", Context.MODE_PRIVATE);
        String            s      = sp.getString("wifiList", "");
        List<WifiInfo>    wifiInfo = stringToWifiList(s);
        return wifiInfo != null ? wifiInfo : new ArrayList<WifiInfo>();
    }

    //保存数据到sp文件
    public void SaveWifiInfo() {
        // clear() wipes every key in the "sceneList" file before the list is rewritten, so
        // "wifiList" is the only key left after apply().
        SharedPreferences.Editor editor = getSharedPreferences("sceneList", Context.MODE_PRIVATE).edit();
        editor.clear();
        ILogger.d(mWifiList.size());
        editor.putString("wifiList", wifiListToString(mWifiList));
        editor.apply();
    }

    //保存数据
    private void saveData(WifiInfo wifiInfo) {
        // With the box checked, the first entry with the same name gets the new password; the
        // whole list is written in every case, including removals made by unchecking.
        if (nextRecordPwdRb.isChecked()) {
            for (int i = 0; i < mWifiList.size(); i++) {
                if (wifiInfo.getName().equals(mWifiList.get(i).getName())) {
                    mWifiList.set(i, wifiInfo);
                    break;
                }
            }
        }
        SaveWifiInfo();//全部设置完成之后保存数据到sp
    }

    //删除数据
    public void removeWifiInfo(WifiInfo wifiInfo) {
        // Only the first matching entry is removed, and a null argument is ignored.
        if (wifiInfo == null) {
            return;
        }
        for (int i = 0; i < mWifiList.size(); i++) {
            if (wifiInfo.getName().equals(mWifiList.get(i).getName())) {
                mWifiList.remove(i);
                break;
            }
        }
    }

    //检查WiFi名称是否保存过密码
    public void checkWifiName(WifiInfo info) {
        // On a match, the stored password is copied into info and the list entry is replaced by
        // info itself. The password field is then filled with the cursor at the end, and isKeepPwd
        // is never cleared here.
        for (int i = 0; i < mWifiList.size(); i++) {
            if (info.getName().equals(mWifiList.get(i).getName())) {
                info.setPwd(mWifiList.get(i).getPwd());
                isKeepPwd = true;
                mWifiList.set(i, info);
                mPasswordEditText.setText(info.getPwd());
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());//设置光标到末尾
                break;
            }
        }
    }

    //wifi列表转换成String字符串
    public String wifiListToString(List wifiList) {
        //实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。

        String result = "";
        // Serializes the whole list with Java serialization and Base64-encodes it; on IOException
        // the result stays an empty string.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            //然后将得到的字符数据装载到ObjectOutputStream
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            //writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它。
            objectOutputStream.writeObject(wifiList);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            //最后，用Base64.encode将字节文件转换成Base64编码保存在String中
            result = new String(Base64.encode(bytes, Base64.DEFAULT));
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //把String字符串转换wifiList
    public List stringToWifiList(String base64) {
        // Reverses wifiListToString; the result is null if decoding or deserialization fails, and
        // the element type is not checked.
        List             wifiList = null;
        ObjectInputStream objectInputStream;
        try {
            //读取字节
            byte[] bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            //再次封装
            objectInputStream = new ObjectInputStream(bis);
            //读取对象
            wifiList = (List) objectInputStream.readObject();
            objectInputStream.close();

        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }

        return wifiList;
    }

    private void initPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // init() runs whatever the answer is; a denial only shows a toast.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {

                        if (!granted) {
                            Tip.showToast(mContext, R.string.permission_rationale);
                        }
                        init();
                    }
                });
    }

    /**
     * 功能描述:进行位置的判断
     */
    public static boolean isOPen(final Context context) {
        // True when either the GPS or the network location provider is enabled.
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        //gps定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //网路定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }
}
