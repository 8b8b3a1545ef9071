/*
 * Searches for one particular device. It sends a discovery query and keeps reading replies until
 * one has an empty regid and a serial whose first four characters match the wanted one. SearchDev
 * stores the handler, address and serial in fields that the worker thread reads, then starts it. A
 * match is reported as SEARCH_END with the UdpDeviceInfo; a 10-second gap between replies, or any
 * other I/O failure, is reported as TIME_OUT. closeUdpSocket sets mIsClose and closes the socket,
 * which stops the loop without a TIME_OUT.
 */
package com.galvinix.home.service;

import android.content.Context;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpBroadCast2 {
    private static final String TAG = "UdpBroadCase";
    private int mPort = Config.UDP_PORT;
    private DatagramSocket mUdpSocket;
    /**
     * Same consecutive message codes as UdpBroadCast, so a Handler can serve either class.
     */
    public static final int TIME_OUT = 0x100110;
    public static final int START_SEND_DUP = TIME_OUT + 1;
    public static final int SEARCH_END = START_SEND_DUP + 1;
    String mSn = "";
    /**
     * Only the latest search's thread and socket are held, so closeUdpSocket stops only the most
     * recent search.
     */
    private SearDevThread SeardevThread;
    private Handler mHandler;
    private String mAddress;
    /**
     * False once a SearDevThread is constructed. closeUdpSocket sets it back to true, after which
     * no reply is parsed and no TIME_OUT is sent.
     */
    private boolean mIsClose = true;
    private Context mContext;

    public UdpBroadCast2(Context context) {
        mContext = context;
    }

    public void SearchDev(Handler mHandler, String address, String sn) {
        // The thread is created before mAddress and mSn are set, but both are in place before
        // start, and run is the first code to read them.
        SeardevThread = new SearDevThread(mHandler);
        mAddress = address;
        mSn = sn;
        SeardevThread.start();
    }

    private class SearDevThread extends Thread {
        public SearDevThread(Handler handler) {
            // Constructing the thread turns reporting back on and replaces the handler that
            // results go to.
            mIsClose = false;
            mHandler = handler;
        }

        @Override
        public void run() {
            try {
                mUdpSocket = new DatagramSocket();
                InetAddress broadcastAddr = InetAddress.getByName(mAddress);
                String currentTime = StaticUtils.dateFormat("HH:mm:ss").format(new Date());// 获取时间
                Calendar.getInstance(Locale.getDefault());
                int timeZone = StaticUtils.getZoneOff();

                byte[] sendbuf = StaticUtils.stringFormat("00dv=all,%s,%s,%d;", StaticUtils.getCurrentDate(),
                        currentTime, timeZone + 12).getBytes();
                DatagramPacket sendPacket = new DatagramPacket(sendbuf, sendbuf.length, broadcastAddr, mPort);
                // Each receive waits at most 10 seconds, so the search ends 10 seconds after the
                // last reply.
                mUdpSocket.setSoTimeout(10 * 1000);
                mUdpSocket.send(sendPacket);

                byte[] recbuf = new byte[1024];
                DatagramPacket recePacket = new DatagramPacket(recbuf, recbuf.length);
                socket(mUdpSocket, recePacket);
            } catch (IOException e) {
                e.printStackTrace();
                if (mUdpSocket != null) {
                    mUdpSocket.close();
                }
                if (!mIsClose) {
                    mHandler.sendEmptyMessage(TIME_OUT);
                }
            }
        }

        public void socket(DatagramSocket mSocket, DatagramPacket recePacket) {
            try {
                // Closing the socket from closeUdpSocket makes this blocked receive throw, which
                // ends the loop; mIsClose is already true by then, so no TIME_OUT follows.
                mSocket.receive(recePacket);
                String result = new String(recePacket.getData(), 0, recePacket.getLength());
                // Restores the full 1024-byte length that receive shrank, before the packet is
                // reused for the next reply.
                recePacket.setLength(1024);
                parseResult(result, mSocket, recePacket);
            } catch (IOException e) {
                mSocket.close();
                e.printStackTrace();
                if (!mIsClose) {
                    mHandler.sendEmptyMessage(TIME_OUT);
                }
            }

        }

        public void parseResult(String result, DatagramSocket mSocket, DatagramPacket recePacket) {
            ILogger.d("result===" + result);
            if (!mIsClose) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject data = obj.getJSONObject("data");
                    Gson gson = new Gson();
                    data.put("url", recePacket.getAddress().getHostAddress());
                    UdpDeviceInfo info = gson.fromJson(data.toString(), UdpDeviceInfo.class);
                    // A serial shorter than four characters never matches.
                    String devSn = info.getSn();
                    // For example, a wanted serial "AB12" matches a device serial "AB12X9", while
                    // a wanted serial "AB1" matches nothing.
                    boolean snMatch = devSn != null && mSn != null && devSn.regionMatches(0, mSn, 0, 4);
                    ILogger.d(devSn + "=====" + mSn);
                    // A non-empty regid or a serial mismatch sends control back to socket for the
                    // next reply, one stack frame deeper each time.
                    if ("".equals(info.getRegid()) && snMatch) {
                        Message msg = Message.obtain();
                        msg.what = SEARCH_END;
                        msg.obj = info;
                        mHandler.sendMessage(msg);
                    } else {
                        socket(mSocket, recePacket);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Replies that do not parse are skipped the same way, and reading goes on.
                    socket(mSocket, recePacket);
                }
            }
        }
    }

    public void closeUdpSocket() {
        if (mUdpSocket != null && !mUdpSocket.isClosed()) {
            mIsClose = true;
            mUdpSocket.disconnect();
            mUdpSocket.close();
        }
    }
}
