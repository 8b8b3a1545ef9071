// Stand-in of one device of the world (plug, six-socket strip, sensor hub with its sensors, melody light): its state
// in memory, the commands it takes over HTTP (as the app sends them to its address or through the cloud) and over
// UDP at its own loopback address:8888 (discovery, V3 commands, firmware blocks). The world calls it under its lock.
// A melody light told to play (cmd 240, mode 1) fetches the song's url from the byte offset given, as a player would.
package world;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Device {

    public static class Sensor {
        public final String id;
        public String name;
        public int data;
        public int batt;
        final List<long[]> log = new ArrayList<>();

        Sensor(String id, String name, int batt) {
            this.id = id;
            this.name = name;
            this.batt = batt;
        }

        JSONObject json() throws Exception {
            return new JSONObject().put("id", id).put("name", name).put("data", data).put("batt", batt);
        }
    }

    private static final Map<Integer, Integer> SET_TO_QUERY = Map.of(202, 512, 206, 516, 223, 523, 228, 524, 245, 525);

    private final World world;
    final DatagramSocket socket;
    public final String sn;
    public final String ip;
    public final String mac;
    public String ver;
    public final int[] load;
    public boolean unplugged;

    public String regid;
    public String sak;
    public String name;
    public List<String> pname;
    public int[] sw;
    public boolean onLan;
    public String hotspot;
    public String ssid;
    public boolean learning;
    public Map<String, Sensor> sensors;
    public JSONObject light;
    public JSONObject song;
    public byte[] played;
    public byte[] firmware;
    public int corrupt;
    public int restarts;
    JSONObject[] timers;
    Map<Integer, JSONObject> settings;
    Map<Integer, List<JSONObject>> rules;
    List<List<long[]>> power;
    private ByteArrayOutputStream upload;
    private int uploadSum;
    private int uploadBlocks;

    Device(World world, String sn, String ver, String ip, DatagramSocket socket) {
        this.world = world;
        this.sn = sn;
        this.ver = ver;
        this.ip = ip;
        this.socket = socket;
        this.mac = String.format("02:00:00:00:00:%02X", Integer.parseInt(ip.substring(ip.lastIndexOf('.') + 1)));
        this.load = new int[ports()];
        reset();
    }

    public int type() {
        switch (sn.substring(0, 4)) {
            case "SWP1": case "SWW1": return 1;
            case "SWP6": case "SWW6": return 6;
            case "SRW1": case "SRP1": return 2;
            case "SPW1": return 3;
            default: return 100;
        }
    }

    public int pairing() {
        String p = sn.substring(0, 3);
        return p.equals("SRP") || p.equals("SWP") ? 2 : sn.charAt(8) - '0';
    }

    public int ports() {
        int t = type();
        return t == 6 ? 6 : t == 1 || t == 3 ? 1 : 0;
    }

    public boolean online() {
        return !unplugged && onLan && !regid.isEmpty();
    }

    public void setLoad(int port, int milliwatt) {
        synchronized (world) {
            load[port] = milliwatt;
            logPower(port);
        }
    }

    public void logPower(int port, long time, int milliwatt) {
        synchronized (world) {
            List<long[]> log = power.get(port);
            int i = log.size();
            while (i > 0 && log.get(i - 1)[0] > time) {
                i--;
            }
            log.add(i, new long[]{time, milliwatt});
        }
    }

    public Sensor addSensor(String id, String name, int data, int batt) {
        synchronized (world) {
            Sensor s = new Sensor(id, name, batt);
            sensors.put(id, s);
            sensorData(id, data, System.currentTimeMillis() / 1000);
            return s;
        }
    }

    public boolean pairSensor(String id, String name, int data, int batt) {
        synchronized (world) {
            if (!learning) {
                return false;
            }
            learning = false;
            addSensor(id, name, data, batt);
            return true;
        }
    }

    public void sensorData(String id, int value, long time) {
        synchronized (world) {
            Sensor s = sensors.get(id);
            int i = s.log.size();
            while (i > 0 && s.log.get(i - 1)[0] > time) {
                i--;
            }
            s.log.add(i, new long[]{time, value});
            s.data = (int) s.log.get(s.log.size() - 1)[Integer.parseInt(id.substring(0, 2), 16) >= 0x14 ? 0 : 1];
        }
    }

    void reset() {
        regid = "";
        sak = "";
        int t = type();
        name = t == 1 ? "Smart Plug" : t == 6 ? "Power Strip" : t == 2 ? "Sensor Hub" : t == 3 ? "Melody Light" : sn;
        pname = new ArrayList<>();
        for (int i = 1; i <= ports(); i++) {
            pname.add("Socket " + i);
        }
        sw = new int[ports()];
        timers = new JSONObject[ports()];
        settings = new HashMap<>();
        rules = new HashMap<>();
        sensors = new LinkedHashMap<>();
        learning = false;
        song = null;
        played = null;
        try {
            light = new JSONObject().put("r", 255).put("g", 255).put("b", 255).put("br", 255)
                    .put("disco", 0).put("save", 0).put("volume", 50).put("spk", 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        power = new ArrayList<>();
        for (int i = 0; i < ports(); i++) {
            power.add(new ArrayList<>());
            logPower(i);
        }
        ssid = null;
        onLan = pairing() == 2;
        hotspot = pairing() == 0 ? hotspotName() : null;
    }

    public String hotspotName() {
        int t = type();
        return (t == 6 ? "GALVINIX-Strip" : t == 3 ? "MelodyLight" : "GALVINIX") + "-" + sn.substring(sn.length() - 4);
    }

    void bind(String regid) {
        this.regid = regid;
        sak = World.hex(8);
    }

    boolean join(String ssid, String password) {
        JSONObject net = world.wifi.get(ssid);
        if (net == null || !net.optString("password").equals(password)) {
            return false;
        }
        if (hotspot != null && hotspot.equals(world.phone)) {
            world.phone = null;
        }
        this.ssid = ssid;
        hotspot = null;
        onLan = true;
        return true;
    }

    boolean visible() {
        String p = world.phone;
        boolean onHotspot = p != null && world.devices.values().stream().anyMatch(d -> p.equals(d.hotspot));
        return !unplugged && (onHotspot ? p.equals(hotspot) : onLan);
    }

    private void setSwitch(int port, int state) {
        sw[port] = state;
        logPower(port);
    }

    private void logPower(int port) {
        power.get(port).add(new long[]{System.currentTimeMillis() / 1000, sw[port] == 1 ? load[port] : 0});
    }

    void tick() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < timers.length; i++) {
            if (timers[i] != null && timers[i].getLong("at") <= now) {
                setSwitch(i, timers[i].getInt("switch"));
                timers[i] = null;
            }
        }
    }

    JSONObject status() throws Exception {
        tick();
        JSONArray watt = new JSONArray();
        JSONArray amp = new JSONArray();
        for (int i = 0; i < ports(); i++) {
            int w = sw[i] == 1 ? load[i] : 0;
            watt.put(w);
            amp.put(w / 230);
        }
        return new JSONObject().put("sn", sn).put("online", online() ? 1 : 0).put("softver", ver)
                .put("watt", watt).put("switch", new JSONArray(sw)).put("amp", amp);
    }

    JSONObject listEntry() throws Exception {
        return new JSONObject().put("sn", sn).put("name", name).put("ver", ver).put("line", online() ? 1 : 0)
                .put("sak", sak).put("mac", mac).put("ip", ip).put("pname", new JSONArray(pname));
    }

    JSONObject handle(int cmd, JSONObject json) throws Exception {
        tick();
        JSONObject data = new JSONObject();
        int port = json.optInt("port");
        switch (cmd) {
            case 2:
                JSONArray signal = new JSONArray();
                for (JSONObject net : world.wifi.values()) {
                    signal.put(new JSONObject().put("ssid", net.get("ssid")).put("range", net.get("range"))
                            .put("security", net.get("security")));
                }
                return World.reply(200, data.put("signal", signal));
            case 1:
                join(json.optString("ssid"), json.optString("password"));
                break;
            case 5:
                bind(json.optString("regid"));
                break;
            case 120:
                if (json.optInt("op") == 2) {
                    reset();
                } else if (json.optInt("op") == 0) {
                    restarts++;
                }
                break;
            case 200:
                for (int i = 0; i < ports(); i++) {
                    if (port == 0 || port == i + 1) {
                        setSwitch(i, json.optInt("state"));
                    }
                }
                break;
            case 201:
                if (port == 0) {
                    name = json.optString("name");
                } else {
                    pname.set(port - 1, json.optString("name"));
                }
                break;
            case 202: case 206: case 223: case 228: case 245:
                settings.put(SET_TO_QUERY.get(cmd), World.strip(json, "sn", "protocol"));
                break;
            case 512: case 516: case 523: case 524: case 525:
                return World.reply(200, settings.getOrDefault(cmd, defaults(cmd)));
            case 203: case 235:
                editRule(rules.computeIfAbsent(cmd == 203 ? 514 : 535, k -> new ArrayList<>()), json);
                break;
            case 514: case 535:
                return World.reply(200, data.put("rule", new JSONArray(rules.getOrDefault(cmd, List.of()))));
            case 204:
                for (int i = 0; i < ports(); i++) {
                    if (port == 0 || port == i + 1) {
                        long at = json.optLong("start") + json.optLong("delay") - TimeZone.getDefault().getRawOffset() / 1000;
                        timers[i] = json.optInt("delay") == 0 ? null : World.strip(json, "sn", "protocol", "port").put("at", at);
                    }
                }
                break;
            case 515:
                JSONArray list = new JSONArray();
                for (JSONObject t : timers) {
                    list.put(t == null ? new JSONObject() : World.strip(t, "at"));
                }
                return World.reply(200, data.put("port", type() == 3 ? list.getJSONObject(0) : list));
            case 510:
                JSONArray watt = new JSONArray();
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(json.optLong("time") * 1000);
                end.add(json.optInt("type") == 1 ? Calendar.DATE : Calendar.MONTH, json.optInt("type") == 0 ? 0 : -1);
                for (int i = 0; i < ports(); i++) {
                    JSONArray slots = new JSONArray();
                    for (long[] s : slots(json.optInt("type"), end.getTimeInMillis() / 1000)) {
                        slots.put(energy(i, s[0], s[1]));
                    }
                    watt.put(slots);
                }
                return World.reply(200, data.put("type", json.optInt("type")).put("watt", watt));
            case 517:
                JSONArray sensor = new JSONArray();
                for (Sensor s : sensors.values()) {
                    sensor.put(s.json());
                }
                return World.reply(200, data.put("sn", sn).put("sensor", sensor));
            case 222:
                sensor(json).name = json.optString("name");
                break;
            case 229:
                if (json.optInt("op") == 0) {
                    learning = !learning;
                } else {
                    sensors.remove(json.optString("seid"));
                }
                break;
            case 521:
                JSONArray content = new JSONArray();
                List<long[]> log = sensor(json).log;
                for (long[] s : slots(json.optInt("type"), json.optLong("time"))) {
                    long v = 0;
                    for (long[] e : log) {
                        if (e[0] < s[1]) {
                            v = e[1];
                        }
                    }
                    content.put(v);
                }
                return World.reply(200, data.put("content", content));
            case 522:
                JSONArray event = new JSONArray();
                List<long[]> events = sensor(json).log;
                int from = events.size() - 1 - json.optInt("index");
                for (int i = from; i >= 0 && i > from - json.optInt("number"); i--) {
                    event.put(new JSONObject().put("time", events.get(i)[0]).put("state", events.get(i)[1]));
                }
                return World.reply(200, data.put("event", event));
            case 534:
                return World.reply(200, World.strip(light).put("switch", ports() > 0 ? sw[0] : 0));
            case 237:
                for (String k : new String[]{"r", "g", "b", "br"}) {
                    light.put(k, json.optInt(k));
                }
                if (ports() > 0) {
                    setSwitch(0, json.optInt("switch"));
                }
                break;
            case 236: case 238: case 239:
                for (String k : new String[]{"volume", "spk", "disco", "save"}) {
                    if (json.has(k)) {
                        light.put(k, json.optInt(k));
                    }
                }
                break;
            case 240:
                song = World.strip(json, "protocol");
                light.put("volume", json.optInt("level"));
                if (json.optInt("mode") == 1) {
                    played = fetch(json.optString("url"), json.optLong("location"));
                    if (played == null) {
                        return World.reply(400, data);
                    }
                }
                break;
            default:
                return World.reply(400, data);
        }
        return World.reply(200, data);
    }

    private static byte[] fetch(String url, long from) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            c.setRequestProperty("Range", "bytes=" + from + "-");
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    void act(JSONObject action) throws Exception {
        JSONArray port = action.optJSONArray("port");
        for (int i = 0; i < ports(); i++) {
            int v = port != null ? port.optInt(i, 2) : i == 0 ? action.optInt("switch") : 2;
            if (v == 0 || v == 1) {
                setSwitch(i, v);
            }
        }
        if (port == null && action.has("r")) {
            for (String k : new String[]{"r", "g", "b", "br", "spk"}) {
                light.put(k, action.optInt(k));
            }
        }
    }

    private Sensor sensor(JSONObject json) {
        Sensor s = sensors.get(json.has("seid") ? json.optString("seid") : json.optString("id"));
        if (s == null) {
            throw new IllegalArgumentException("no sensor");
        }
        return s;
    }

    private JSONObject defaults(int query) throws Exception {
        JSONArray zeros = new JSONArray(new int[ports()]);
        switch (query) {
            case 512: return new JSONObject().put("limit", 0).put("master", new JSONArray(Collections.nCopies(ports(), 2)));
            case 516: return new JSONObject().put("en", 0).put("port", zeros);
            case 525: return new JSONObject().put("alarm", new JSONArray());
            default: return new JSONObject();
        }
    }

    static void editRule(List<JSONObject> rules, JSONObject json) throws Exception {
        int mode = json.optInt("mode");
        rules.removeIf(r -> mode != 0 && r.optInt("id") == json.optInt("id"));
        if (mode != 2) {
            rules.add(World.strip(json, "protocol", "mode"));
        }
    }

    private static List<long[]> slots(int type, long time) {
        List<long[]> slots = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < (type == 0 ? 24 : type == 1 ? 30 : 12); i++) {
            c.setTimeInMillis(time * 1000);
            c.add(type == 0 ? Calendar.HOUR_OF_DAY : type == 1 ? Calendar.DATE : Calendar.MONTH, -i);
            long start = c.getTimeInMillis() / 1000;
            c.add(type == 0 ? Calendar.HOUR_OF_DAY : type == 1 ? Calendar.DATE : Calendar.MONTH, 1);
            slots.add(new long[]{start, c.getTimeInMillis() / 1000});
        }
        return slots;
    }

    private long energy(int port, long from, long to) {
        List<long[]> log = power.get(port);
        long now = System.currentTimeMillis() / 1000;
        long sum = 0;
        for (int i = 0; i < log.size(); i++) {
            long end = Math.min(to, i + 1 < log.size() ? log.get(i + 1)[0] : now);
            sum += log.get(i)[1] * Math.max(0, end - Math.max(from, log.get(i)[0]));
        }
        return sum / 3600;
    }

    byte[] udp(byte[] p, int n) throws Exception {
        tick();
        String text = new String(p, 0, n, StandardCharsets.ISO_8859_1);
        if (text.startsWith("00dv")) {
            JSONObject data = new JSONObject().put("sn", sn).put("ver", ver).put("regid", regid).put("name", name).put("mac", mac);
            return World.reply(200, data).toString().getBytes(StandardCharsets.UTF_8);
        }
        if (text.startsWith("V3")) {
            JSONObject json = new JSONObject(text.substring(2));
            int code = sn.equals(json.optString("sn")) ? 200 : 400;
            if (code == 200 && json.optInt("cmd") == 73) {
                bind(json.optString("regid"));
            } else if (code == 200 && json.optInt("cmd") == 20) {
                handle(200, json);
            } else if (json.optInt("cmd") != 90) {
                code = 400;
            }
            return ("V3" + status().put("code", code)).getBytes(StandardCharsets.UTF_8);
        }
        if ((text.startsWith("80") || text.startsWith("81")) && text.startsWith(sn, 2) && n >= 22) {
            return firmwareBlock(p, n);
        }
        return null;
    }

    private byte[] firmwareBlock(byte[] p, int n) {
        int o = p[1] == '1' ? 3 : 0;
        int k = o == 0 ? p[18] & 0xff : (p[18] & 0xff) << 24 | (p[19] & 0xff) << 16 | (p[20] & 0xff) << 8 | p[21] & 0xff;
        int len = (p[19 + o] & 0xff) << 8 | p[20 + o] & 0xff;
        boolean ok;
        if (len == 0 && n >= 27 + o) {
            int total = (p[21 + o] & 0xff) << 24 | (p[22 + o] & 0xff) << 16 | (p[23 + o] & 0xff) << 8 | p[24 + o] & 0xff;
            int sum = (p[25 + o] & 0xff) << 8 | p[26 + o] & 0xff;
            ok = upload != null && total == upload.size() && sum == (uploadSum & 0xffff);
            if (ok) {
                firmware = upload.toByteArray();
            }
        } else {
            int check = 0;
            for (int i = 0; i < len && 21 + o + i < n; i++) {
                check += p[21 + o + i] & 0xff;
            }
            ok = 21 + o + len < n && (check & 0xff) == (p[21 + o + len] & 0xff);
            if (corrupt > 0) {
                corrupt--;
                ok = false;
            }
            if (k == 1) {
                upload = new ByteArrayOutputStream();
                uploadSum = 0;
                uploadBlocks = 0;
            }
            if (ok && upload != null && k == uploadBlocks + 1) {
                upload.write(p, 21 + o, len);
                uploadSum += check;
                uploadBlocks = k;
            } else {
                ok = ok && upload != null && k == uploadBlocks;
            }
        }
        return ((char) p[0] + "{\"code\":" + (ok ? 200 : 400) + ",\"num\":" + k + ",\"sn\":\"" + sn).getBytes(StandardCharsets.ISO_8859_1);
    }
}
