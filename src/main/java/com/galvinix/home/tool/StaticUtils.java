/*
 * Static helpers shared across the app, grouped by concern: activity slide transitions, a
 * truncated MD5 hex string, float list extremes, text spans that resize a string's tail, a
 * one-second click throttle, reflection lookups of resource ids, conversions between epoch seconds
 * and slash-separated local time strings, Wi-Fi and system-service queries, an XML asset parser
 * for device serial entries, preference-backed icon names, and firmware resource selection from a
 * name string. The only mutable state is lastClickTime, which isFastDoubleClick reads and writes.
 * getDstOffsetTime builds on timesTamp and getRealTime builds on timesDate, and the two produce
 * and consume the same wall-clock-as-UTC seconds.
 */
package com.galvinix.home.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.DeviceSnInfo;
import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.view.CustomDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StaticUtils {

	/**
	 * Call right after startActivity so the override applies to that transition; exitAnimation is
	 * the mirror image, meant for use after finish.
	 */
	public static void enterAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public static void exitAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * Hashes the UTF-8 bytes, hex-encodes every byte as two lowercase digits (32 characters in
	 * all) and returns characters 8 to 23, the middle 16 of the full digest.
	 */
	public static String getMD5Str(String str) {
		MessageDigest MD5 = null;
		try {
			MD5 = MessageDigest.getInstance("MD5");
			MD5.reset();
			MD5.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			// A missing MD5 provider ends the whole process instead of returning a value.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = MD5.digest();

		StringBuilder md5StrBuff = new StringBuilder();
		for (int i = 0; i < byteArray.length; i++) {
			// Bytes below 0x10 get a leading zero so each byte yields exactly two characters;
			// without it the fixed substring offsets below would shift.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.substring(8, 24).toLowerCase();
	}

	/**
	 * Seeds with the first element, so an all-negative list still returns its true maximum; an
	 * empty list returns 0, and a null element throws on unboxing.
	 */
	public static float getMax(List<Float> mList) {
		float max = 0;
		if (mList.size() > 0) {
			max = mList.get(0);
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i) > max) {
					max = mList.get(i);
				}
			}
		}
		return max;
	}

	/**
	 * Same result as the List overload; an ArrayList argument statically binds here.
	 */
	public static float getMax(ArrayList<Float> mArayList) {
		float max = 0;
		if (mArayList.size() > 0) {
			max = mArayList.get(0);
			for (int i = 0; i < mArayList.size(); i++) {
				if (mArayList.get(i) > max) {
					max = mArayList.get(i);
				}
			}
		}
		return max;
	}

	/**
	 * Returns 0 for an empty list, otherwise the smallest element, seeded from the first.
	 */
	public static float getMin(ArrayList<Float> mArayList) {
		float min = 0;
		if (mArayList.size() > 0) {
			min = mArayList.get(0);
			for (int i = 0; i < mArayList.size(); i++) {
				if (mArayList.get(i) < min) {
					min = mArayList.get(i);
				}
			}
		}
		return min;
	}

	/**
	 * True as soon as any value is strictly above 1000; exactly 1000, or an empty list, gives
	 * false.
	 */
	public static boolean isKwhScale(List<Float> mList) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i) > 1000) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sizes the last leng characters with sp used directly as a pixel size; leng must not exceed
	 * the string length or setSpan throws.
	 */
	public static Spannable changeFontSize(int sp, String s, int leng) {
		Spannable span = new SpannableString(s);
		span.setSpan(new AbsoluteSizeSpan(sp), span.length() - leng, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * Converts sp through DensityUtils.dip2px and sizes the range from length-leng up to, but not
	 * including, length-cut, so the final cut characters keep their normal size.
	 */
	public static Spannable changeFontSize(int sp, String s, int leng, int cut, Context con) {
		Spannable span = new SpannableString(s);
		span.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(con, sp)), span.length() - leng, span.length() - cut,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	public static Spannable changeFontSize(int sp, String s, int leng, Context con) {
		Spannable span = new SpannableString(s);
		span.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(con, sp)), span.length() - leng, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * a is in tenths of a degree. For 235 the text is "23.5°" (length 5), so leng 2 and cut 1 give
	 * the range 3..4 and only the "5" is resized; for 230 the text is "23°" and the 0..0 arguments
	 * make an empty span.
	 */
	public static Spannable getSpannable(int a, Context con) {
		Spannable span = null;
		if (a % 10 != 0)
			span = changeFontSize(12, (double) a / 10 + "°", 2, 1, con);
		else
			span = changeFontSize(12, a / 10 + "°", 0, 0, con);

		return span;
	}

	/**
	 * Time in milliseconds of the last click let through; every caller shares it.
	 */
	private static long lastClickTime;

	/**
	 * Only accepted clicks move lastClickTime, so a steady stream of taps is let through about
	 * once per second measured from the last accepted one. A difference of zero or less, from the
	 * same millisecond or a clock moved back, counts as a new click.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Loads the app's R class by reflection, finds the nested class with the requested name and
	 * reads its static int field; for example ("string", "confirm") reads R.string.confirm.
	 * Returns 0 when the class or field is absent.
	 */
	public static int getIdByName(Context context, String className, String caseByItem) {
		int id = 0;
		String packageName = context.getPackageName();
		Class<?> r;
		try {
			r = Class.forName(packageName + ".R");
			Class<?>[] classes = r.getClasses();
			Class<?> desireClass = null;
			for (Class<?> cls : classes) {
				// Nested class binary names look like "pkg.R$string", so element 1 of the split is
				// the inner class name.
				if (cls.getName().split("\\$")[1].equals(className)) {
					desireClass = cls;
					break;
				}
			}
			if (desireClass != null)
				id = desireClass.getField(caseByItem).getInt(desireClass);
		} catch (ClassNotFoundException | IllegalArgumentException | SecurityException | NoSuchFieldException
				| IllegalAccessException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static String timesDate(int timesp, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		// Widening to long before multiplying keeps seconds past about 24.8 days from overflowing
		// int; formatting uses the default time zone.
		return sdf.format(new Date(timesp * 1000L));
	}

	/**
	 * Reads "yyyy/MM/dd/HH/mm/ss" in the default zone and returns epoch seconds as a decimal
	 * string, or null when the text does not parse.
	 */
	public static String timesTamp(String times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault());
		String tamp = null;
		try {
			tamp = String.valueOf(sdf.parse(times).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return tamp;
	}

	/**
	 * Posting to a Handler on the calling thread's looper delays the scroll until queued layout
	 * work has run, so measured widths are set. With inner 1000 px and scroll 400 px the offset is
	 * 600; a position of 700 raises it to 700.
	 */
	public static void scrollToRight(final View scroll, final View inner, final int position) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}

				int offset = inner.getMeasuredWidth() - scroll.getWidth();
				if (offset < position) {
					offset = position;
				}
				scroll.scrollTo(offset, 0);
			}
		});
	}

	/**
	 * The scroll is posted for the same reason as scrollToRight, and goes straight to position.
	 */
	public static void scrollToLeft(final View scroll, final View inner, final int position) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				scroll.scrollTo(position, 0);
			}
		});
	}

	/**
	 * time must end in slash-separated fields like "yyyy/MM/dd/HH/mm/ss". clockType 0 zeroes
	 * minutes and seconds, 1 also zeroes the hour, and any other value sets the day to 01 with a
	 * zeroed time; "yyyy/MM/dd/HH/mm/ss" with type 1 becomes "yyyy/MM/dd/00/00/00". Shorter
	 * strings make replace throw.
	 */
	public static String timeToZero(int clockType, String time) {
		StringBuilder sb = new StringBuilder(time);
		// 只替换末尾的时间字段
		if (clockType == 0)
			sb = new StringBuilder(sb.replace(sb.length() - 6, sb.length(), "/00/00"));
		else if (clockType == 1)
			sb = new StringBuilder(sb.replace(sb.length() - 9, sb.length(), "/00/00/00"));
		else
			sb = new StringBuilder(sb.replace(sb.length() - 12, sb.length(), "/01/00/00/00"));
		return sb.toString();
	}

	/**
	 * Returns the manifest versionName, or "1.0" when any exception occurs.
	 */
	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "1.0";
		}
	}

	public static String getAppNameAndVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		// The label and version are joined with no separator between them.
		return context.getApplicationInfo().loadLabel(manager).toString() + getVersion(context);
	}

	public static boolean matchEmail(String email) {
		Pattern pattern = Pattern.compile("\\w[\\w.-]*@[\\w.]+\\.\\w+");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static void showCustomDialog(Context mContext, int msg) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
		// Shows a dialog whose only button, labelled confirm, is set as the negative button with a
		// null listener.
		customBuilder.setMessage(msg).setNegativeButton(mContext.getString(R.string.confirm), null).create().show();
	}

	public static void showCustomDialog(Context mContext, String msg) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
		customBuilder.setMessage(msg).setNegativeButton(mContext.getString(R.string.confirm), null).create().show();
	}

	/**
	 * Takes the last '/' segment and drops everything from its last dot: ".../file.tar.gz" gives
	 * "file.tar", and a segment with no dot gives "".
	 */
	public static String parseUrl(String url) {
		String[] urlss = url.split("/");
		String allName = urlss[urlss.length - 1];
		int index = allName.lastIndexOf(".");
		if (index == -1)
			return "";
		else {
			String filename = allName.substring(0, index);
			return filename;
		}
	}

	/**
	 * Drops third-party logins. Null input returns an immutable empty list; otherwise a new
	 * mutable list is returned.
	 */
	public static List<UserInfo> getUserList(List<UserInfo> infos) {
		if (infos == null)
			return Collections.emptyList();
		List<UserInfo> list = new ArrayList<UserInfo>();
		for (UserInfo userInfo : infos) {
			if (!userInfo.isThirdLogin()) {
				list.add(userInfo);
			}
		}
		return list;
	}

	/**
	 * Reads every stored UserInfo row through MyApplication.dbUtils and falls back to an empty
	 * list on DbException; getUserList(List) also handles a null result here.
	 */
	protected static List<UserInfo> initAccountInfo(Activity activity) {
		try {
			return MyApplication.dbUtils.findAll(Selector.from(UserInfo.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return Collections.emptyList();
	}

	public static List<UserInfo> getUserList(Activity activity) {
		List<UserInfo> infos = initAccountInfo(activity);
		return getUserList(infos);
	}

	/**
	 * Walks the latest Wi-Fi scan results and returns the first SSID containing any of the listed
	 * names, compared case-insensitively but returned in its original case; "" when there are no
	 * results or no match.
	 */
	public static String getDeviceWifiName(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wifi.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				String ssidLower = result.SSID.toLowerCase();
				if (ssidLower.contains("GALVINIX".toLowerCase()) || ssidLower.contains("GALVINIX-Strip".toLowerCase())
						|| ssidLower.contains("MelodyLight".toLowerCase())) {
					return result.SSID;
				}
			}
		}
		return "";
	}

	public static String getSymbol() {
		// Uses the default locale's country for the currency; a locale without a country makes
		// Currency.getInstance throw IllegalArgumentException.
		return Currency.getInstance(new Locale("", Locale.getDefault().getCountry())).getSymbol();
	}

	public static String getSSid(Context con) {
		WifiManager wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo mInfo = wifiManager.getConnectionInfo();
			if (mInfo != null) {
				String ssid = mInfo.getSSID();
				StringBuffer sb = new StringBuffer();
				sb.append("\n" + "获取BSSID属性（所连接的WIFI设备的MAC地址）：" + mInfo.getBSSID())
						.append("\n\n" + "获取SSID 是否被隐藏：" + mInfo.getHiddenSSID())
						.append("\n\n" + "获取IP 地址：" + mInfo.getIpAddress())
						.append("\n\n" + "获取连接的速度：" + mInfo.getLinkSpeed())
						.append("\n\n" + "获取802.11n 网络的信号：" + mInfo.getRssi())
						.append("\n\n" + "获取SSID（所连接的WIFI的网络名称）：" + mInfo.getSSID())
						.append("\n\n" + "获取具体客户端状态的信息：" + mInfo.getSupplicantState());
				// Logs the full connection details before the SSID is returned.
				ILogger.d(sb.toString());
				// Android reports a UTF-8 SSID wrapped in double quotes, so "\"Home\"" becomes
				// "Home"; the length check leaves a bare pair of quotes as it is.
				if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
					return ssid.substring(1, ssid.length() - 1);
				}
				return ssid;
			}
		}
		return "";
	}

	/**
	 * 获取屏幕高度(px)
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	public static String getLocalIpAddress(Context con) {
		WifiManager wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		System.out.println("ipAddress==" + ipAddress);
		return String.format(Locale.getDefault(), "%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
				(ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
	}

	// 判断服务是否执行
	public static boolean isServiceWork(Context context, String serviceName) {
		// serviceName must be the fully qualified class name, since it is compared with
		// ComponentName.getClassName.
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		boolean isWork = false;
		if (runningService.size() <= 0)
			return isWork;
		for (int j = 0; j < runningService.size(); j++) {
			if (runningService.get(j).service.getClassName().equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;

	}

	/**
	 * 加载工具上产品的序列号信息
	 * 
	 * @return
	 */
	public static List<DeviceSnInfo> parse(Context context, String fileName) {
		// Each deviceInfo start tag begins a new entry, child tags fill its fields, and its end
		// tag appends it. On an IO or XML error the entries finished so far are still returned.
		List<DeviceSnInfo> deviceInfos = new ArrayList<>();
		XmlPullParser parser = Xml.newPullParser();
		DeviceSnInfo device = null;
		InputStream io;
		try {
			io = context.getResources().getAssets().open(fileName);
			parser.setInput(io, "utf-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				switch (type) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("deviceInfo")) {
						device = new DeviceSnInfo();
						// This break leaves the switch, so a deviceInfo tag is never also checked
						// against the child names.
						break;
					} else if (device == null)
						break;
					if (name.equalsIgnoreCase("imagePath")) {
						device.imagePath = parser.nextText();
					} else if (name.equalsIgnoreCase("addNetWorkType")) {
						device.addNetWorkType = parser.nextText();
					} else if (name.equalsIgnoreCase("deviceName")) {
						device.deviceName = parser.nextText();
					} else if (name.equalsIgnoreCase("markSn")) {
						device.mMarkSn = parser.nextText();
					} else if (name.equalsIgnoreCase("deviceType")) {
						// A non-numeric deviceType or county throws NumberFormatException, which
						// the catch below does not cover.
						device.deviceType = Integer.parseInt(parser.nextText());
					} else if (name.equalsIgnoreCase("county")) {
						device.county = Integer.parseInt(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// The null check keeps a stray closing tag from adding an entry twice.
					if (parser.getName().equalsIgnoreCase("deviceInfo") && device != null) {
						deviceInfos.add(device);
						device = null;
					}
					break;
				}
			}
			io.close();
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}

		return deviceInfos;
	}

	/**
	 * Looks up key as a field name on R.drawable and returns its id, or R.drawable.wifi_more when
	 * no such field exists.
	 */
	public static int setBackGroundResource(String key) {
		int id = R.drawable.wifi_more;
		try {
			Class<R.drawable> res_id = R.drawable.class;
			Field field = res_id.getDeclaredField(key);
			id = field.getInt(null);
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Reads integer keys r, g and b and throws JSONException when any is missing; Color.rgb sets
	 * full alpha.
	 */
	public static int getColor(JSONObject color) throws JSONException {
		int r = color.getInt("r");
		int g = color.getInt("g");
		int b = color.getInt("b");
		return Color.rgb(r, g, b);
	}

	/**
	 * Uses form encoding, so a space becomes '+' rather than %20; returns "" if UTF-8 is
	 * unsupported.
	 */
	public static String encode(String rawParam) {
		try {
			return URLEncoder.encode(rawParam, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date());
	}

	/**
	 * 应用程序运行状态 是否位于后台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads a string from the manifest meta-data. Returns null for a null argument, no meta-data,
	 * a missing key or a value not stored as a String, such as a numeric entry.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return apiKey;
	}

	/**
	 * 判断设备是否支持通话，电话类型不为 PHONE_TYPE_NONE 时返回true，反之，则返回false
	 * 
	 * @param activity
	 * @return TRUE / FALSE
	 */
	public static boolean isCall(Activity activity) {
		boolean result = false;
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
			result = false;
		else
			result = true;
		return result;
	}

	/**
	 * 根据日期计算加上时区与夏令时偏移后的时间戳(秒)
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 * @return
	 */
	public static int getDstOffsetTime(int year, int month, int day, int hour, int minute, int second) {
		String hourStr = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour,
				minute, second);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		int compareTime = 0;
		try {
			Date date = sdf.parse(hourStr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int poorTime = calendar.get(Calendar.DST_OFFSET);
			hourStr = String.format(Locale.getDefault(), "%04d/%02d/%02d/%02d/%02d/%02d", year, month, day, hour, minute,
					second);
			String timestamp = timesTamp(hourStr);
			compareTime = Integer.parseInt(timestamp) + TimeZone.getDefault().getRawOffset() / 1000 + poorTime / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return compareTime;
	}

	/**
	 * Inverts getDstOffsetTime. Subtracting the raw offset and formatting shows the local wall
	 * time, whose DST offset is then read; subtracting that too and formatting yields the original
	 * wall-clock fields in timesTamp's slash format, or "" on a parse error.
	 */
	public static String getRealTime(int storageTime) {
		String times;
		try {
			Calendar mCalendar = Calendar.getInstance();
			int localTime = storageTime - TimeZone.getDefault().getRawOffset() / 1000;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			mCalendar.setTime(sdf.parse(timesDate(localTime, "yyyy-MM-dd HH:mm:ss")));
			times = timesDate(localTime - mCalendar.get(Calendar.DST_OFFSET) / 1000, "yyyy/MM/dd/HH/mm/ss");
		} catch (ParseException e) {
			e.printStackTrace();
			times = "";
		}
		return times;
	}

	public static String stringFormat(String format, Object... args) {
		// The default locale governs number formatting, so digits may be localized.
		return String.format(Locale.getDefault(), format, args);
	}

	public static SimpleDateFormat dateFormat(String format) {
		return new SimpleDateFormat(format, Locale.getDefault());
	}

	/**
	 * Icon names live under the keys sn+"name" and, for device type 6, sn+j+"name" for j 0 to 5;
	 * "AB" with j 2 reads "AB2name". A stored empty main name falls back to "ic_appliance0". If
	 * the sub-list already holds exactly six names they are replaced in place; otherwise the names
	 * are inserted by index.
	 */
	public static void setIconName(Context context, DeviceInfo deviceInfo) {
		String iconName = (String) Preferences.getParam(context, deviceInfo.getSn() + "name", "ic_appliance0");
		deviceInfo.getPowerPlugInfo().setIconName(("".equals(iconName) ? "ic_appliance0" : iconName));
		if (deviceInfo.getDeviceType() == 6) {
			List<String> nameList = deviceInfo.getPowerPlugInfo().getpIconNameList();
			boolean isSetter = nameList.size() == 6;
			for (int j = 0; j < 6; j++) {
				String name = (String) Preferences.getParam(context, deviceInfo.getSn() + j + "name",
						"ic_appliance0");
				if (isSetter) {
					nameList.set(j, name);
				} else {
					nameList.add(j, name);
				}
			}
		}
	}

	/**
	 * Removes the same keys setIconName reads.
	 */
	public static void removeIconName(Context context, DeviceInfo deviceInfo) {
		Preferences.removeParam(context, deviceInfo.getSn() + "name");
		if (deviceInfo.getDeviceType() == 6) {
			for (int j = 0; j < 6; j++) {
				Preferences.removeParam(context, deviceInfo.getSn() + j + "name");
			}
		}
	}

	/**
	 * Reads the platform's internal status_bar_height dimension id by reflection and converts it
	 * to pixels; any failure returns 0.
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Unchecked: with erasure, a wrong type throws ClassCastException at the caller's assignment,
	 * not here.
	 */
	public static <T> T cast(Object srcObj){
		return (T)srcObj;
	}

	/**
	 * Chooses a raw firmware resource from characters of the name. When index 1 is 'W', index 8 =
	 * '1' picks the hf resources; otherwise index 3 ('1' or '6'), index 2 ('P') and index 6 ('2'
	 * or '5') select among the others. "xWx1xx2x0" gives R.raw.switch1_websock. Otherwise the
	 * prefixes SRW, SRP and SPW1 are checked. The result is 0 when nothing matches, and names too
	 * short for an index read throw StringIndexOutOfBoundsException.
	 */
	public static int getUpdateFirmware(String firmwareName) {
		int byteArr = 0;
		if (firmwareName.substring(1, 2).equals("W")) {
			if (firmwareName.substring(8, 9).equals("1")) {
				String nName = firmwareName.substring(3, 4);
				if (nName.equals("1")) {
					byteArr = R.raw.hf_switch1_v3;
				} else if (nName.equals("6")) {
					byteArr = R.raw.hf_switch6_v3;
				}
			} else {
				String nName = firmwareName.substring(3, 4);
				String strPlc = firmwareName.substring(2, 3);
				if (nName.equals("1")) {
					if (strPlc.equals("P")) {
						byteArr = R.raw.plc_switch1;
					} else if (firmwareName.substring(6, 7).equals("2")) {
						byteArr = R.raw.switch1_websock;
					} else {
						byteArr = R.raw.switch1;
					}
				} else if (nName.equals("6")) {
					if (strPlc.equals("P")) {
						byteArr = R.raw.plc_switch6;
					} else if (firmwareName.substring(6, 7).equals("5")) {
						byteArr = R.raw.switch6_fr_websocket;
					} else {
						byteArr = R.raw.switch6_websock;
					}
				}
			}

		} else if (firmwareName.substring(0, 3).equals("SRW")) {
			byteArr = R.raw.hf_sensor;
		} else if (firmwareName.substring(0, 3).equals("SRP")) {
			ILogger.d("PLC传感器。。。。。。。。。");
			byteArr = R.raw.plc_sensor;
		}else if((firmwareName.substring(0, 4).equals("SPW1"))){
			ILogger.d("喇叭灯升级.............");
			byteArr=R.raw.ap_musiclight_3_26;
		}
		return byteArr;
	}
	/**
	 * 获取时区
	 * @return
	 */
	public static int getZoneOff() {
		Calendar cal = Calendar.getInstance(Locale.getDefault());   
		int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);   
		// Integer division truncates toward zero, so +5:30 gives 5 and -3:30 gives -3; DST is not
		// included.
		int zone = zoneOffset/60/60/1000;
		return zone;
	}
	/**
	 * 获取结果夏令时的返回值
	 * @return 0 非夏令时；非0，夏令时
	 */
	public static int getDaylightZeon(){
		Calendar cal = Calendar.getInstance(Locale.getDefault());   
		int dstOffset = cal.get(java.util.Calendar.DST_OFFSET);
		// Whole hours of the current DST shift, 0 outside DST; a 30-minute shift also truncates to
		// 0.
		int daylightZeon = dstOffset /60/60/1000;
		return daylightZeon;
	}
}
