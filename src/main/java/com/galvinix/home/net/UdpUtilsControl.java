package com.galvinix.home.net;

import com.galvinix.home.listener.UdpUtilsControlListener;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

public class UdpUtilsControl {


    /**
     * 绑定设备
     */
    public static void bindDeviceId(String sensor, String id, String ip, UdpUtilsControlListener udpUtilsControlListener) {
        // Each command is "V3" followed by JSON built by format, so sn and id are inserted as they
        // are, without escaping.
        String regid = StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":73,\"regid\":\"%s\"}", sensor, id);
        sendData(udpUtilsControlListener, regid, ip);

    }


    /**
     * 获取设备功率
     */
    public static void getNowWatt(String id, String ip, UdpUtilsControlListener udpUtilsControlListener) {
        String getNowWatt = StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":90}", id);
        sendData(udpUtilsControlListener, getNowWatt, ip);

    }

    /**
     * 控制开关
     */
    public static void controlSwitch(String sn, int num, int sw, String ip, UdpUtilsControlListener udpUtilsControlListener) {
        String unddp = StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":20,\"port\":%d,\"state\":%d}", sn, num, sw);
        sendData(udpUtilsControlListener, unddp, ip);

    }




    private static void sendData(UdpUtilsControlListener udpUtilsControlListener, String unddp, String ip) {
        // Each command gets its own new thread, so the listener's onSuccess runs on that
        // background thread, not on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                send(unddp, udpUtilsControlListener, ip);
            }
        }).start();
    }


    /**
     * Waits at most 20 s (1000 * 20 ms) for one reply to a datagram sent to port 8888, reading
     * into a 1024-byte buffer, so a longer reply is cut off. Timeouts, unreachable hosts and
     * unparsable replies are printed: the listener gets onSuccess on a parsed reply and onError
     * otherwise. The returned string is ignored by sendData.
     */
    private static String send(String unddp, UdpUtilsControlListener udpUtilsControlListener, String ip) {
        String getStr = "";
        byte[] msg = new byte[1024];
        DatagramPacket datagramPacket = new DatagramPacket(msg, msg.length);
        DatagramSocket datagram_Socket = null;
        try {
            InetAddress byName = InetAddress.getByName(ip);
            ILogger.i(unddp);
            byte[] bytes = unddp.getBytes();
            DatagramPacket datagramPacket1 = new DatagramPacket(bytes, bytes.length, byName, 8888);
            datagram_Socket = new DatagramSocket();
            datagram_Socket.setSoTimeout(1000 * 20);
            datagram_Socket.send(datagramPacket1);
            datagram_Socket.receive(datagramPacket);
            getStr = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
            ILogger.i(getStr);
            // Reply starts with a two-character prefix before the JSON body
            String getStrIndex = getStr.substring(2, getStr.length());
            JSONObject jsonObject = new JSONObject(getStrIndex);
            udpUtilsControlListener.onSuccess(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            udpUtilsControlListener.onError();
        } finally {
            if (datagram_Socket != null) {
                datagram_Socket.close();
            }
        }
        return getStr;
    }
}
