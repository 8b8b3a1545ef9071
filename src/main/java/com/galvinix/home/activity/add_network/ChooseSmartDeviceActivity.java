/*
 * Shows a grid of device models of one category so the user can start network setup with one.
 * onCreate reads the category from the launching intent's extras, titles the screen for it and
 * fills the grid through getData, which filters the entries parsed from deviceInfo.xml by that
 * category. Tapping a model stores its setup type in Preferences under "addNetType" and opens
 * AddNetWorkActivity with the model attached; ConnectFailureActivity reads that preference again
 * later. The other-model link reloads the grid with the held-back entries included, reusing the
 * parsed list kept in data.
 */
package com.galvinix.home.activity.add_network;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.adapter.base.CommonAdapter;
import com.galvinix.home.adapter.base.ViewHolder;
import com.galvinix.home.bean.DeviceSnInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.view.MyTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择智能设备
 *
 */

public class ChooseSmartDeviceActivity extends BaseActivity {
    @BindView(R.id.choose_smart_titleBar)
    MyTitleBar mTitleBar;
    @BindView(R.id.device_list_gv)
    GridView deviceList_gridView;
    @BindView(R.id.other_model_tv)
    TextView mOtherModelTv;
    /**
     * Entries currently shown in the grid; replaced as a whole when other models are requested.
     */
    private List<DeviceSnInfo> mList;
    /**
     * Every entry parsed from deviceInfo.xml, kept so that getData(true) can skip parsing the file
     * again.
     */
    List<DeviceSnInfo> data;

    private CommonAdapter<DeviceSnInfo> mAdapter;
    /**
     * Category to show: onCreate maps 0, 1 and 3 to the smart device, power strip and melody light
     * titles, and any other value to the sensor title.
     */
    int mDeviceType = 0;
    static final String DEVICE_TYPE = "deviceType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras Bundle must be present; getInt yields 0, the smart-device category, when the
        // key is absent.
        mDeviceType = getIntent().getExtras().getInt(DEVICE_TYPE);
        int titleTo;
        if (mDeviceType == 0) {
            titleTo = R.string.choose_smart_device;
        } else if (mDeviceType == 1) {
            titleTo = R.string.choose_power_strip;
        } else if (mDeviceType == 3) {
            titleTo = R.string.choose_melody_light;
        } else { //传感器
            titleTo = R.string.choose_sensor;
        }
        mTitleBar.setAppTitle(getString(titleTo));
        // The first load passes false, so the entries that getData holds back stay out of the grid
        // until the other-model link is tapped.
        mList = getData(false);
        initAdapter();
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_choose_smart_device);
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        mTitleBar.initViewsVisible(true, true, false, false, false, false);
        mTitleBar.setLeftIcon(R.drawable.signup_arrow_select);
        mTitleBar.setAppTitle(getString(R.string.choose_devices_type));
        mTitleBar.setAppTitleTextColor(getResources().getColor(R.color.black));
        mTitleBar.setAppBackgroundColor(R.color.background);
        mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new CommonAdapter<DeviceSnInfo>(mContext, mList, R.layout.item_smart_device_list) {
            @Override
            public void convert(ViewHolder holder, DeviceSnInfo deviceSnInfo) {
                // Icons are looked up by name: imagePath must match a static field of R.drawable,
                // and that field's int value is the resource id.
                Class drawableId = R.drawable.class;
                holder.setText(R.id.device_list_name, deviceSnInfo.deviceName);
                try {
                    Field field = drawableId.getDeclaredField(deviceSnInfo.imagePath);//直接获取图片的id为Int类型
                    // getInt(null) works because R.drawable fields are static, so no instance is
                    // needed.
                    int r_id = field.getInt(null);
                    holder.setTextViewCompoundDrawablesWithIntrinsicBounds(R.id.device_list_name, null, mContext.getResources().getDrawable(r_id), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        deviceList_gridView.setAdapter(mAdapter);
        deviceList_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                DeviceSnInfo info = (DeviceSnInfo) mAdapter.getItem(position);
                // The model's setup type is converted by Config.verifyAddNetType and saved, so the
                // failure screen can choose where a retry goes; a stored 2 sends it back to
                // AddNetWorkActivity.
                int netType = Config.verifyAddNetType(info.addNetWorkType);
                Preferences.setParam(mContext, "addNetType", netType);
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceSnInfo", info);
                startActivity(AddNetWorkActivity.class, bundle);
            }
        });

    }


    /**
     * Returns the entries whose deviceType equals mDeviceType. Without showAll any with mMarkSn
     * "SRW101801" is left out, and deviceInfo.xml is always parsed again; with showAll the parsed
     * file may be reused.
     */
    private List<DeviceSnInfo> getData(boolean showAll) {
        if (!showAll || data == null) {
            data = StaticUtils.parse(this, "deviceInfo.xml");
        }
        List<DeviceSnInfo> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DeviceSnInfo info = data.get(i);

            if (info.deviceType == mDeviceType) {
                list.add(info);
                // The entry is added and then removed, unless other models are shown.
                if (!showAll && info.mMarkSn.equals("SRW101801")) {
                    list.remove(info);
                }
            }
        }
        return list;
    }

    @OnClick({R.id.other_model_tv, R.id.bottom_pic_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.other_model_tv:
                // The link is hidden once used, because the grid then already holds every entry of
                // this category.
                mOtherModelTv.setVisibility(View.GONE);
                mList = getData(true);
                // mList and the adapter now both refer to the full list, so later item taps read
                // from it.
                mAdapter.setData(mList);
                break;
            case R.id.bottom_pic_bt:
                defaultFinish();
                break;
        }
    }
}
