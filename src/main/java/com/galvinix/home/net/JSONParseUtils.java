/*
 * Turns server JSON responses into the app's bean objects and lists. Callers first pass a response
 * to isSuccessRequest, which reads "code", shows toasts for some failures and, on 401 or 201, may
 * store a new server URL and restarts the session token service. The parse methods then read
 * "data", which is sometimes a nested object and sometimes a JSON string that is parsed a second
 * time. Most parsers catch JSONException, print it and return what they built so far, so malformed
 * input gives an empty or partly filled result; parseHistoryEnergy and parseApSignalData throw
 * instead. Several methods update lists or DeviceInfo objects passed in by the caller rather than
 * building new ones.
 */
package com.galvinix.home.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galvinix.home.R;
import com.galvinix.home.bean.ApSignal;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.LightStateInfo;
import com.galvinix.home.bean.PowerPlugInfo;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.bean.ScheduleInfo;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.bean.TimerInfo;
import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.service.SessionTokenService;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * requestServers success to parse the request data
 */
@SuppressLint("UseSparseArrays")
public class JSONParseUtils {
	private static final String TAG = JSONParseUtils.class.getSimpleName();

	/**
	 * get default responseBody info
	 */
	public static String getString(String jsonStr, String field) {
		// Returns "" when the text is not valid JSON; optString also gives "" for a missing field,
		// so callers cannot tell the two cases apart.
		String value = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			value = jsonObj.optString(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * A null json throws NullPointerException, which the catch swallows, so the result is "".
	 */
	public static String getString(JSONObject json, String field) {
		String value = "";
		try {
			value = json.optString(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * The -1 default survives only when the text fails to parse; a missing or non-numeric field
	 * gives optInt's 0.
	 */
	public static int getInt(String jsonStr, String field) {
		int value = -1;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			value = jsonObj.optInt(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns an empty JSONObject rather than null when the field is missing or not an object, so
	 * callers can chain opt calls without a null check.
	 */
	public static JSONObject getJSONObject(JSONObject json, String field) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = json.getJSONObject(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * -1 comes back only for a null json, whose NullPointerException is swallowed; a missing field
	 * gives 0.
	 */
	public static int getInt(JSONObject json, String field) {
		int value = -1;
		try {
			value = json.optInt(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * For an object or array value, optString returns its JSON text.
	 */
	public static String getResponseMsg(JSONObject responseBody) {
		String msg = getString(responseBody, "data");
		return msg;
	}

	/**
	 * Same as the three-argument form with toasts turned on.
	 */
	public static boolean isSuccessRequest(Context context, JSONObject responseBody) {
		return isSuccessRequest(context, true, responseBody);
	}

	/**
	 * Only code 200 counts as success. 401 and 201 both restart the session token service and
	 * return false; 400 and 500 show a toast when needTipToast is true; any other code fails
	 * silently. A response without "code" reads as 0 and fails without a toast.
	 */
	public static boolean isSuccessRequest(Context context, boolean needTipToast, JSONObject responseBody) {
		// This toast is shown whatever needTipToast says.
		if (responseBody == null) {
			Toast.makeText(context, R.string.net_is_normal, Toast.LENGTH_LONG).show();
			return false;
		}
		int code = responseBody.optInt("code");
		if (code == 401 || code == 201) {
			// 201 carries a new server url to switch to
			if (code == 201) {
				// A 201 response must carry a "data" object, since optJSONObject gives null
				// otherwise and the next line dereferences it.
				JSONObject data = responseBody.optJSONObject("data");
				String url = data.optString("url");
				if (!url.equals("") && !url.equals("http://server.vendor.example:80/services/ajax.html")) {
					Config.SERVER_URL = url;
					// The URL is saved under the current account name as key, so each account
					// keeps its own server address.
					Preferences.setParam(context, RevogiData.getInstance().getAccount(context), Config.SERVER_URL);
				}
			}
			// Called after any URL switch, so the new Config.SERVER_URL is already set when the
			// service starts.
			SessionTokenService.startService(context);
			return false;
		} else if (code != 200) {
			if (needTipToast) {
				if (400 == code) {
					Tip.showToast(context, R.string.request_failed);
				} else if (500 == code) {
					Tip.showToast(context, R.string.device_off_line);
				}
			}
			return false;
		} else {
			// success
			return true;
		}
	}

	// parse
	// -----------------------------------------------------------------------
	private static boolean isBlank(String text) {
		// Whitespace-only text counts as blank, so fromJson returns null for "  ".
		return text == null || "".equals(text.trim());
	}

	/**
	 * Returns null for null or "" input but an empty list when the text is not a JSON array. Each
	 * element is re-serialized and passed to fromJson, so an element Gson cannot map becomes a
	 * null entry rather than being dropped; a non-object element stops the loop and keeps the
	 * earlier entries.
	 */
	public static <T> ArrayList<T> fromJsonArray(String json, Class<T> clazz) {
		if (json == null || "".equals(json))
			return null;
		ArrayList<T> list = new ArrayList<T>();
		JSONArray ary;
		try {
			ary = new JSONArray(json);

			int size = ary.length();
			for (int i = 0; i < size; i++) {
				list.add(fromJson(ary.getJSONObject(i).toString(), clazz));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * json => class
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		if (isBlank(json)) {
			return null;
		}
		// A new Gson per call; a conversion error is logged with the input text in the tag, and
		// null is returned.
		Gson gson = new GsonBuilder().create();
		T obj = null;
		try {
			obj = gson.fromJson(json, clazz);
		} catch (Exception e) {
			Log.e(json + " 无法转换为 " + clazz.getName() + " 对象!", e.getMessage());
		}
		return obj;
	}

	// parse
	// ---------------------------------------------------------------------------------------------------------------------------------
	public static UserInfo parseUserInfo(JSONObject jsonObject) {
		// Fields come from the "data" object. If it is missing, getJSONObject gives an empty
		// object, so getString("name") throws and every later field stays unset.
		UserInfo userInfo = new UserInfo();
		JSONObject data = JSONParseUtils.getJSONObject(jsonObject, "data");
		try {
			/* get userinfo */
			userInfo.setShowName(data.optString("id"));
			// The first missing field stops the rest: a response lacking "regid" keeps the name
			// but leaves regid and avatar unset.
			userInfo.setShowName(data.getString("name"));
			userInfo.setRegid(data.getString("regid"));
			userInfo.setUserIcon(data.getString("avatar"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	public static List<DeviceInfo> parseDeviceLists(JSONObject responseBody) {
		// Parses with no previous list to carry local values from.
		return parseDeviceLists(responseBody, null);
	}
	
	/**
	 * Builds new DeviceInfo objects from data.dev with Gson. For each one whose sn matches an
	 * entry in oldDeviceList, it copies the round flag, local IP and PowerPlugInfo, keeping those
	 * values across a refresh. It then derives the device type and newest version from the sn via
	 * Config. Only JSONException is caught, so a missing data or dev, a null sn or a non-numeric
	 * ver throws out of the method.
	 */
	public static List<DeviceInfo> parseDeviceLists(JSONObject responseBody, List<DeviceInfo> oldDeviceList) {
		List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
		try {
			JSONObject dataJSONObject = responseBody.optJSONObject("data");
			JSONArray devices = dataJSONObject.optJSONArray("dev");
			Gson gson = new GsonBuilder().create();
			for (int i = 0; i < devices.length(); i++) {
				DeviceInfo deviceinfo = gson.fromJson(devices.get(i).toString(), DeviceInfo.class);
				if (null != oldDeviceList) {
					// The loop does not break, so with duplicate sns in the old list the last
					// match wins.
					for (int j = 0; j < oldDeviceList.size(); j++) {
						DeviceInfo oldDeviceInfo = oldDeviceList.get(j);
						if (deviceinfo.getSn().equals(oldDeviceInfo.getSn())) {
							deviceinfo.setRound(oldDeviceInfo.isRound());
							deviceinfo.setLocalIp(oldDeviceInfo.getLocalIp());
							deviceinfo.setPowerPlugInfo(oldDeviceInfo.getPowerPlugInfo());
						}
					}
				}
				// Example: ver "1.5" against a newest version of 1.6 sets isNewVer true; equal
				// versions give false.
				Float currentVer = Float.valueOf(deviceinfo.getVer());
				deviceinfo.setDeviceType(Config.deviceType(deviceinfo.getSn()));
				deviceinfo.setNewVer(Config.getNewVer(deviceinfo.getSn()));
				deviceinfo.setIsNewVer(currentVer < deviceinfo.getNewVer());
				deviceList.add(deviceinfo);
			}
		} catch (JSONException e) {
			ILogger.d("==================================");
			e.printStackTrace();
		}
		return deviceList;
	}

	public static UserInfo parseUserInfo(String str) {
		// Reads a flat user record with keys different from the "data" shape above. regid is
		// optional and defaults to ""; every other key is required, and the first missing one
		// skips the remaining setters, leaving a partly filled UserInfo.
		UserInfo userInfo = new UserInfo();
		try {
			JSONObject jsonObject = new JSONObject(str);
			/* get userinfo */
			userInfo.setUserAccount(jsonObject.getString("account"));
			userInfo.setShowName(jsonObject.getString("showName"));
			userInfo.setPassWord(jsonObject.getString("password"));
			userInfo.setRegid(jsonObject.optString("regid",""));
			userInfo.setUserIcon(jsonObject.getString("userIcon"));
			userInfo.setAutomaticLogin(jsonObject.getBoolean("isAutomaticLogin"));
			userInfo.setThirdLogin(jsonObject.getBoolean("isThirdLogin"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Updates plug state in place. "data" is a JSON string holding an array of devices; each entry
	 * with an "online" key is matched to deviceList by sn, and that device's online flag, softver
	 * and its watt, switch and amp lists are replaced. Entries without "online" are skipped, and
	 * devices missing from the response are left as they were. A JSONException ends the pass,
	 * leaving earlier devices already updated.
	 */
	public static void parsePowerPlugListData(JSONObject responseBody, List<DeviceInfo> deviceList) {
		try {
			String dataStr = responseBody.getString("data");
			JSONArray array = new JSONArray(dataStr);
			for (int i = 0; i < array.length(); i++) {
				String deviceStr = array.getString(i);
				JSONObject jsonObject = new JSONObject(deviceStr);
				if (jsonObject.has("online")) {
					// These arrays are parsed before the sn is matched, so a missing one aborts
					// the whole pass even for a device not in deviceList.
					String wattStr = jsonObject.getString("watt");
					String switchStr = jsonObject.getString("switch");
					String ampStr = jsonObject.getString("amp");
					JSONArray wattArray = new JSONArray(wattStr);
					JSONArray switchArray = new JSONArray(switchStr);
					JSONArray ampArray = new JSONArray(ampStr);

					for (int j = 0; j < deviceList.size(); j++) {
						DeviceInfo deviceinfo = deviceList.get(j);
						if (deviceinfo.getSn().equals(jsonObject.getString("sn"))) {
							PowerPlugInfo powerPlugInfo = deviceinfo.getPowerPlugInfo();

							deviceinfo.setLine(jsonObject.getInt("online"));
							powerPlugInfo.setSoftVer(jsonObject.getString("softver"));

							// Cleared before refilling, so a shorter response leaves no stale
							// entries; add(k, ...) on the emptied list simply appends in order.
							powerPlugInfo.getWatt().clear();
							for (int k = 0; k < wattArray.length(); k++) {
								powerPlugInfo.getWatt().add(k, wattArray.getInt(k));
							}
							powerPlugInfo.getSwitchX().clear();
							for (int k = 0; k < switchArray.length(); k++) {
								powerPlugInfo.getSwitchX().add(k, switchArray.getInt(k));
							}
							powerPlugInfo.getAmp().clear();
							for (int k = 0; k < ampArray.length(); k++) {
								powerPlugInfo.getAmp().add(k, ampArray.getInt(k));
							}
							deviceinfo.setPowerPlugInfo(powerPlugInfo);
						}
					}
				}
			}
			ILogger.d(deviceList.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * "data" is a JSON string holding an object whose "rule" array lists schedules, each mapped by
	 * Gson and given displayDate [year, month, day] and displayTime [hour, minute]. Day 0 takes
	 * today's date with time as minutes past midnight: time 510 gives 8 h 30 min. Otherwise, when
	 * time is 0, day goes through StaticUtils.getRealTime. When both are nonzero, both display
	 * lists stay empty.
	 */
	public static List<ScheduleInfo> parseScheduleListInfo(JSONObject responseBody) {
		List<ScheduleInfo> scheduleInfoList = new ArrayList<ScheduleInfo>();
		try {
			String dataStr = responseBody.getString("data");
			JSONObject dataJSONObject = new JSONObject(dataStr);

			String ruleStr = dataJSONObject.getString("rule");
			JSONArray array = new JSONArray(ruleStr);
			for (int i = 0; i < array.length(); i++) {
				String scheduleStr = array.getString(i);
				JSONObject jsonObject = new JSONObject(scheduleStr);
				ScheduleInfo scheduleInfo = new Gson().fromJson(jsonObject.toString(), ScheduleInfo.class);

				List<Integer> displayDate = new ArrayList<Integer>();
				List<Integer> displayTime = new ArrayList<Integer>();

				if (scheduleInfo.getDay() == 0) {
					Calendar calendar = Calendar.getInstance();
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DATE);
					displayDate.add(0, year);
					displayDate.add(1, month);
					displayDate.add(2, day);
					int hour = scheduleInfo.getTime() / 60;
					int minute = scheduleInfo.getTime() % 60;
					displayTime.add(0, hour);
					displayTime.add(1, minute);
				} else if (scheduleInfo.getTime() == 0) {
					// The substrings expect at least 16 characters, with year at 0-3, month at
					// 5-6, day at 8-9, hour at 11-12 and minute at 14-15; shorter or non-numeric
					// text throws an unchecked exception that is not caught.
					String allTime = StaticUtils.getRealTime(scheduleInfo.getDay());
					int year = Integer.valueOf(allTime.substring(0, 4));
					int month = Integer.valueOf(allTime.substring(5, 7));
					int day = Integer.valueOf(allTime.substring(8, 10));
					displayDate.add(0, year);
					displayDate.add(1, month);
					displayDate.add(2, day);

					int hour = Integer.valueOf(allTime.substring(11, 13));
					int minute = Integer.valueOf(allTime.substring(14, 16));
					displayTime.add(0, hour);
					displayTime.add(1, minute);
				}

				scheduleInfo.setDisplayDate(displayDate);
				scheduleInfo.setDisplayTime(displayTime);

				scheduleInfoList.add(scheduleInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scheduleInfoList;
	}

	/**
	 * Single-device form of parsePowerPlugListData: for each entry with "online" whose sn equals
	 * deviceinfo's, it replaces state in deviceinfo's existing PowerPlugInfo, and it returns the
	 * same object it was given.
	 */
	public static DeviceInfo parsePowerPlugData(JSONObject responseBody, DeviceInfo deviceinfo) {
		try {
			String dataStr = responseBody.getString("data");
			JSONArray array = new JSONArray(dataStr);
			for (int i = 0; i < array.length(); i++) {
				String deviceStr = array.getString(i);
				JSONObject jsonObject = new JSONObject(deviceStr);
				if (jsonObject.has("online")) {
					PowerPlugInfo powerPlugInfo = deviceinfo.getPowerPlugInfo();

					// These arrays are parsed before the sn check, so a missing watt, switch or
					// amp in any online entry stops the scan.
					String wattStr = jsonObject.getString("watt");
					String switchStr = jsonObject.getString("switch");
					String ampStr = jsonObject.getString("amp");
					JSONArray wattArray = new JSONArray(wattStr);
					JSONArray switchArray = new JSONArray(switchStr);
					JSONArray ampArray = new JSONArray(ampStr);

					if (deviceinfo.getSn().equals(jsonObject.getString("sn"))) {
						deviceinfo.setLine(jsonObject.getInt("online"));
						powerPlugInfo.setSoftVer(jsonObject.getString("softver"));
						powerPlugInfo.getWatt().clear();
						for (int j = 0; j < wattArray.length(); j++) {
							powerPlugInfo.getWatt().add(j, wattArray.getInt(j));
						}
						powerPlugInfo.getSwitchX().clear();
						for (int j = 0; j < switchArray.length(); j++) {
							powerPlugInfo.getSwitchX().add(j, switchArray.getInt(j));
						}
						powerPlugInfo.getAmp().clear();
						for (int j = 0; j < ampArray.length(); j++) {
							powerPlugInfo.getAmp().add(j, ampArray.getInt(j));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceinfo;
	}

	/**
	 * "data" is a JSON string whose "port" array holds one timer object per port; an empty object
	 * means no timer and sets switch 0. Otherwise the remaining seconds are delay plus start minus
	 * the current timestamp minus the default time zone's raw offset in seconds. The timestamp
	 * comes from StaticUtils.timesTamp on the local clock, formatted as yyyy/MM/dd/HH/mm/ss.
	 */
	public static List<TimerInfo> parsePlugTimerData(JSONObject responseBody) {
		List<TimerInfo> mTimerInfoList = new ArrayList<TimerInfo>();
		JSONObject jsonObject;
		try {
			String dataStr = responseBody.getString("data");
			jsonObject = new JSONObject(dataStr);
			String portJsonData = jsonObject.getString("port");
			JSONArray array = new JSONArray(portJsonData);
			for (int i = 0; i < array.length(); i++) {
				TimerInfo mTimerInfo = new TimerInfo();
				String jsonObjStr = array.getString(i);
				JSONObject jsonObj = new JSONObject(jsonObjStr);
				if (jsonObj.equals("") || jsonObj.length() == 0) {
					mTimerInfo.setSwitchX(0);
				} else {
					mTimerInfo.setDelayTime(jsonObj.getInt("delay"));
					mTimerInfo.setStartTimer(jsonObj.getInt("start"));
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault());  
					// Integer.valueOf needs a plain decimal string; anything else throws
					// NumberFormatException, which is not caught.
					String timesTamo = StaticUtils.timesTamp(formatter.format(new Date()));
					// remaining seconds until the timer fires
					int s = mTimerInfo.getDelayTime() + jsonObj.getInt("start") - Integer.valueOf(timesTamo) - TimeZone.getDefault().getRawOffset() / 1000;
	                // A timer whose moment has passed is clamped to 0 seconds, and switch is not
	                // set for it.
	                if (s <= 0){
	    				mTimerInfo.setSurplusTime(0);
	                    s = 0;
	                } else {
	                    mTimerInfo.setSurplusTime(s);
	                    mTimerInfo.setSwitchX(jsonObj.getInt("switch"));
	                }
	                
	                // Example: s = 3725 gives 1 hour, then 125 % ... 125 / 60 = 2 minutes and 125
	                // % 60 = 5 seconds.
	                mTimerInfo.setHour(s / 3600);        
					mTimerInfo.setMinutes(s % 3600 / 60);
	                mTimerInfo.setSeconds(s % 3600 % 60);
				}
				System.out.println(mTimerInfo.toString());
				mTimerInfoList.add(mTimerInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mTimerInfoList;
	}

	/**
	 * Same arithmetic as parsePlugTimerData, but "port" is a single object, and a missing delay,
	 * start or switch reads as 0 instead of throwing. The list holds one timer, or none when a
	 * JSONException occurs.
	 */
	public static List<TimerInfo> parseLightTimerData(JSONObject responseBody) {
		List<TimerInfo> mTimerInfoList = new ArrayList<TimerInfo>();
		JSONObject jsonObject;
		try {
			String dataStr = responseBody.getString("data");
			jsonObject = new JSONObject(dataStr);
			String portJsonData = jsonObject.getString("port");
			JSONObject jsonObj = new JSONObject(portJsonData);
			TimerInfo mTimerInfo = new TimerInfo();
			if (jsonObj.equals("") || jsonObj.length() == 0) {
				mTimerInfo.setSwitchX(0);
			} else {
				mTimerInfo.setDelayTime(jsonObj.optInt("delay",0));
				mTimerInfo.setStartTimer(jsonObj.optInt("start",0));
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault());
				String timesTamo = StaticUtils.timesTamp(formatter.format(new Date()));
				// remaining seconds until the timer fires
				int s = mTimerInfo.getDelayTime() + mTimerInfo.getStartTimer() - Integer.valueOf(timesTamo)
						- TimeZone.getDefault().getRawOffset() / 1000;
				if (s <= 0) {
					mTimerInfo.setSurplusTime(0);
					s = 0;
				} else {
					mTimerInfo.setSurplusTime(s);
					mTimerInfo.setSwitchX(jsonObj.optInt("switch",0));
				}

				mTimerInfo.setHour(s / 3600);
				mTimerInfo.setMinutes(s % 3600 / 60);
				mTimerInfo.setSeconds(s % 3600 % 60);
			}
			System.out.println(mTimerInfo.toString());
			mTimerInfoList.add(mTimerInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mTimerInfoList;
	}

	/**
	 * "watt" is a JSON text array with one array per channel, and each value is divided by 1000.
	 * Each value is inserted at index 0, so the order is reversed: [1000, 2500] becomes [2.5,
	 * 1.0]. When historyEnergyList already has lists, new values are put in front of the matching
	 * channel's list, which must exist for every channel in the response or get(j) throws.
	 * Exceptions reach the caller.
	 */
	public static void parseHistoryEnergy(JSONObject jsonObj,
			List<List<Float>> historyEnergyList) throws JSONException {
		
		
		String energyStr = jsonObj.getString("watt");

		JSONArray wattArray = new JSONArray(energyStr);
		
		if (historyEnergyList.size() > 0) {
			for (int j = 0; j < wattArray.length(); j++) {
				List<Float> list = historyEnergyList.get(j);
				JSONArray tmpWattArray = (JSONArray)wattArray.get(j);
				for (int l = 0; l < tmpWattArray.length(); l++) {
					float tmpWatt = tmpWattArray.getInt(l) / 1000f;
					list.add(0, tmpWatt);
				}
			}
		} else {
			for (int j = 0; j < wattArray.length(); j++) {
				List<Float> list = new ArrayList<>();
				JSONArray tmpWattArray = (JSONArray)wattArray.get(j);
				for (int l = 0; l < tmpWattArray.length(); l++) {
					float tmpWatt = tmpWattArray.getInt(l) / 1000f;
					list.add(0, tmpWatt);
				}
				historyEnergyList.add(list);
			}
		}

	}
	
	/**
	 * Returns an empty list when data.sn differs from sn, so a response for another device is
	 * ignored; each element of "sensor" is mapped with Gson.
	 */
	public static List<SensorDetailsInfo> parseSensorDetailsData(JSONObject responseBody, String sn) {
		List<SensorDetailsInfo> SensorDetailsInfos = new ArrayList<SensorDetailsInfo>();
		JSONObject jsonObject;
		try {
			jsonObject = responseBody.getJSONObject("data");
			if (! jsonObject.optString("sn").equals(sn)) {
				return SensorDetailsInfos;
			}
			JSONArray jsonArray = jsonObject.getJSONArray("sensor");
			Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) {
				SensorDetailsInfo sensorDetailsInfo = gson.fromJson(jsonArray.get(i).toString(),
						SensorDetailsInfo.class);
				SensorDetailsInfos.add(sensorDetailsInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return SensorDetailsInfos;
	}
	
	/**
	 * Appends every access point in data.signal to mApSignalList without clearing it first.
	 * Returns the position within this response of the entry whose SSID equals currentSSID, or 0
	 * when none matches, the same value as a match in first place; with duplicate SSIDs the last
	 * one wins. currentSSID must be non-null.
	 */
	public static int parseApSignalData(String currentSSID, JSONObject responseBody, List<ApSignal> mApSignalList) throws JSONException {
		int index = 0;
		JSONObject jsonObject = responseBody.getJSONObject("data");

		JSONArray apSignalArray = jsonObject.getJSONArray("signal");

		for (int j = 0; j < apSignalArray.length(); j++) {
			ApSignal mApSignal = new ApSignal();
			jsonObject = apSignalArray.getJSONObject(j);
			mApSignal.setSsid(jsonObject.getString("ssid"));
			mApSignal.setRange(jsonObject.getInt("range"));
			mApSignal.setSecurity(jsonObject.getInt("security"));
			if (currentSSID.equals(mApSignal.getSsid())) {
				index = j;
			}
			mApSignalList.add(mApSignal);
		}
		return index;
	}

	/**
	 * "data" is a JSON string mapped to LightStateInfo by Gson, whose r, g and b values are then
	 * passed back through setColor. On a JSONException the default LightStateInfo created first is
	 * returned.
	 */
	public static LightStateInfo parseLightStateInfo(JSONObject responseBody) {
		LightStateInfo lightStateInfo = new LightStateInfo();
		try {
			String dataStr = responseBody.getString("data");
			JSONObject dataJSONObject = new JSONObject(dataStr);
			lightStateInfo = new Gson().fromJson(dataJSONObject.toString(), LightStateInfo.class);
			lightStateInfo.setColor(lightStateInfo.getR(), lightStateInfo.getG(), lightStateInfo.getB());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lightStateInfo;
	}

}
