package com.galvinix.home.net;

import com.galvinix.home.lib.Config;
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
        String command = StaticUtils.stringFormat("V3{\"sn\":\"%s\",\"cmd\":20,\"port\":%d,\"state\":%d}", sn, num, sw);
        sendData(udpUtilsControlListener, command, ip);

    }




    private static void sendData(UdpUtilsControlListener udpUtilsControlListener, String command, String ip) {
        // Each command gets its own new thread, so the listener's onSuccess runs on that
        // background thread, not on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                send(command, udpUtilsControlListener, ip);
            }
        }).start();
    }


    /**
     * Waits at most 20 s (1000 * 20 ms) for one reply to a datagram sent to port 8888, reading
     * into a 1024-byte buffer, so a longer reply is cut off. Timeouts, unreachable hosts and
     * unparsable replies are printed: the listener gets onSuccess on a parsed reply and onError
     * otherwise. The returned string is ignored by sendData.
     */
    private static String send(String command, UdpUtilsControlListener udpUtilsControlListener, String ip) {
        String getStr = "";
        byte[] msg = new byte[1024];
        DatagramPacket receivePacket = new DatagramPacket(msg, msg.length);
        DatagramSocket socket = null;
        try {
            InetAddress byName = InetAddress.getByName(ip);
            ILogger.i(command);
            byte[] bytes = command.getBytes();
            DatagramPacket sendPacket = new DatagramPacket(bytes, bytes.length, byName, Config.UDP_PORT);
            socket = new DatagramSocket();
            socket.setSoTimeout(1000 * 20);
            socket.send(sendPacket);
            socket.receive(receivePacket);
            getStr = new String(receivePacket.getData(), 0, receivePacket.getLength());
            ILogger.i(getStr);
            // Reply starts with a two-character prefix before the JSON body
            String getStrIndex = getStr.substring(2, getStr.length());
            JSONObject jsonObject = new JSONObject(getStrIndex);
            udpUtilsControlListener.onSuccess(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            udpUtilsControlListener.onError();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return getStr;
    }
}
