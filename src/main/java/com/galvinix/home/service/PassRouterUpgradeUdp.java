/*
 * Discovers devices on the local network by UDP broadcast, once or repeatedly, and hands batches
 * of replies to a UdpDataCallBackListener. start posts message 1 to a Handler bound to the
 * constructing thread's Looper. That message clears the shared list, starts a worker thread that
 * sends the query and reads replies until 20 seconds pass without one, and reschedules itself when
 * an interval is set. Each reply carrying a regid joins the synchronized list, and each parsed
 * reply schedules message 2, which delivers a copy of the list on the Handler thread and empties
 * it.
 */
package com.galvinix.home.service;

import android.os.Handler;
import android.os.Message;

import com.galvinix.home.bean.UdpDeviceInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.listener.UdpDataCallBackListener;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassRouterUpgradeUdp extends Thread {
	private UdpDataCallBackListener mListener;
	/**
	 * Repeat period in milliseconds for the broadcast; 0 or less means a single round.
	 */
	private int mIntervalTime;
	private List<UdpDeviceInfo> list = Collections.synchronizedList(new ArrayList<UdpDeviceInfo>());
	private DatagramPacket mRecPacket;
	public PassRouterUpgradeUdp(UdpDataCallBackListener listener,int intervalTime) {
		mListener = listener;
		byte[] recbuf = new byte[1024];
		this.mIntervalTime = intervalTime;
		mRecPacket = new DatagramPacket(recbuf, recbuf.length);
	}
	/**
	 * Overrides Thread.start, so calling start begins an immediate discovery round on the handler
	 * instead of starting this Thread.
	 */
	@Override
	public void start() {
		start(0);
	}
	public void start(int whenTime) {
		ILogger.d("进来了.......................");
		// Dropping pending messages first keeps repeated start calls from stacking extra rounds or
		// deliveries.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(1,whenTime);
	}
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				list.removeAll(list);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						DatagramSocket mSocket = null;
						try {
							InetAddress broadcastAddr = InetAddress.getByName(Config.udpUrl());
							String currentTime = StaticUtils.dateFormat("HH:mm:ss").format(new Date());//获取时间格式为16：08：35
							int timeZone=StaticUtils.getZoneOff();
							
							// The query carries the date, the time and the zone value plus 12; a
							// zone value of -5, for example, is sent as 7.
							byte[] sendbuf = StaticUtils.stringFormat("00dv=all,%s,%s,%d;", StaticUtils.getCurrentDate(),
									currentTime, timeZone + 12).getBytes();
							DatagramPacket sendPacket = new DatagramPacket(sendbuf,sendbuf.length,broadcastAddr,Config.UDP_PORT);
							mSocket = new DatagramSocket();//使用带随机端口的
							mSocket.setSoTimeout(20000);
							mSocket.send(sendPacket);
							socket(mSocket,mRecPacket);
						} catch (Exception e) {
							if (mSocket != null) {
								mSocket.close();
							}
							e.printStackTrace();
						}
					}
				}).start();
				
				if(mIntervalTime > 0){
					handler.sendEmptyMessageDelayed(1,mIntervalTime);
				}
				break;
			case 2:
				synchronized (list) {
				if(list.size() > 0){
					List<UdpDeviceInfo> list2 = new ArrayList<UdpDeviceInfo>();
					list2.addAll(list);
					if(mListener != null){
						mListener.callUdpData(list2);
						// The list is cleared only after a delivery, so with no listener the
						// replies keep collecting until the next round clears them.
						list.removeAll(list);
					}
				}
				}
				break;
			}
			return false;
		}
	});
	
	
	public void socket(DatagramSocket mSocket,DatagramPacket recePacket) {
		try {
			mSocket.receive(recePacket);
			String result = new String(recePacket.getData(), 0, recePacket.getLength());
			parseResult(result,recePacket.getAddress().getHostAddress());
			// receive shrinks the packet length to the datagram size, so it is reset to the full
			// 1024 before the next reply is read.
			recePacket.setLength(1024);
			socket(mSocket, recePacket);
		} catch (IOException e) {
			mSocket.close();
			e.printStackTrace();
		}
	}

	private void parseResult(String result,String sourceAddress) {

    	try {
    		JSONObject obj = new JSONObject(result);
    		JSONObject data = obj.getJSONObject("data");
    		Gson gson = new Gson();
    		// The sender's IP is added as url before mapping, so each UdpDeviceInfo records where
    		// it answered from.
    		data.put("url", sourceAddress);
    		if(data.has("regid")){
    			UdpDeviceInfo udpDevice = gson.fromJson(data.toString(), UdpDeviceInfo.class);
    			list.add(udpDevice);
    		}
    		// Every parsed reply, with or without a regid, schedules a delivery one second later;
    		// extra deliveries find an emptied list and do nothing.
    		handler.sendEmptyMessageDelayed(2, 1000);
    	} catch (JSONException e) {
    		
    		e.printStackTrace();
    	}
    
	}
	public void onDestroy(){
		if(handler != null){
			ILogger.d("关闭Socket......");
			handler.removeCallbacksAndMessages(null);
		}
	}
}
