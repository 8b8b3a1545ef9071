// Stand-in for the Wi-Fi module SDK's SnifferSmartLinker: sends SMARTLINK {"ssid","password"} by UDP to port 8888 and reports the modules that answer.
package com.hiflying.smartlink.v3;

import android.content.Context;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SnifferSmartLinker implements ISmartLinker {

    private static final SnifferSmartLinker INSTANCE = new SnifferSmartLinker();

    private OnSmartLinkListener listener;

    private DatagramSocket socket;

    public static SnifferSmartLinker getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(Context context, String password, String ssid) throws Exception {
        stop();
        byte[] payload = ("SMARTLINK " + new JSONObject().put("ssid", ssid).put("password", password)).getBytes("UTF-8");
        final DatagramPacket request = new DatagramPacket(payload, payload.length,
                InetAddress.getByName(System.getProperty("udp.broadcast", "255.255.255.255")), 8888);
        final DatagramSocket s = new DatagramSocket();
        s.setBroadcast(true);
        s.setSoTimeout(1000);
        socket = s;
        new Thread(() -> link(s, request), "SmartLink").start();
    }

    @Override
    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private synchronized OnSmartLinkListener listenerOf(DatagramSocket s) {
        return socket == s ? listener : null;
    }

    private synchronized OnSmartLinkListener end(DatagramSocket s) {
        OnSmartLinkListener l = listenerOf(s);
        if (socket == s) {
            socket = null;
        }
        s.close();
        return l;
    }

    private void link(DatagramSocket s, DatagramPacket request) {
        long end = System.currentTimeMillis() + Long.getLong("smartlink.timeout", 60000L);
        Set<String> linked = new HashSet<>();
        byte[] buffer = new byte[1024];
        while (!s.isClosed()) {
            if (linked.isEmpty()) {
                if (System.currentTimeMillis() >= end) {
                    OnSmartLinkListener l = end(s);
                    if (l != null) {
                        l.onTimeOut();
                    }
                    return;
                }
                try {
                    s.send(request);
                } catch (IOException e) {
                }
            }
            try {
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                s.receive(reply);
                JSONObject json = new JSONObject(new String(buffer, 0, reply.getLength(), "UTF-8"));
                String ip = json.optString("ip", reply.getAddress().getHostAddress());
                OnSmartLinkListener l = listenerOf(s);
                if (linked.add(ip) && l != null) {
                    l.onLinked(new SmartLinkedModule(json.optString("mac"), ip));
                }
            } catch (SocketTimeoutException e) {
                if (!linked.isEmpty()) {
                    OnSmartLinkListener l = end(s);
                    if (l != null) {
                        l.onCompleted();
                    }
                    return;
                }
            } catch (IOException | JSONException e) {
            }
        }
    }
}
