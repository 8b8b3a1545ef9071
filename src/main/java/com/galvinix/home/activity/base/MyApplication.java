/*
 * Application class that sets things up at process start: language, Bugly crash reporting, logging
 * silenced with LogLevel.NONE, JPush registration and an xUtils database named "userInfo.db"
 * exposed through the static dbUtils. The JPush registration ID is kept in slot 2 of
 * userIdAndChannelId and persisted through Preferences. Activities registered with addActivity are
 * tracked in mList so finishActivity and exit can finish them.
 */
package com.galvinix.home.activity.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.LanguageUtil;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.logger.ILogger;
import com.galvinix.home.tool.logger.LogLevel;
import com.lidroid.xutils.DbUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Assigned in onCreate; getInstance returns it.
	 */
	private static MyApplication instance;

	//下标2保存极光推送的RegistrationID
	private String[] userIdAndChannelId = new String[4];
	/**
	 * Null until onCreate has run createDbUtils.
	 */
	public static DbUtils dbUtils;

	/**
	 * Holds only what addActivity adds; only finishActivity removes entries.
	 */
	private List<Activity> mList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Language is applied before any other setup and applied again in onConfigurationChanged.
		LanguageUtil.initLanguage(this);
		//Bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		instance = this;
		ILogger.init().methodCount(1).hideThreadInfo().logLevel(LogLevel.NONE);
		//初始化极光推送
		jPush();
		//初始化数据库
		createDbUtils();
		//判断是否支持64位
		Log.e("Storm","是否支持64位: "+ is64BitImpl() );
	}

	//创建数据库
	private void createDbUtils() {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
		config.setDbVersion(1);
		config.setDbName("userInfo.db");
		dbUtils = DbUtils.create(config);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LanguageUtil.initLanguage(this);
	}

	private void jPush() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		userIdAndChannelId[2] = JPushInterface.getRegistrationID(getApplicationContext());
		// A usable new ID overwrites the stored one; a null or "developer-default" ID falls back
		// to the stored value, or "" if none was ever stored.
		if (userIdAndChannelId[2] != null
				&& !userIdAndChannelId[2].equals("developer-default")) {
			Preferences.setParam(this, Config.JPUSH_CHANNEL_ID, userIdAndChannelId[2]);
		} else {
			userIdAndChannelId[2] = (String) Preferences.getParam(this, Config.JPUSH_CHANNEL_ID, "");
		}
		Log.e("JPush", userIdAndChannelId[2]);
	}

	public static synchronized MyApplication getInstance() {
		if (null == instance) {
			// Before onCreate has run, instance is null and a new object is created here;
			// afterwards the one set in onCreate is returned.
			instance = new MyApplication();
		}
		return instance;
	}

	// add Activity
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	//    保留一个 结束其他
	public void finishActivity(Class<?> cls) {
		// Matches are collected first because removing from mList while iterating it with for-each
		// would throw ConcurrentModificationException. For example, with [A, B, A2] and B's class,
		// A and A2 are finished and every B stays.
		List<Activity> activitys = new LinkedList<>();
		for (Activity activity : mList) {
			if (!activity.getClass().equals(cls)) {
				activitys.add(activity);
			}
		}
		//移除
		for (Activity activity : activitys) {
			mList.remove(activity);
			activity.finish();
		}
		activitys.clear();
	}

	public void exit() {
		try {
			if (mList != null) {
				for (Activity activity : mList) {
					if (activity != null)
						activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if a finish() call throws; mList is never cleared.
			System.exit(0);
		}
	}


	public String[] getUserIdAndChannelId() {
		// The array itself is returned, so callers writing to it change this shared state.
		return userIdAndChannelId;
	}

	public void setUserIdAndChannelId(String channelId) {
		userIdAndChannelId[2] = channelId;
		Preferences.setParam(this, Config.JPUSH_CHANNEL_ID, userIdAndChannelId[2]);
	}

	//判断是否支持64位
	private static boolean is64BitImpl() {
		boolean bmRet = false;

		try {
			// VMRuntime.is64Bit is reached through reflection and exists only from Lollipop on;
			// earlier versions and any Throwable give false.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				return false;
			}

			Class<?> cls = Class.forName("dalvik.system.VMRuntime");
			if (null == cls) {
				return false;
			}

			Method getRuntime = cls.getDeclaredMethod("getRuntime");
			if (null == getRuntime) {
				return false;
			}

			Object runtime = getRuntime.invoke(null);
			if (null == runtime) {
				return false;
			}

			Method is64Bit = cls.getDeclaredMethod("is64Bit");
			if (null == is64Bit) {
				return false;
			}

			Object value = is64Bit.invoke(runtime);
			if (value instanceof Boolean) {
				bmRet = (Boolean) value;
			}
		} catch (Throwable e) {
			bmRet = false;
		}
		return bmRet;
	}

}
