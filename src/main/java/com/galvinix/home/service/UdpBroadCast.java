/*
 * Each SearchDev call starts its own SearDevThread, which opens a fresh socket, sends the same
 * query string as the other discovery classes to the given address and blocks on receive. The
 * result reaches the Handler from parseResult, or as TIME_OUT from the catch block when resolving,
 * sending or receiving throws. The socket is closed in the finally block whatever happens.
 */
package com.galvinix.home.service;

import android.os.Handler;
import android.os.Message;

import com.galvinix.home.bean.UdpDeviceInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one discovery request and reads only the first reply. It reports SEARCH_END, with the
 * device info as obj, or TIME_OUT.
 */
public class UdpBroadCast {

	/**
	 * Three consecutive message codes starting at TIME_OUT; UdpBroadCast2 uses the same values.
	 */
	public static final int TIME_OUT = 0x100110;
	public static final int START_SEND_DUP = TIME_OUT + 1;

	public static final int SEARCH_END = START_SEND_DUP + 1;

	/**
	 * Uses the default 15-second receive timeout.
	 */
	public void SearchDev(Handler mHandler, String address) {
		SearDevThread SeardevThread = new SearDevThread(mHandler, address);
		SeardevThread.start();
	}

	/**
	 * timeOut is in milliseconds and goes to setSoTimeout, where 0 means waiting without limit.
	 */
	public void SearchDev(Handler mHandler, String address, int timeOut) {
		SearDevThread SeardevThread = new SearDevThread(mHandler, address, timeOut);
		SeardevThread.start();
	}

	private class SearDevThread extends Thread {
		/**
		 * Receive timeout in milliseconds; 15 * 1000 waits 15 seconds for the first reply.
		 */
		int mTimeOUt = 15 * 1000;
		private String mAddress;
		private Handler sHand;

		SearDevThread(Handler msg, String address) {
			sHand = msg;
			mAddress = address;
			ILogger.d("设备地址==" + address);
			
		}

		SearDevThread(Handler msg, String address, int timeOut) {
			sHand = msg;
			mAddress = address;
			mTimeOUt = timeOut;
			ILogger.d("设备地址==" + address);
		}

		@Override
		public void run() {
		
			DatagramSocket mUdpSocket = null;
			try {
				mUdpSocket = new DatagramSocket();
				InetAddress broadcastAddr = InetAddress.getByName(mAddress);

				String currentTime = StaticUtils.dateFormat("HH:mm:ss").format(new Date());// 获取时间
				int timeZone = StaticUtils.getZoneOff();

				byte[] sendbuf = StaticUtils.stringFormat("00dv=all,%s,%s,%d;", StaticUtils.getCurrentDate(),
						currentTime, timeZone + 12).getBytes();
				DatagramPacket sendPacket = new DatagramPacket(sendbuf, sendbuf.length, broadcastAddr, Config.UDP_PORT);
				mUdpSocket.setSoTimeout(mTimeOUt);
				mUdpSocket.send(sendPacket);

				byte[] recbuf = new byte[1024];
				DatagramPacket recePacket = new DatagramPacket(recbuf, recbuf.length);
				// Blocks until one datagram arrives or the timeout elapses; a
				// SocketTimeoutException lands in the catch block and reports TIME_OUT.
				mUdpSocket.receive(recePacket);
				String result = new String(recePacket.getData(), 0, recePacket.getLength());

				recePacket.setLength(1024);
				parseResult(result, recePacket.getAddress().getHostAddress());
			} catch (Exception e) {
				e.printStackTrace();

				sHand.sendEmptyMessage(TIME_OUT);
			} finally {
				if (mUdpSocket != null) {
					mUdpSocket.close();
				}
			}
		}

		void parseResult(String result, String address) {
		
			// what starts as SEARCH_END and switches to TIME_OUT on a parse error; the finally
			// block sends the message either way.
			Message msg = Message.obtain();
			msg.what = SEARCH_END;
			try {
				ILogger.e("result==" + result);
				JSONObject obj = new JSONObject(result);
				JSONObject data = obj.getJSONObject("data");

				Gson gson = new Gson();
				// The sender's IP is added as url, so the returned UdpDeviceInfo carries the
				// replying device's address.
				data.put("url", address);
				// A reply that does not parse is reported as TIME_OUT, so the caller searches again.
				msg.obj = gson.fromJson(data.toString(), UdpDeviceInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = TIME_OUT;
			} finally {
				sHand.sendMessage(msg);
			}

		}
	}

}
