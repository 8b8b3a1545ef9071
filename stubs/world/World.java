// The world: one plain stand-in of the app's cloud service and of its devices, started in-process by tests and by
// the start command. World.start() opens a small HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy
// (JVM settings http.proxyHost/http.proxyPort; http.nonProxyHosts empty, so loopback goes through it too), binds
// the UDP discovery socket at udp.broadcast (<net>1) port 8888, and gives each device added its own address
// <net>N (N from 2; <net> is one 127.x.y. net per JVM), where it listens on UDP port 8888 and answers HTTP. A request whose host is a device's
// address goes to that device; any other host is the cloud. The phone is on the home LAN unless phoneOn() puts it
// on a device's hotspot. Everything is kept in memory; stop() closes it all and clears the settings.
package world;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class World {

    private static final String[] SETTINGS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts", "udp.broadcast"};
    private static final SecureRandom RANDOM = new SecureRandom();

    public final Cloud cloud = new Cloud(this);
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, JSONObject> wifi = new LinkedHashMap<>();
    String phone;
    private ServerSocket server;
    private ExecutorService pool;
    private DatagramSocket discovery;

    public static World start() throws IOException {
        World w = new World();
        w.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "world");
            t.setDaemon(true);
            return t;
        });
        w.server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        w.pool.execute(w::accept);
        if (System.getProperty("world.net") == null) {
            // one loopback net per JVM, so that worlds of other JVMs on this machine don't share its ports
            System.setProperty("world.net", "127." + (1 + RANDOM.nextInt(254)) + "." + RANDOM.nextInt(256) + ".");
        }
        w.discovery = new DatagramSocket(new InetSocketAddress(w.net() + 1, 8888));
        w.listen(w.discovery, null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(w.port()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("udp.broadcast", w.net() + 1);
        return w;
    }

    public synchronized void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // closed already
        }
        pool.shutdownNow();
        discovery.close();
        for (Device d : devices.values()) {
            d.socket.close();
        }
        for (String s : SETTINGS) {
            System.clearProperty(s);
        }
    }

    private String net() {
        return System.getProperty("world.net");
    }

    public int port() {
        return server.getLocalPort();
    }

    public synchronized Cloud.Account addAccount(String account, String password, String name) throws Exception {
        return cloud.register(account, Cloud.md5(password), name);
    }

    public synchronized Device addDevice(String sn, String ver) throws IOException {
        String ip = net() + (devices.size() + 2);
        Device d = new Device(this, sn, ver, ip, new DatagramSocket(new InetSocketAddress(ip, 8888)));
        devices.put(sn, d);
        listen(d.socket, d);
        return d;
    }

    public synchronized Device addDevice(String sn, String ver, String account) throws IOException {
        Cloud.Account a = cloud.accounts.get(account);
        if (a == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        Device d = addDevice(sn, ver);
        d.bind(a.regid);
        d.hotspot = null;
        d.onLan = true;
        return d;
    }

    public synchronized void removeAccount(String account) {
        cloud.sessions.values().removeIf(a -> a.account.equals(account));
        cloud.accounts.remove(account);
    }

    public synchronized void addWifi(String ssid, String password, int security, int range) throws Exception {
        wifi.put(ssid, new JSONObject().put("ssid", ssid).put("password", password).put("security", security).put("range", range));
    }

    public synchronized void phoneOn(String ssid) {
        phone = ssid;
    }

    public synchronized Device device(String sn) {
        return devices.get(sn);
    }

    public synchronized Cloud.Account account(String account) {
        return cloud.accounts.get(account);
    }

    public synchronized void endSessions() {
        cloud.sessions.clear();
    }

    public synchronized String resetCode(String account) {
        return cloud.accounts.get(account).code;
    }

    public synchronized byte[] upload(String name) {
        return cloud.uploads.get(name);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static JSONObject reply(int code, Object data) throws Exception {
        return new JSONObject().put("code", code).put("data", data);
    }

    static JSONObject strip(JSONObject json, String... keys) throws Exception {
        JSONObject copy = new JSONObject(json.toString());
        for (String k : keys) {
            copy.remove(k);
        }
        return copy;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            Map<String, String> out = new LinkedHashMap<>();
            out.put("Content-Type", "application/json; charset=utf-8");
            byte[] reply = answer(URI.create(line[1]), headers, body, out);
            if (reply == null) {
                return;
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + out.getOrDefault(":status", "200 OK") + "\r\n");
            out.forEach((k, v) -> head.append(k.startsWith(":") ? "" : k + ": " + v + "\r\n"));
            head.append("Content-Length: ").append(reply.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream os = s.getOutputStream();
            os.write(head.toString().getBytes(StandardCharsets.UTF_8));
            os.write(reply);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // a broken request or connection gets no answer
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("end of request");
            }
            b.append((char) c);
        }
        return b.toString().trim();
    }

    private byte[] answer(URI uri, Map<String, String> headers, byte[] body, Map<String, String> out) {
        String origin = uri.getHost() != null ? uri.getScheme() + "://" + uri.getRawAuthority() : "http://" + headers.get("host");
        String host = URI.create(origin).getHost();
        Map<String, String> q = new HashMap<>();
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Map<String, byte[]> parts = multipart(headers.get("content-type"), body);
        parts.forEach((k, v) -> q.putIfAbsent(k, new String(v, StandardCharsets.UTF_8)));
        Matcher m = Pattern.compile("session=([0-9a-f]+)").matcher(String.valueOf(headers.get("cookie")));
        synchronized (this) {
            Device d = null;
            for (Device x : devices.values()) {
                d = x.ip.equals(host) ? x : d;
            }
            if (d != null && d.unplugged) {
                return null;
            }
            if (d == null && uri.getPath().startsWith("/avatar/")) {
                byte[] file = cloud.uploads.get(uri.getPath().substring(8));
                out.put("Content-Type", "application/octet-stream");
                out.put(":status", file == null ? "404 Not Found" : "200 OK");
                return file == null ? new byte[0] : file;
            }
            JSONObject reply;
            try {
                int cmd = Integer.parseInt(q.getOrDefault("cmd", ""));
                JSONObject json = new JSONObject(q.getOrDefault("json", "{}"));
                reply = d != null ? d.handle(cmd, json) : cloud.handle(cmd, json, m.find() ? m.group(1) : null,
                        origin, origin + uri.getRawPath(), parts.get("file"), out);
            } catch (Exception e) {
                reply = new JSONObject(Map.of("code", 400, "data", new JSONObject()));
            }
            return reply.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (contentType == null || !contentType.startsWith("multipart/") || !b.find()) {
            return parts;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private void listen(DatagramSocket socket, Device device) {
        pool.execute(() -> {
            byte[] buf = new byte[2048];
            while (!socket.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                    SocketAddress from = p.getSocketAddress();
                    synchronized (this) {
                        if (device != null) {
                            byte[] reply = device.unplugged ? null : device.udp(p.getData(), p.getLength());
                            send(socket, reply, from);
                        } else {
                            discover(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8), from);
                        }
                    }
                } catch (Exception e) {
                    if (socket.isClosed()) {
                        return;
                    }
                }
            }
        });
    }

    private void discover(String text, SocketAddress from) throws Exception {
        for (Device d : devices.values()) {
            if (text.startsWith("00dv") && d.visible()) {
                send(d.socket, d.udp(text.getBytes(StandardCharsets.ISO_8859_1), text.length()), from);
            } else if (text.startsWith("SMARTLINK ") && d.pairing() == 1 && d.regid.isEmpty() && !d.onLan && !d.unplugged) {
                JSONObject link = new JSONObject(text.substring(10));
                if (d.join(link.optString("ssid"), link.optString("password"))) {
                    JSONObject reply = new JSONObject().put("mac", d.mac).put("ip", d.ip).put("sn", d.sn);
                    send(d.socket, reply.toString().getBytes(StandardCharsets.UTF_8), from);
                }
            }
        }
    }

    private static void send(DatagramSocket socket, byte[] data, SocketAddress to) throws IOException {
        if (data != null) {
            socket.send(new DatagramPacket(data, data.length, to));
        }
    }
}
