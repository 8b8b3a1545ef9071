/*
 * Runs one UDP discovery round and reports to a caller Handler: what 1 with a List<UdpDeviceInfo>
 * snapshot, and what 2 when the round ends or cannot start. run posts message 1 to mHandler, which
 * is bound to the constructing thread's Looper. That message clears the list and starts a worker
 * that sends the broadcast and reads replies until 20 seconds pass without one. Every reply that
 * parses is added under a lock on the list, and one second later message 2 forwards a copy to the
 * caller and clears it.
 */
package com.galvinix.home.service;

import android.os.Handler;
import android.os.Message;

import com.galvinix.home.bean.UdpDeviceInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassRouterUpgradeUdp2 {

	private DatagramPacket mRecPacket;
	private int port = Config.UDP_PORT;//服务器段口号
	private List<UdpDeviceInfo> list = new ArrayList<>();
	private Handler mCallerHandler;
	public PassRouterUpgradeUdp2(Handler handler) {
		mCallerHandler = handler;
		byte[] recbuf = new byte[1024];
		mRecPacket = new DatagramPacket(recbuf, recbuf.length);
	}
	/**
	 * This is not Thread.run; it only posts message 1 and returns at once.
	 */
	public void run() {
		mHandler.sendEmptyMessage(1);
	}
	Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				synchronized (list) {
					list.removeAll(list);
				}
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						DatagramSocket mSocket = null;
						try {
							InetAddress broadcastAddr = InetAddress.getByName(Config.udpUrl());
							String currentTime = StaticUtils.dateFormat("HH:mm:ss").format(new Date());//获取时间
							int timeZone=StaticUtils.getZoneOff();
							byte[] sendbuf = StaticUtils.stringFormat("00dv=all,%s,%s,%d;", StaticUtils.getCurrentDate(),
									currentTime, timeZone + 12).getBytes();
							DatagramPacket sendPacket = new DatagramPacket(sendbuf,sendbuf.length,broadcastAddr, port);
							mSocket = new DatagramSocket();//使用带随机端口的
							mSocket.setSoTimeout(20000);
							mSocket.send(sendPacket);
							socket(mSocket,mRecPacket);
						} catch (Exception e) {
							e.printStackTrace();
							if (mSocket != null) {
								mSocket.close();
							}
							// A failure before any reply is read, such as an unresolvable address,
							// ends the round with what 2 straight away.
							mCallerHandler.sendEmptyMessage(2);
						}
					}
				}).start();
				break;
			case 2:
				synchronized (list) {
				if(list.size() > 0){
					// A copy is sent so the caller keeps its data after this list is cleared.
					List<UdpDeviceInfo> list2 = new ArrayList<UdpDeviceInfo>();
					list2.addAll(list);
						Message msg2 = Message.obtain();
						msg2.obj = list2;
						msg2.what=1;
						mCallerHandler.sendMessage(msg2);
						list.removeAll(list);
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
			ILogger.i("周围的设备==="+result);
			parseResult(result,recePacket.getAddress().getHostAddress());
			recePacket.setLength(1024);
			socket(mSocket, recePacket);
		} catch (IOException e) {
			mSocket.close();
			e.printStackTrace();
			// The end of reading, normally the 20-second timeout, reports what 2 only when
			// StaticUtils.isFastDoubleClick() returns false. All pending caller messages are
			// removed first, so what 2 is the only message left queued.
			if(!StaticUtils.isFastDoubleClick()) {
				mCallerHandler.removeCallbacksAndMessages(null);
				mCallerHandler.sendEmptyMessage(2);
			}
		}
	}

	private void parseResult(String result,String sourceAddress) {

    	try {
    		JSONObject obj = new JSONObject(result);
    		JSONObject data = obj.getJSONObject("data");
    		Gson gson = new Gson();
    		data.put("url", sourceAddress);
			// Unlike PassRouterUpgradeUdp, replies without a regid are kept as well.
			UdpDeviceInfo udpDevice = gson.fromJson(data.toString(), UdpDeviceInfo.class);
			synchronized (list) {
				list.add(udpDevice);
			}
    		mHandler.sendEmptyMessageDelayed(2, 1000);
    	} catch (JSONException e) {
    		
    		e.printStackTrace();
    	}
    
	}
	
}
