package com.galvinix.home.api;

import android.app.Activity;
import android.content.Context;

import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.lib.Config;
import com.galvinix.home.listener.HttpRequestCallback;
import com.galvinix.home.net.HttpRequest;
import com.galvinix.home.net.HttpUtils;
import com.galvinix.home.net.JoinJson;
import com.galvinix.home.net.RequestParams;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.common.volley.VolleyError;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据请求工具类
 */
public class RequestClient {

	private static Map<String, Long> urlMap = new HashMap<String, Long>();

	/**
	 * 请求数据
	 * 
	 * @param context
	 * @param params
	 */
	private static void postRequest(final Context context, final RequestParams params, final RequestCallback<JSONObject> listener) {
		ILogger.d("请RequestClient 求=>" + params.printParams());
		if (Config.isQueryLoginKey) {
			// 切换服务器 ，要清空网络接口的cookie
			Preferences.removeParam(context, "Cookie");
		}
		listener.onStart(context);
		HttpUtils.addRequest(context, params, new RequestCallback<JSONObject>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Config.isQueryLoginKey = false;
				listener.isSuccessResult = false;
				listener.convertError(context, error);
				listener.onErrorResponse(error);
				listener.onFinish();
			}

			@Override
			public void onResponse(JSONObject response) throws JSONException {
				Config.isQueryLoginKey = false;
				listener.isSuccessResult = true;
				try {
					String cookie = response.getString("Cookie");
					Preferences.setParam(context, "Cookie", cookie);
				} catch (JSONException e) {
				}
				ILogger.json("响应成功,打印结果------>" + params.getMethod() + "\n", response.toString());
				listener.onResponse(response);
				listener.onFinish();
			}
		});
	}

	/**
	 * 请求数据
	 * 
	 * @param context
	 * @param url
	 */
	public static void postRequest(final Context context, String url, final RequestCallback<InputStream> listener) {
		listener.onStart(context);
		ILogger.d("请RequestClient =>" + url);
		HttpUtils.addRequest(context, url, new RequestCallback<InputStream>() {
			@Override
			public void onResponse(InputStream response) throws JSONException {
				listener.onResponse(response);
				listener.onFinish();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ILogger.d("失败、。。。。。。。。。。。。");
				listener.convertError(context, error);
				listener.onErrorResponse(error);
				listener.onFinish();
			}
		});
	}


	/**
	 * 请求数据
	 * 
	 * @param context
	 * @param params
	 */
	public static void postRequest(final Context context, RequestParams params, final File sendFile, final RequestCallback<String> listener) {
		String url = params.toString();
		ILogger.d("请RequestClient =>" + url);

		HttpUtils.addRequest(context, url, sendFile, new RequestCallback<String>() {
			@Override
			public void onResponse(String response) throws JSONException {
				ILogger.d("成功..............");
				listener.onResponse(response);
				listener.onFinish();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ILogger.d("失败、。。。。。。。。。。。。");
				listener.convertError(context, error);
				listener.onErrorResponse(error);
				listener.onFinish();
			}
		});
	}

	/**
	 * 请求数据
	 * 
	 * @param context
	 * @param cmd
	 * @param json
	 */
	public static void postRequest(final Context context, Object cmd, final String json, final RequestCallback listener) {
		final RequestParams params = new RequestParams();
		params.url = RevogiData.getInstance().getSlaveUrl(context) + "?cmd=" + cmd;
		params.addParam("json", json);
		postRequest(context, params, listener);
	}

	/**
	 * 请求数据
	 * 
	 * @param context
	 * @param sendFile
	 * @param cmd
	 * @param json
	 */
	public static void postRequest(final Context context, File sendFile, Object cmd, final String json, final RequestCallback listener) {
		final RequestParams params = new RequestParams();
		params.url = RevogiData.getInstance().getSlaveUrl(context) + "?cmd=" + cmd;
		params.addParam("json", json);
		postRequest(context, params, sendFile, listener);
	}

	/**
	 * 获取请求参数
	 * 
	 * @param activity
	 * @param cmd
	 * @param json
	 * @return
	 */
	public static RequestParams getRequestParams(final Activity activity, Object cmd, String json) {
		RequestParams params = new RequestParams();
		params.url = RevogiData.getInstance().getSlaveUrl(activity) + "?cmd=" + cmd;
		params.addParam("json", json);
		return params;
	}

	/**
	 * 服务器地址 查询slaveServer
	 * 
	 * @param account
	 *            用户帐号
	 * @param callback
	 */
	public static void querySlaveServerAddress(final Context activity, int cmd, String account, final RequestCallback<JSONObject> callback) {
		final RequestParams params = new RequestParams();
		params.url = "http://server.smarthome.example:80/services/ajax.html?cmd=" + cmd;
		params.addParam("json", JoinJson.slaveServerJson(account));
		postRequest(activity, params, callback);
	}

	public static RequestParams querySlaveServerAddress(int cmd, String account) {
		RequestParams params = new RequestParams();
		params.url = "http://server.smarthome.example:80/services/ajax.html?cmd=" + cmd;
		params.addParam("json", JoinJson.slaveServerJson(account));
		return params;
	}

	/**
	 * 服务器注册
	 * 
	 * @param activity
	 * @param name
	 * @param password
	 * @param nickName
	 * @param oem
	 * @param callback
	 */
	public static void registerServer(final Activity activity, String name, String password, String nickName, int oem,
			final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		params.url = "http://server.smarthome.example:80/services/ajax.html?cmd=109";
		params.addParam("json", JoinJson.registerServerJson(name, StaticUtils.getMD5Str(password), nickName, oem));
		postRequest(activity, params, callback);
	}

	/**
	 * 服务器绑定设备
	 * 
	 * @param activity
	 * @param deviceCode
	 * @param address
	 * @param callback
	 */
	public static void bindPlugDeviceServer(final Activity activity, String deviceCode, String address, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		params.url = "http://" + address + "?cmd=005";
		params.addParam("json", JoinJson.bingDeviceJson(deviceCode));
		postRequest(activity, params, callback);
	}

	/**
	 * 配置wifi模块的工作模式
	 * 
	 * @param activity
	 * @param address
	 * @param wifiName
	 * @param wifiPwd
	 * @param workMode
	 * @param callback
	 */
	public static void setWifiWorkMode(final Activity activity, String address, String wifiName, String wifiPwd, int workMode, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		params.url = "http://" + address + "?cmd=001";
		params.addParam("json", JoinJson.setWifiWorkModeJson(wifiName, wifiPwd, workMode));
		postRequest(activity, params, callback);
	}

	/**
	 * wifi 切换 单路通道 ，局域网下，使用局域网地址 <br>
	 * json{} cmd200 <br>
	 * 
	 * @param activity
	 * @param isLocal
	 * @param ipAddress
	 *            局域网ip 地址
	 * @param deviceCode
	 * @param plugNumber
	 * @param status
	 * @param callback
	 */
	public static void controlSwitch(Activity activity, boolean isLocal, String ipAddress, String deviceCode, int plugNumber, int status,
			final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		if (isLocal && !"".equals(ipAddress)) {
			// 局域网操作
			params.url = "http://" + ipAddress;
		} else {
			// galvinix wifi 外网服务器地址
			params.url = Config.SERVER_URL;
		}
		params.url = params.url + "?cmd=200";
		params.addParam("json", JoinJson.getControlSwitchJson(deviceCode, plugNumber, status));
		postRequest(activity, params, callback);
	}

	/**
	 * 修改密码
	 * 
	 * @param activity
	 * @param name
	 * @param oldPassword
	 * @param newPassword
	 * @param callback
	 */
	public static void setEditUserPwd(Activity activity, String name, String oldPassword, String newPassword, final RequestCallback callback) {
		postRequest(activity, 118,
				JoinJson.changeUserPwdJson(name, oldPassword, StaticUtils.getMD5Str(newPassword)), callback);
	}

	/**
	 * 提交修改用户密码
	 * 
	 * @param activity
	 * @param name
	 * @param code
	 * @param newPassword
	 */
	public static void setEditUserForgetPwd(Activity activity, String name, String code, String newPassword, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		params.url = "http://server.smarthome.example:80/services/ajax.html";
		params.url = params.url + "?cmd=118";
		params.addParam("json", JoinJson.changeUserPwdJson(name, code, StaticUtils.getMD5Str(newPassword)));
		postRequest(activity, params, callback);
	}

	/**
	 * 忘记密码 <br>
	 * 
	 * @param activity
	 * @param account
	 * @param callback
	 */
	public static void setBackUserPwd(final Activity activity, String account, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		params.url = "http://server.smarthome.example:80/services/ajax.html";
		params.url = params.url + "?cmd=113";
		params.addParam("json", JoinJson.backPasswordJson(account, (Integer) Preferences.getParam(activity, "languages", 0)));
		postRequest(activity, params, callback);
	}

	/**
	 * 设备列表
	 * 
	 * @param activity
	 * @param id
	 *            用户Id
	 * @param callback
	 */
	public static void queryDeviceList(Activity activity, String id, RequestCallback<JSONObject> callback) {
		postRequest(activity, 500, JoinJson.deviceListJson(3, id), callback);
	}

	/**
	 * 获取登陆key
	 */
	public static void queryLoginKey(Context context, String account, RequestCallback<JSONObject> listener) {
		postRequest(context, 102, JoinJson.slaveServerJson(account), listener);
	}

	/**
	 * 意见反馈
	 * 
	 * @param activity
	 * @param title
	 * @param content
	 * @param model
	 * @param osver
	 * @param appver
	 * @param local
	 * @param callback
	 */
	public static void sendHelpBackInfoServer(final Activity activity, String title, String content, String model, String osver, String appver,
			String local, final RequestCallback<JSONObject> callback) {
		postRequest(activity, 115, JoinJson.feedBackJson(title, content, model, osver, appver, local), callback);
	}

	/**
	 * 登陆服务器，密码先MD5，再与loginKey拼接后再次MD5
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param loginKey
	 *            login key returned by queryLoginKey
	 * @param callback
	 */
	public static void loginServer(Context context, String account, String password, String loginKey, String[] tokens, int type,
			RequestCallback<JSONObject> callback) {
		int languages = (Integer) Preferences.getParam(context, "languages", 0);
		String key = StaticUtils.getMD5Str(password);
		postRequest(context, 103, JoinJson.loginServerJson(account, StaticUtils.getMD5Str(key + loginKey), loginKey, tokens, languages, type),
				callback);
	}

	/**
	 * 登陆服务器
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param type
	 * @param callback
	 */
	public static void loginServer(Context context, String account, String password, int type, RequestCallback<JSONObject> callback) {
		postRequest(context, 101, JoinJson.loginServerJson(account, password, type), callback);
	}

	/**
	 * 登陆服务器
	 * 
	 * @param activity
	 * @param account
	 * @param password
	 * @param loginKey
	 *            login key returned by queryLoginKey
	 * @param callback
	 */
	public static void loginServer(final Activity activity, String account, String password, String loginKey, int type,
			final RequestCallback<JSONObject> callback) {

		postRequest(activity, 103, JoinJson.loginServerJson(account, StaticUtils.getMD5Str(password), loginKey, type), callback);
	}

	/**
	 * 瞬时功率<br>
	 * cmd : 511
	 * 
	 * 
	 * @param activity
	 * @param array
	 * @param callback
	 */
	public static void getNowWatt(Activity activity, String[] array, final RequestCallback callback) {
		postRequest(activity, 511, JoinJson.getNowWattJson(array), callback);
	}

	/**
	 * 查询[采用服务器地址]智能电源插座规则
	 * 
	 * @param activity
	 * @param id
	 *            id号
	 * @param page
	 * @param callback
	 */
	public static void getPlugRule(final Activity activity, String id, int page, final RequestCallback callback) {
		postRequest(activity, RequestClient.getRequestParams(activity, 514, JoinJson.getPlugRuleJson(id, page)), callback);
	}

	/**
	 * 编辑智能电源插座规则
	 * 
	 * @param activity
	 * @param id
	 *            id号
	 * @param mode
	 * @param ruleId
	 *            rule id, sent as "id"
	 * @param en
	 *            sent as "en"
	 * @param port
	 * @param day
	 *            sent as "day"
	 * @param time
	 *            sent as "time"
	 * @param week
	 * @param callback
	 * 
	 */
	public static void setPowerPlugSchedule(final Activity activity, String id, int mode, int ruleId, int en, List<Integer> port, int day,
			int time, List<Integer> week, final RequestCallback callback) {
		postRequest(activity, 203,
				JoinJson.editPowerPlugRuleJson(id, mode, ruleId, en, port, day, time, week), callback);
	}

	/**
	 * 查询延时定时
	 * 
	 * @param activity
	 * @param id
	 * @param port
	 * @param callback
	 */
	public static void QueryTimer(final Activity activity, String id, int port, final RequestCallback callback) {
		postRequest(activity, 515, JoinJson.queryTimerJson(id, port), callback);
	}

	/**
	 * 设置延时定时
	 * 
	 * @param activity
	 * @param id
	 * @param plugNumber
	 * @param switchX
	 * @param start
	 * @param delay
	 * @param callback
	 */
	public static void setTimer(final Activity activity, String id, int plugNumber, int switchX, int start, int delay,
			final RequestCallback callback) {
		postRequest(activity, 204, JoinJson.setTimerJson(id, plugNumber, switchX, start, delay), callback);
	}

	/**
	 * 查询历史耗电量
	 * 
	 * @param activity
	 * @param id
	 * @param type
	 * @param time
	 * @param callback
	 */
	public static void QueryHistoryEnergyData(final Activity activity, String id, int type, int time, final RequestCallback callback) {
		postRequest(activity, 510, JoinJson.queryEnergyJson(id, type, time), callback);
	}

	/**
	 * 查询智能多路主从状态模式<br>
	 * json{id: "FFFEB00F34D4E719"}
	 * 
	 * @param activity
	 * @param deviceId
	 * @param callback
	 */
	public static void queryMasterSlaveData(final Activity activity, String deviceId, final RequestCallback callback) {
		postRequest(activity, 512, JoinJson.queryMasterSlaveJson(deviceId), callback);
	}

	/**
	 * 查询插座定时重启
	 * 
	 * @param activity
	 * @param id
	 * @param callback
	 */
	public static void queryRebootData(final Activity activity, String id, final RequestCallback callback) {
		postRequest(activity, 516, JoinJson.queryRebootJson(id), callback);
	}

	/**
	 * 编辑名称<br>
	 * cmd : 201<br>
	 * 
	 * @param activity
	 * @param id
	 * @param port
	 * @param name
	 */
	public static void editDeviceName(final Activity activity, String id, int port, String name, final RequestCallback callback) {
		postRequest(activity, 201, JoinJson.editNameJson(id, port, name), callback);
	}

	public static void setMasterSlave(final Activity activity, String deviceId, List<Integer> master, int limit, final RequestCallback callback) {
		postRequest(activity, 202, JoinJson.setMasterSlaveJson(deviceId, master, limit), callback);
	}

	/**
	 * 设置定时重启<br>
	 * cmd : 206<br>
	 * 
	 * @param activity
	 * @param deviceId
	 * @param en
	 * @param indexes
	 * @param callback
	 */
	public static void setReboot(final Activity activity, String deviceId, int en, List<Integer> indexes, final RequestCallback callback) {
		postRequest(activity, 206, JoinJson.setRebootJson(deviceId, indexes, en), callback);
	}

	/**
	 * 删除设备
	 * 
	 * @param context
	 * @param id
	 * @param op
	 * @param callback
	 */
	public static void restDevice(Activity context, String id, int op, RequestCallback callback) {
		postRequest(context, 120, JoinJson.restDeviceJson(id, op), callback);

	}

	/**
	 * 局域网删除设备 <br>
	 * {"id":"FFFE0DBA15617350","rand":39876,"status":1,"cmd":120}
	 * 
	 * @param context
	 * @param address
	 * @param id
	 * @param op
	 * @param callback
	 */
	public static void restDeviceLocal(Activity context, String address, String id, int op, RequestCallback callback) {
		RequestParams params = new RequestParams();
		params.url = "http://" + address;
		params.url = params.url + "?cmd=120";
		params.addParam("json", JoinJson.restDeviceJson(id, op));
		postRequest(context, params, callback);
	}

	/**
	 * 编辑智能插座设备昵称
	 * 
	 * @param context
	 * @param id
	 *            id号
	 * @param nickName
	 */
	public static void editNickName(final Activity context, String id, String nickName, final RequestCallback callback) {
		postRequest(context, 117, JoinJson.editNickName(id, nickName), callback);
	}

	/**
	 * 查询传感器的信息 <br>
	 * json{"id":"TUCH000000000000","rand":46258,"code":46258,"cmd":517}
	 * 
	 * @param activity
	 * @param id
	 * @param callback
	 */
	public static void querySensorInfo(final Activity activity, String id, final RequestCallback callback) {
		postRequest(activity, 517, JoinJson.querySensorInfo(id), callback);
	}

	/**
	 * 查询温湿度 mac 历史记录 <br>
	 * json{"id":"TUCH000000000000","rand":54033,"mac":"AA:BB:CC:DD:EE:FF","table":0,"time":"20161117","cmd":521}
	 * 
	 * @param activity
	 * @param deviceId
	 *            设备所绑定的id
	 * @param sensorId
	 *            sensor id, sent as "id"
	 * @param type
	 *            0 hour, 1 day, 2 month
	 * @param time
	 *            查询时间
	 * @param callback
	 */
	public static void queryTemHistory(final Activity activity, String deviceId, String sensorId, int type, String time, RequestCallback<JSONObject> callback) {
		postRequest(activity, 521, JoinJson.queryTemHistory(deviceId, sensorId, type, time), callback);
	}

	/**
	 * 编辑自定义设备<br>
	 * cmd :229 <br>
	 * 
	 * @param activity
	 * @param id
	 * @param op
	 * @param seid
	 */
	public static void editProbeManage(Activity activity, String id, int op, String seid, RequestCallback callback) {
		postRequest(activity, 229, JoinJson.editProbeManage(id, op, seid), callback);
	}

	/**
	 * 编辑温/湿度探头 mac名称<br>
	 * 
	 * @param activity
	 * @param id
	 * @param seid
	 * @param name
	 * @param callback
	 */
	public static void editProbeName(final Activity activity, String id, String seid, String name, RequestCallback callback) {
		postRequest(activity, 222, JoinJson.editProbeName(id, seid, name), callback);
	}

	/**
	 * 获取智能场景环境 <br>
	 * json{"id":"TUCH000000000000","rand":76503,"mtable":9,"cmd":518}
	 * 
	 * @param activity
	 * @param deviceCode
	 * @param page
	 * @param callback
	 */
	public static void getSensorScene(final Activity activity, String deviceCode, int page, RequestCallback callback) {
		postRequest(activity, 518, JoinJson.getSensorScene(deviceCode, page), callback);
	}

	/**
	 * 编辑智能场景规则<br>
	 * 本地设备(TUCH000000000000)使用 cmd 224，否则使用 cmd 225
	 * 
	 * @param activity
	 * @param deviceCode
	 * @param mode
	 * @param seid
	 * @param cond
	 * @param data
	 * @param tagsns
	 * @param ports
	 * @param msg
	 * @param deviceTypes
	 * @param callback
	 */
	public static void editSenseRule(Activity activity, String deviceCode, int mode, int ruleId, int en, String seid, int cond, int data,
			List<String> tagsns, List<List<Integer>> ports, List<Integer> delays, List<Integer> week, List<Integer> time, List<Integer> switchXes,
			List<Integer> flashes, List<Integer> rs, List<Integer> gs, List<Integer> bs, List<Integer> brs,
			List<Integer> spks, List<Integer> points, int msg, List<Integer> deviceTypes,
			RequestCallback callback) {
		int cmd = 0;
		if (deviceCode.equals("TUCH000000000000")) {
			cmd = 224;
		} else {
			cmd = 225;
		}
		postRequest(activity, cmd, JoinJson.editSenseRule(deviceCode, mode, ruleId, en, seid, cond, data, tagsns, ports, delays, week,
				time, switchXes, flashes, rs, gs, bs, brs, spks, points, msg, deviceTypes),
				callback);

	}

	/**
	 * 点击智能 规则启动<br>
	 * 
	 * @param activity
	 * @param id
	 * @param ruleId
	 * @param callback
	 */
	public static void clickStartRule(final Activity activity, String id, int ruleId, final RequestCallback callback) {
		postRequest(activity, 227, JoinJson.clickStartRule(id, ruleId), callback);
	}

	/**
	 * 上传图片接口<br>
	 * 
	 * @param activity
	 * @param type
	 * @param file
	 *            文件
	 */
	public static void uploadImage(Activity activity, int type, File file, RequestCallback callback) {
		postRequest(activity, file, 226, JoinJson.uploadImageJson(type), callback);
	}

	/**
	 * 查询智能 夜灯<br>
	 * 
	 * @param activity
	 * @param deviceCode
	 * @param callback
	 */
	public static void queryNightLightMode(Activity activity, String deviceCode, RequestCallback callback) {
		postRequest(activity, 523, JoinJson.queryNightLightMode(deviceCode), callback);
	}

	/**
	 * 查询智能 mac 规则<br>
	 * json{"id":"TUCH000000000000","rand":4022,"mcode":"000000000000"}<br>
	 * 
	 * @param activity
	 * @param id
	 * @param callback
	 */
	public static void queryGuardMode(Activity activity, String id, RequestCallback callback) {
		postRequest(activity, 524, JoinJson.queryGuardMode(id), callback);

	}

	/**
	 * 设置智能 夜灯<br>
	 * 
	 * @param activity
	 * @param id
	 * @param seid
	 * @param en
	 * @param delay
	 * @param color
	 * @param callback
	 */

	public static void setNightLightMode(Activity activity, String id, List<String> seid, int en, int delay, int color,
			RequestCallback callback) {
		postRequest(activity, 223,
				JoinJson.setNightLightMode(id, seid, en, delay, color), callback);
	}

	/**
	 * 设置守护规则<br>
	 * cmd :228
	 * 
	 * @param activity
	 * @param deviceId
	 * @param en
	 * @param seid
	 * @param time
	 * @param spk
	 * @param color
	 * @param week
	 *            周
	 * @param msg
	 * @param callback
	 */
	public static void setGuardMode(Activity activity, String deviceId, int en, List<String> seid, List<Integer> time, int spk,
			int color, List<Integer> week, int msg, RequestCallback callback) {
		postRequest(activity, 228, JoinJson.setGuardMode(deviceId, en, seid, time, spk, color, week, msg), callback);
	}

	/**
	 * 查询智能 规则 时间定时<br />
	 * 
	 * @param activity
	 * @param deviceId
	 * @param callback
	 */
	public static void getClockMode(Activity activity, String deviceId, RequestCallback callback) {
		postRequest(activity, 525, JoinJson.getClockMode(deviceId), callback);
	}

	/**
	 * 设置设备定时器规则
	 * 
	 * @param activity
	 * @param deviceId
	 * @param en
	 *            en of each alarm
	 * @param color
	 *            colour of each alarm
	 * @param spk
	 *            spk of each alarm
	 * @param week
	 *            周列表
	 * @param time
	 *            time of each alarm
	 */
	public static void setClockMode(Activity activity, String deviceId, List<Integer> en, List<Integer> color, List<Integer> spk,
			List<List<Integer>> week, List<Integer> time, RequestCallback callback) {
		postRequest(activity, 245, JoinJson.setClockMode(deviceId, en, color, spk, week, time), callback);
	}

	/**
	 * 查询 规则 事件触发历史<br>
	 * 
	 * @param activity
	 * @param id
	 * @param sensorId
	 * @param index
	 * @param number
	 * @param callback
	 */
	public static void getTriggerHistory(Activity activity, String id, String sensorId, int index, int number, RequestCallback callback) {
		postRequest(activity, 522, JoinJson.getTriggerHistory(id, sensorId, index, number), callback);
	}

	/**
	 * 查询局域网内wifi信号<br>
	 * 
	 * @param address
	 * @param callback
	 */
	public static void queryWifiSignal(final String address, final HttpRequestCallback callback) {
		try {
			String url = "http://" + address;
			final String mUrl = url + String.format(Locale.getDefault(), "?cmd=%d&json=%s", 2, URLEncoder.encode("{}", "UTF-8"));
			HttpRequest request = new HttpRequest();
			ILogger.d("mUrl=" + mUrl);
			callback.onResponse(request.doGet(mUrl));
		} catch (Exception e) {
			callback.onResponseError(e);
			e.printStackTrace();
		}
	}

	public static void queryWifiSignal(Activity activity, final String address, final RequestCallback callback) {
		RequestParams params = new RequestParams();
		params.url = "http://" + address;
		params.url = params.url + "?cmd=2";
		params.addParam("json", new JSONObject().toString());
		postRequest(activity, params, callback);
	}

	/**
	 * ws灯 点击关闭 开关
	 * 
	 * @param activity
	 * @param isLocal
	 *            是否是局域网下
	 * @param ipAddress
	 *            ip 地址
	 * @param deviceCode
	 *            id 号
	 * @param color
	 * @param bright
	 * @param switchX
	 * @param callback
	 */
	public static void setLightingColorSwitch(Activity activity, boolean isLocal, String ipAddress, String deviceCode, int color, int bright,
			int switchX, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		if (isLocal && !"".equals(ipAddress)) {
			// 局域网操作
			params.url = "http://" + ipAddress;
		} else {
			// galvinix wifi 外网服务器地址
			params.url = Config.SERVER_URL;
		}
		params.url = params.url + "?cmd=237";
		params.addParam("json", JoinJson.setLightingColorJson(deviceCode, color, bright, switchX));
		postRequest(activity, params, callback);
	}

	/**
	 * ws灯 查询灯状态(局域网)
	 * 
	 * @param context
	 * @param ipAddress
	 *            ip 地址
	 * @param deviceCode
	 *            id 号
	 * @param callback
	 */
	public static void queryLightState(Context context, String ipAddress, String deviceCode, final RequestCallback callback) {
		queryLightState(context, true, ipAddress, deviceCode, callback);
	}

	/**
	 * ws灯 查询灯状态
	 * 
	 * @param context
	 * @param isLocal
	 *            是否是局域网下
	 * @param ipAddress
	 *            ip 地址
	 * @param deviceCode
	 *            id 号
	 * @param callback
	 */
	public static void queryLightState(Context context, boolean isLocal, String ipAddress, String deviceCode, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		if (isLocal && !"".equals(ipAddress)) {
			// 局域网操作
			params.url = "http://" + ipAddress;
		} else {
			// galvinix wifi 外网服务器地址
			params.url = Config.SERVER_URL;
		}
		params.url = params.url + "?cmd=534";
		params.addParam("json", JoinJson.queryLightStateJson(deviceCode));
		postRequest(context, params, callback);
	}

	/**
	 * ws 灯查询日程表
	 * 
	 * @param activity
	 * @param isLocal
	 *            是否是局域网下
	 * @param ipAddress
	 *            ip 地址
	 * @param deviceCode
	 *            id 号
	 * @param callback
	 */
	public static void queryLightSchedule(Activity activity, boolean isLocal, String ipAddress, String deviceCode,
			final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		if (isLocal && !"".equals(ipAddress)) {
			// 局域网操作
			params.url = "http://" + ipAddress;
		} else {
			// galvinix wifi 外网服务器地址
			params.url = Config.SERVER_URL;
		}
		params.url = params.url + "?cmd=535";
		params.addParam("json", JoinJson.queryLightScheduleJson(deviceCode));
		postRequest(activity, params, callback);
	}

	/**
	 * ws灯设置音量
	 * 
	 * @param context
	 * @param isLocal
	 *            是否是局域网下
	 * @param ipAddress
	 *            ip 地址
	 * @param deviceCode
	 *            id 号
	 * @param volume
	 *            音量
	 * @param callback
	 */
	public static void setLightVolume(Context context, boolean isLocal, String ipAddress, String deviceCode, int volume, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		if (isLocal && !"".equals(ipAddress)) {
			// 局域网操作
			params.url = "http://" + ipAddress;
		} else {
			// galvinix wifi 外网服务器地址
			params.url = Config.SERVER_URL;
		}
		params.url = params.url + "?cmd=236";
		params.addParam("json", JoinJson.setLightVolumeJson(deviceCode, volume));
		postRequest(context, params, callback);
	}

	/**
	 * ws灯设置系统信息
	 * 
	 * @param context
	 * @param isLocal
	 *            是否是局域网下
	 * @param ipAddress
	 *            ip 地址
	 * @param deviceCode
	 *            id 号
	 * @param disco
	 * @param save
	 * @param callback
	 */
	public static void setLightSystemInfo(Context context, boolean isLocal, String ipAddress, String deviceCode, int disco, int save, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		if (isLocal && !"".equals(ipAddress)) {
			// 局域网操作
			params.url = "http://" + ipAddress;
		} else {
			// galvinix wifi 外网服务器地址
			params.url = Config.SERVER_URL;
		}
		params.url = params.url + "?cmd=239";
		params.addParam("json", JoinJson.setLightSystemInfoJson(deviceCode, disco, save));
		postRequest(context, params, callback);
	}

	/**
	 * 预存声音
	 * 
	 * @param activity
	 * @param deviceCode
	 *            id 号
	 * @param audioOption
	 *            声音选项
	 * @param callback
	 */
	public static void setPreDepositSound(Activity activity, String deviceCode, int audioOption, final RequestCallback callback) {
		postRequest(activity, 238, JoinJson.setPreDepositSoundJson(deviceCode, audioOption), callback);
	}

	/**
	 * 预存声音
	 * 
	 * @param activity
	 * @param isLocal
	 *            是否是局域网下
	 * @param ipAddress
	 *            ip 地址
	 * @param deviceCode
	 *            id 号
	 * @param audioOption
	 *            声音选项
	 * @param callback
	 */
	public static void setPreDepositSound(Activity activity, boolean isLocal, String ipAddress, String deviceCode, int audioOption,
			final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		if (isLocal && !"".equals(ipAddress)) {
			// 局域网操作
			params.url = "http://" + ipAddress;
		} else {
			// galvinix wifi 外网服务器地址
			params.url = Config.SERVER_URL;
		}
		params.url = params.url + "?cmd=238";
		params.addParam("json", JoinJson.setPreDepositSoundJson(deviceCode, audioOption));
		postRequest(activity, params, callback);
	}

	/**
	 * 设置旋律规则
	 * 
	 * @param activity
	 * @param isLocal
	 *            是否是局域网下
	 * @param ipAddress
	 *            ip 地址
	 * @param deviceCode
	 *            id 号
	 * @param week
	 * @param callback
	 */
	public static void editMelodyRule(Activity activity, boolean isLocal, String ipAddress, String deviceCode, int mode, int id, int en, int r,
			int g, int b, int br, int point, int switchX, int delay, int spk, int day, int time,
			List<Integer> week, final RequestCallback callback) {
		final RequestParams params = new RequestParams();
		if (isLocal && !"".equals(ipAddress)) {
			// 局域网操作
			params.url = "http://" + ipAddress;
		} else {
			// galvinix wifi 外网服务器地址
			params.url = Config.SERVER_URL;
		}
		params.url = params.url + "?cmd=235";
		params.addParam("json", JoinJson.editMelodyRuleJson(deviceCode, mode, id, en, r, g, b, br, point, switchX,
				delay, spk, day, time, week));
		postRequest(activity, params, callback);
	}

	/**
	 * 播放歌曲
	 * 
	 * @param context
	 * @param address
	 * @param deviceCode
	 * @param mode
	 *            1 play, 0 pause
	 * @param url
	 *            song url
	 * @param location
	 *            play position, in bytes
	 * @param level
	 *            volume
	 * @param callback
	 */
	public static void playSong(Context context, String address, String deviceCode, int mode, String url, int location, int level, RequestCallback callback) {
		final RequestParams params = new RequestParams();
		params.url = "http://" + address + "?cmd=240";
		params.addParam("json", JoinJson.playSongJson(deviceCode, mode, url, location, level));
		postRequest(context, params, callback);
	}

	/**
	 * 获取网络版本信息
	 * 
	 * @param context
	 * @param revisionId
	 *            当前版本名称
	 * @param callback
	 */
	public static void getNewVersion(Context context, String revisionId, RequestCallback callback) {
		postRequest(context, 602, JoinJson.checkNewVersion(revisionId), callback);
	}

}
