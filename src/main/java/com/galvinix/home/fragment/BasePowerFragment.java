package com.galvinix.home.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvinix.home.bean.DeviceInfo;

/**
 * Base of the device tab fragments: the host hands the current device in with updateFragmentData
 * and reads it back with getPowerPlugInfo when switching tabs.
 */
public abstract class BasePowerFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public abstract void updateFragmentData(DeviceInfo deviceInfo);

    public abstract DeviceInfo getPowerPlugInfo();
}
