/*
 * Builds the JSON request bodies for the account server and for devices, with each static method
 * filling one JSONObject and returning its text. Most device commands carry "protocol":3 and the
 * device "sn". List parameters become JSON arrays through listToJsonArray or
 * listToJsonArrayString, and packed colour ints are split into r, g, b with
 * android.graphics.Color. Each JSONObject builder catches JSONException, prints it and returns
 * whatever was put before the failure. NullPointerException or IndexOutOfBoundsException from null
 * or short inputs is not caught and reaches the caller. The class has no fields, so calls share no
 * state.
 */
package com.galvinix.home.net;

import android.graphics.Color;
import android.os.Build;

import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.tool.StaticUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼接业务JSON数据
 */

public class JoinJson {
    /**
     * Sends only the user name. A null username leaves the key out, because JSONObject.put with a
     * null value removes the mapping, which gives {}.
     */
    public static String slaveServerJson(String username) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * protocol and dev are copied straight through. For example, protocol 3 and dev "plug" give
     * {"protocol":3,"dev":"plug"}.
     */
    public static String deviceListJson(int protocol,String dev) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",protocol);
            jsonObject.put("dev",dev);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Fullest login body: credentials plus push-token ids, Android SDK level, language and the
     * phone's region. token must hold at least three entries, read as userId, channelId and
     * registrationId in that order. A shorter array throws ArrayIndexOutOfBoundsException, which
     * escapes because only JSONException is caught.
     */
    public static String loginServerJson(String username,String pwd,String key,String[] token,int language,int autoLogin) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",username);
            jsonObject.put("password",pwd);
            // mobile is fixed at 1 in all three login overloads.
            jsonObject.put("mobile",1);
            jsonObject.put("key",key);
            // nocheck is present only when autoLogin == 1, and then carries 1. Any other value
            // leaves the key out rather than sending 0.
            if(autoLogin == 1) {
                jsonObject.put("nocheck",autoLogin);
            }
            jsonObject.put("iostoken","");
            JSONObject t = new JSONObject();
            t.put("userId",token[0]);
            t.put("channelId",token[1]);
            t.put("registrationId",token[2]);
            // The SDK level goes in as a string, so API level 30 is sent as "30", not as a number.
            t.put("sdkVersion",String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("androidtoken",t);
            jsonObject.put("language",language);
            // Country and time zone are read from the process defaults at call time, so a change
            // on the phone shows up in the next login body.
            JSONObject r = new JSONObject();
            Locale locale =Locale.getDefault();

            r.put("country",locale.getCountry());
            r.put("timezone", TimeZone.getDefault().getID());
            jsonObject.put("region",r);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Shortest login overload, with no key, tokens, language or region: only username, password,
     * mobile and the optional nocheck.
     */
    public static String loginServerJson(String username,String pwd,int autoLogin) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",username);
            jsonObject.put("password",pwd);
            jsonObject.put("mobile",1);
            if(autoLogin == 1) {
                jsonObject.put("nocheck",autoLogin);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Same as the three-argument overload plus key. autologin follows the same rule, with nocheck
     * sent as 1 only when it equals 1.
     */
    public static String loginServerJson(String username,String pwd,String key,int autologin) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",username);
            jsonObject.put("password",pwd);
            jsonObject.put("mobile",1);
            jsonObject.put("key",key);
            if(autologin == 1) {
                jsonObject.put("nocheck",autologin);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * email goes under "username" and code under "auth", next to the new password.
     */
    public static String changeUserPwdJson(String email,String code,String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",email);
            jsonObject.put("auth",code);
            jsonObject.put("password",pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * type is fixed at 1, so only username and language vary between calls.
     */
    public static String backPasswordJson(String username,int language) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",username);
            jsonObject.put("type",1);
            jsonObject.put("language",language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * All six strings come from the caller unchanged. Nothing is read from Build here, unlike the
     * six-argument login body.
     */
    public static String feedBackJson(String title,String content,String model,String osver,String appver,String local) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title",title);
            jsonObject.put("content",content);
            jsonObject.put("model",model);
            jsonObject.put("osver",osver);
            jsonObject.put("appver",appver);
            jsonObject.put("local ",local);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Flattens a UserInfo into one object, and info itself must be non-null. userIcon uses putOpt,
     * so a null icon adds no key.
     */
    public static String joinUserInfoJson(UserInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account",info.getUserAccount());
            jsonObject.put("showName",info.getShowName());
            jsonObject.put("password",info.getPassWord());
            jsonObject.put("regid",info.getRegid());
            jsonObject.putOpt("userIcon",info.getUserIcon());
            jsonObject.put("isAutomaticLogin",info.isAutomaticLogin());
            jsonObject.put("isThirdLogin",info.isThirdLogin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Wraps the id under "regid", the same key joinUserInfoJson uses.
     */
    public static String bingDeviceJson(String id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("regid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * showName is sent as "name" and email as "username". oem passes through as an int.
     */
    public static String registerServerJson(String email,String pwd,String showName,int oem)  {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",email);
            jsonObject.put("password",pwd);
            jsonObject.put("name",showName);
            jsonObject.put("oem",oem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds {"protocol":3,"sn":[...]} with one entry per serial, in order. For example, {"A","B"}
     * gives "sn":["A","B"] and an empty array gives "sn":[]. A null array throws
     * NullPointerException, which is not caught.
     */
    public static String getNowWattJson(String[] sns ){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < sns.length; i++) {
                // Because i rises from 0, each put(i, ...) fills the next slot, so the result
                // matches append order.
                jsonArray.put(i,sns[i]);
            }
            jsonObject.put("sn",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Single-port command. port and state are sent as given, with no range check here.
     */
    public static String getControlSwitchJson(String sn,int port,int state){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("port",port);
            jsonObject.put("state",state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * page passes through as given. queryLightScheduleJson and getSensorScene build the same
     * protocol, sn and page shape.
     */
    public static String getPlugRuleJson(String sn,int page){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * port and week go through listToJsonArray, so both must be non-null. A null list throws
     * NullPointerException past the JSONException catch. mode, id, en, day and time are copied
     * unchanged.
     */
    public static String editPowerPlugRuleJson(String sn,int mode,int id,int en,List<Integer> port,int day,int time,List<Integer> week){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("mode",mode);
            jsonObject.put("id",id);
            jsonObject.put("en",en);
            jsonObject.put("port",listToJsonArray(port));
            jsonObject.put("day",day);
            jsonObject.put("time",time);
            jsonObject.put("week",listToJsonArray(week));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 查询定时器
     */
    public static String queryTimerJson(String sn,int port){
        // Same shape as getControlSwitchJson without the state field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("port",port);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * switchX is sent under the key "switch". start and delay are copied unchanged.
     */
    public static String setTimerJson(String sn,int port,int switchX,int start,int delay) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("port",port);
            jsonObject.put("switch",switchX);
            jsonObject.put("start",start);
            jsonObject.put("delay",delay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * gear is sent under "type" and timesTamp under "time". The parameter names differ from the
     * keys that reach the wire.
     */
    public static String queryEnergyJson(String sn,int gear,int timesTamp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("type",gear);
            jsonObject.put("time",timesTamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Unlike most device builders, this one has no protocol field; it is only {"sn":...}.
     */
    public static String queryMasterSlaveJson(String sn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The body is just protocol 3 and sn. queryLightStateJson, querySensorInfo,
     * queryNightLightMode, queryGuardMode and getClockMode build the identical shape.
     */
    public static String queryRebootJson(String sn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Names one port. port and name pass through with no length or range check here.
     */
    public static String editNameJson(String sn,int port,String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("port",port);
            jsonObject.put("name",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * master must be non-null for listToJsonArray. For example, master [1,2] with limit 100 adds
     * "limit":100 and "master":[1,2].
     */
    public static String setMasterSlaveJson(String sn,List<Integer> master,int limit) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("limit",limit);
            jsonObject.put("master",listToJsonArray(master));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * port must be non-null. A single en value is sent for the whole port list.
     */
    public static String setRebootJson(String sn,List<Integer> port,int en) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("en",en);
            jsonObject.put("port",listToJsonArray(port));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * op passes through unchanged, and editProbeManage sends the same op key next to seid.
     */
    public static String restDeviceJson(String sn,int op){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("op",op);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * mode is fixed at 1 and secret goes out as "security". There is no sn or protocol, unlike the
     * device commands.
     */
    public static  String setWifiWorkModeJson(String ssid,String pwd,int secret){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode",1);
            jsonObject.put("ssid",ssid);
            jsonObject.put("password",pwd);
            jsonObject.put("security",secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Uses the same username key as the login bodies, with the new name under "name".
     */
    public static String editNickName(String email,String name){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",email);
            jsonObject.put("name",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Carries only type. No image bytes are part of this JSON.
     */
    public static String uploadImageJson(int type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Unpacks an ARGB int with Color.red, green and blue. For example, 0xFF336699 gives r 51, g
     * 102 and b 153, and the alpha byte is dropped. bright is sent as "br" and turn as "switch".
     */
    public static String setLightingColorJson(String sn,int color,int bright ,int turn){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);


            jsonObject.put("r", Color.red(color));
            jsonObject.put("g", Color.green(color));
            jsonObject.put("b", Color.blue(color));
            jsonObject.put("br", bright);
            jsonObject.put("switch", turn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String queryLightStateJson(String sn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * page is fixed at 0 here, whereas getPlugRuleJson takes page as a parameter.
     */
    public static String queryLightScheduleJson(String sn){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("page",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * value is sent under "volume" unchanged.
     */
    public static String setLightVolumeJson(String sn,int value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("volume",value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * disco and save pass through as given, with no range check here.
     */
    public static String setLightSystemInfoJson(String sn,int disco,int save) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("disco",disco);
            jsonObject.put("save",save);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * ph is sent under "spk", the same key the melody, guard and clock builders use.
     */
    public static String setPreDepositSoundJson(String sn,int ph) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("spk", ph);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Colour arrives here as separate r, g, b values rather than a packed int, so no channel
     * extraction happens. week must be non-null.
     */
    public static String editMelodyRuleJson(String sn, int mode, int id, int en, int r, int g, int b, int br, int point ,int switchX, int delay , int spk, int day ,int time, List<Integer> week ) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn", sn);
            jsonObject.put("protocol", 3);
            jsonObject.put("mode", mode);
            jsonObject.put("id", id);
            jsonObject.put("en", en);
            jsonObject.put("r", r);
            jsonObject.put("g", g);
            jsonObject.put("b", b);
            jsonObject.put("br", br);
            jsonObject.put("point", point);
            // switchX goes out as "switch", as in setTimerJson and setLightingColorJson.
            jsonObject.put("switch", switchX);
            jsonObject.put("delay", delay);
            jsonObject.put("spk", spk);
            jsonObject.put("day", day);
            jsonObject.put("time", time);
            jsonObject.put("week", listToJsonArray(week) );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String querySensorInfo(String sn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * type is sent as "type" and is also passed with time to StaticUtils.timeToZero, so both
     * fields derive from one value.
     */
    public static String queryTemHistory(String sn, String sensorId, int type, String time) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("id", sensorId);
            jsonObject.put("type", type);
            // time is passed with type to StaticUtils.timeToZero, and that result goes to
            // StaticUtils.timesTamp. Only that final value is sent, never the raw time string.
            jsonObject.put("time", StaticUtils.timesTamp(StaticUtils.timeToZero(type, time)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * op and seid pass through unchanged. editProbeName uses the same seid key.
     */
    public static String editProbeManage(String sn, int op, String seid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("op", op);
            jsonObject.put("seid", seid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String editProbeName(String sn, String seid, String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("seid", seid);
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Built by string concatenation instead of JSONObject, so no JSONException can arise and the
     * keys come out in this fixed order. For example, sn "A1", mode 2, url "u", location 0 and
     * level 5 give {"sn":"A1","protocol":3,"mode":2,"url":"u","location":0,"level":5}. sn and url
     * are placed between quotes as given.
     */
    public static String playSongJson(String sn, int mode, String url, int location, int level)
    {
        String json = "{\"sn\":\"" + sn + "\",\"protocol\":3,\"mode\":" +
                mode + ",\"url\":\"" + url + "\",\"location\":" + location + ",\"level\":" + level + "}";

        return json;
    }

    /**
     * Same shape as getPlugRuleJson: protocol 3, sn and page.
     */
    public static String getSensorScene(String sn,int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Each i from 0 to tagsn.size() - 1 reads delay and deviceTypes at i, plus either port or the
     * eight light lists at i. All of those lists must be at least as long as tagsn, or
     * IndexOutOfBoundsException is thrown and not caught here. An empty tagsn sends "do":[].
     */
    public static String editSenseRule(String sn,int mode,int id,int en,
                                       String seid,int cond,int data,List<String> tagsn ,
                                       List<List<Integer>> port,List<Integer> delay,
                                       List<Integer> week,List<Integer> time,List<Integer> switchList,
                                       List<Integer> flashList,List<Integer> rList,List<Integer> gList,List<Integer> bList,
                                       List<Integer> brList,List<Integer> spkList,List<Integer> pointList,int msg,
                                       List<Integer> deviceTypes) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("mode",mode);
            jsonObject.put("id",id);
            jsonObject.put("en",en);

            // The trigger condition sits in a nested "if" object holding seid, cond and data, kept
            // apart from the per-target "do" entries.
            JSONObject ifJson = new JSONObject();
            ifJson.put("seid",seid);
            ifJson.put("cond",cond);
            ifJson.put("data",data);
            jsonObject.put("if",ifJson);

            JSONArray dojson = new JSONArray();

            // tagsn alone sets the number of actions, and extra entries in longer parallel lists
            // are ignored. For example, tagsn ["X","Y"] with deviceTypes [1,3] sends one action
            // with tagsn, delay and port. The second action has tagsn, delay and the eight light
            // fields.
            for(int i = 0; i < tagsn.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("tagsn",tagsn.get(i));
                obj.put("delay",delay.get(i));
                // deviceTypes entries are unboxed, so a null entry throws NullPointerException. Types
                // 1 and 6 send only that action's port list. Every other type sends switch, flash,
                // r, g, b, br, spk and point, and that action's entry in port is never read.
                switch (deviceTypes.get(i)) {
                    case 1:
                        obj.put("port",listToJsonArray(port.get(i)));
                        break;
                    case 6:
                        obj.put("port",listToJsonArray(port.get(i)));
                        break;
                    default:
                        obj.put("switch", switchList.get(i));
                        obj.put("flash", flashList.get(i));
                        obj.put("r", rList.get(i));
                        obj.put("g", gList.get(i));
                        obj.put("b", bList.get(i));
                        obj.put("br", brList.get(i));
                        obj.put("spk", spkList.get(i));
                        obj.put("point", pointList.get(i));
                        break;
                }

                // With i rising from 0, put(i, obj) keeps action i at index i of "do".
                dojson.put(i,obj);
            }

            jsonObject.put("do",dojson);
            // week and time apply to the whole rule, not to each action, and both must be non-null
            // for listToJsonArray.
            jsonObject.put("week",listToJsonArray(week));
            jsonObject.put("time",listToJsonArray(time));
            jsonObject.put("msg",msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String queryNightLightMode(String sn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String queryGuardMode(String sn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * probeId goes out as the "seid" array, so ["p1","p2"] gives "seid":["p1","p2"], and a null
     * probeId throws NullPointerException. The colour is split as in setLightingColorJson, with
     * alpha dropped.
     */
    public static String setNightLightMode(String sn,List<String> probeId,int en,int delay,int color) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn",sn);
            jsonObject.put("protocol",3);
            JSONArray jsonArray = new JSONArray();
            for (int i= 0; i < probeId.size(); i++) {
                jsonArray.put(i,probeId.get(i));
            }
            jsonObject.put("seid",listToJsonArrayString(probeId));
            jsonObject.put("en",en);
            jsonObject.put("delay",delay);
            jsonObject.put("r", Color.red(color));
            jsonObject.put("g", Color.green(color));
            jsonObject.put("b", Color.blue(color));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Colour is split into r, g, b as in setLightingColorJson, with alpha dropped. probeId,
     * time and week must be non-null.
     */
    public static String setGuardMode(String sn,int en,List<String> probeId,List<Integer> time ,int spk,int color,List<Integer> week ,int msg){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn",sn);
            jsonObject.put("protocol",3);
            jsonObject.put("en",en);
            jsonObject.put("seid",listToJsonArrayString(probeId));
            // Here time is a single rule-wide array, whereas setClockMode sends one time per
            // alarm.
            jsonObject.put("time",listToJsonArray(time));
            jsonObject.put("spk",spk);
            jsonObject.put("r", Color.red(color));
            jsonObject.put("g", Color.green(color));
            jsonObject.put("b", Color.blue(color));
            jsonObject.put("week",listToJsonArray(week));
            jsonObject.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String getClockMode(String sn) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * onOff sets the number of alarms, so color, spk, week and time must each have at least
     * onOff.size() entries. Brightness is fixed at 255 for every alarm, and each colour loses its
     * alpha. An empty onOff sends "alarm":[].
     */
    public static String setClockMode(String sn,List<Integer> onOff,List<Integer> color,List<Integer> spk,List<List<Integer>> week,List<Integer> time) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn",sn);
            jsonObject.put("protocol",3);
            JSONArray alarm = new JSONArray();
            for (int i =0; i < onOff.size(); i++) {
                JSONObject element = new JSONObject();
                element.put("en",onOff.get(i));

                // Each color.get(i) is unboxed per channel, so a null entry throws
                // NullPointerException. For example, 0xFFFF0000 gives r 255, g 0 and b 0.
                element.put("r", Color.red(color.get(i)));
                element.put("g", Color.green(color.get(i)));
                element.put("b", Color.blue(color.get(i)));
                element.put("br", 255);

                element.put("spk",spk.get(i));
                // Each alarm has its own week list, so week.get(i) must be non-null.
                element.put("week",listToJsonArray(week.get(i)));
                element.put("time",time.get(i));
                // put without an index appends, so alarm i lands at position i.
                alarm.put(element);
            }
            jsonObject.put("alarm",alarm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 请求触发记录
     */
    public static String getTriggerHistory(String sn,String id,int index,int number) {
        // index and number pass through unchanged. id is a string here, whereas clickStartRule
        // sends an int id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("id",id);
            jsonObject.put("index",index);
            jsonObject.put("number",number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 手动触发某一条规则
     */
    public static String clickStartRule(String sn,int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol",3);
            jsonObject.put("sn",sn);
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Only the package name is sent, with no sn or protocol.
     */
    public static String checkNewVersion(String appPackage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package",appPackage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }





    /**
     * Copies each element by index, so the array keeps the list's order, and an empty list yields
     * []. A null list throws NullPointerException at size(). The declared JSONException is caught
     * by every builder that calls this.
     */
    public static JSONArray listToJsonArray(List<Integer> list) throws JSONException {
        JSONArray data = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            data.put(i, list.get(i));
        }

        return data;
    }

    /**
     * String counterpart of listToJsonArray, with the same ordering, empty-list and null-list
     * behaviour.
     */
    public static JSONArray listToJsonArrayString(List<String> list) throws JSONException {
        JSONArray data = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            data.put(i, list.get(i));
        }

        return data;
    }

    /**
     * Copies myList into an Integer[] of the same order and length. Empty input returns a new
     * zero-length array, and a null list throws NullPointerException.
     */
    public static Integer[] listToStringArray(List<Integer> myList) {
        ArrayList<Integer> temp = new ArrayList<>();
        int len = myList.size();

        if (len > 0) {
            for (int i = 0; i < len; i++) {
                temp.add(myList.get(i));
            }

            // toArray returns the array passed to it when that array is large enough, as it is
            // here.
            Integer[] orderList = new Integer[temp.size()];
            orderList = temp.toArray(orderList);

            return orderList;
        } else {
            return new Integer[] {};
        }
    }



}
