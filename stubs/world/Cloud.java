// Stand-in of the app's cloud service in the world: accounts registered through it, the login keys it handed out,
// sessions (cookie), uploads, the device list of each account and the scene rules; device commands go on to the
// account's own devices. Every answer is computed from what it was told. The world calls it under its lock.
package world;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cloud {

    public static class Account {
        public final int id;
        public final String account;
        public final String regid = World.hex(8);
        public String password;
        public String name;
        public String avatar = "";
        public String code;
        String key;
        final List<JSONObject> rules = new ArrayList<>();

        Account(int id, String account, String password, String name) {
            this.id = id;
            this.account = account;
            this.password = password;
            this.name = name;
        }
    }

    private static final Set<Integer> OFFLINE_OK = Set.of(120, 510, 521, 522);

    private final World world;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    public final List<JSONObject> feedback = new ArrayList<>();

    Cloud(World world) {
        this.world = world;
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d)).substring(8, 24);
    }

    Account register(String account, String md5Password, String name) {
        Account a = new Account(accounts.size() + 1, account, md5Password, name);
        accounts.put(account, a);
        return a;
    }

    JSONObject handle(int cmd, JSONObject json, String session, String origin, String base, byte[] file, Map<String, String> out)
            throws Exception {
        Account a = accounts.get(json.optString("username"));
        JSONObject data = new JSONObject();
        switch (cmd) {
            case 100:
                return a == null ? World.reply(402, data) : World.reply(200, data.put("url", base));
            case 102:
                if (a == null) {
                    return World.reply(401, data);
                }
                a.key = World.hex(8);
                return World.reply(200, data.put("key", a.key));
            case 103:
                if (a == null || a.key == null || !a.key.equals(json.optString("key"))
                        || !md5(a.password + a.key).equals(json.optString("password"))) {
                    return World.reply(402, data);
                }
                a.key = null;
                String token = World.hex(16);
                sessions.put(token, a);
                out.put("Set-Cookie", "session=" + token + "; Path=/");
                return World.reply(200, data.put("id", a.id).put("name", a.name).put("regid", a.regid).put("avatar", a.avatar));
            case 109:
                if (json.optString("username").isEmpty() || json.optString("password").isEmpty()) {
                    return World.reply(400, data);
                }
                if (a != null) {
                    return World.reply(430, data);
                }
                register(json.optString("username"), json.optString("password"), json.optString("name"));
                return World.reply(200, data);
            case 113:
                if (a == null) {
                    return World.reply(402, data);
                }
                a.code = String.format("%06d", Integer.parseInt(World.hex(3), 16) % 1000000);
                return World.reply(200, data);
            case 118:
                String auth = json.optString("auth");
                if (a == null || !(auth.equals(a.password) || auth.equals(a.code)) || json.optString("password").isEmpty()) {
                    return World.reply(a == null ? 402 : 400, data);
                }
                a.password = json.optString("password");
                a.code = null;
                return World.reply(200, data);
        }
        Account me = session == null ? null : sessions.get(session);
        if (me == null) {
            return World.reply(401, data);
        }
        switch (cmd) {
            case 115:
                feedback.add(json);
                return World.reply(200, data);
            case 117:
                if (a != me || json.optString("name").isEmpty()) {
                    return World.reply(400, data);
                }
                me.name = json.optString("name");
                return World.reply(200, data);
            case 226: case 246:
                if (file == null) {
                    return World.reply(400, data);
                }
                String name = World.hex(8) + ".tmp";
                uploads.put(name, file);
                if (cmd == 226) {
                    me.avatar = origin + "/avatar/" + name;
                }
                return World.reply(200, data.put("url", name));
            case 500:
                JSONArray dev = new JSONArray();
                String filter = json.optString("dev").toUpperCase();
                for (Device d : world.devices.values()) {
                    if (d.regid.equals(me.regid) && (filter.equals("ALL") || d.sn.startsWith(filter))) {
                        dev.put(d.listEntry());
                    }
                }
                return World.reply(200, data.put("url", base).put("dev", dev));
            case 511:
                JSONArray status = new JSONArray();
                JSONArray sns = json.optJSONArray("sn");
                for (int i = 0; sns != null && i < sns.length(); i++) {
                    Device d = owned(sns.optString(i), me);
                    if (d != null) {
                        status.put(d.status());
                    }
                }
                return World.reply(200, status);
            case 224: case 225:
                if (cmd == 225 && owned(json.optString("sn"), me) == null) {
                    return World.reply(400, data);
                }
                Device.editRule(me.rules, json);
                return World.reply(200, data);
            case 518:
                JSONArray rule = new JSONArray();
                for (JSONObject r : me.rules) {
                    if (json.optString("sn").equals("all") || json.optString("sn").equals(r.optString("sn"))) {
                        rule.put(r);
                    }
                }
                return World.reply(200, data.put("rule", rule));
            case 227:
                for (JSONObject r : me.rules) {
                    if (r.optInt("id") == json.optInt("id") && r.optString("sn").equals(json.optString("sn"))) {
                        JSONArray actions = r.optJSONArray("do");
                        for (int i = 0; actions != null && i < actions.length(); i++) {
                            Device d = owned(actions.getJSONObject(i).optString("tagsn"), me);
                            if (d != null && d.online()) {
                                d.act(actions.getJSONObject(i));
                            }
                        }
                        return World.reply(200, data);
                    }
                }
                return World.reply(400, data);
        }
        Device d = owned(json.optString("sn"), me);
        if (d == null) {
            return World.reply(400, data);
        }
        if (!d.online() && !OFFLINE_OK.contains(cmd)) {
            return World.reply(500, data);
        }
        return d.handle(cmd, json);
    }

    private Device owned(String sn, Account me) {
        Device d = world.devices.get(sn);
        return d != null && d.regid.equals(me.regid) ? d : null;
    }
}
