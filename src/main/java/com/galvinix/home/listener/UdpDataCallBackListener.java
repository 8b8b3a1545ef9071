/*
 * Callback that delivers a list of UdpDeviceInfo entries in one call.
 */
package com.galvinix.home.listener;

import com.galvinix.home.bean.UdpDeviceInfo;

import java.util.List;

public interface UdpDataCallBackListener {
    public void callUdpData(List<UdpDeviceInfo> list);
}
