/*
 * Writes log entries through android.util.Log under one tag. Each message is prefixed with the
 * thread name and a few caller stack frames, as set in one shared static Settings. Every public
 * method funnels into log(), which drops everything when the level is NONE.
 */
package com.galvinix.home.tool.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thin logger over android.util.Log; init() returns its settings, each setter chained.
 */
public class ILogger {

    private static final String TAG = "ILogger";
    /**
     * A single shared instance: changes made through init() apply to every later log call from any
     * thread.
     */
    private static final Settings settings = new Settings();

    public static class Settings {
        private int methodCount = 2;
        private boolean showThreadInfo = true;
        private LogLevel logLevel = LogLevel.FULL;

        public Settings methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings hideThreadInfo() {
            showThreadInfo = false;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static Settings init() {
        return settings;
    }

    public static void d(Object message) {
        log(Log.DEBUG, String.valueOf(message));
    }

    public static void d(String message, Object detail) {
        log(Log.DEBUG, message + " " + detail);
    }

    public static void e(Object message) {
        log(Log.ERROR, String.valueOf(message));
    }

    public static void i(Object message) {
        log(Log.INFO, String.valueOf(message));
    }

    public static void json(String label, String json) {
        String text;
        try {
            // Text starting with "[" is pretty-printed as an array, anything else as an object,
            // indented by two spaces.
            String trimmed = json.trim();
            text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (JSONException | NullPointerException e) {
            // Invalid JSON, or a null string, which throws on trim, is logged as it was given.
            text = json;
        }
        log(Log.DEBUG, label + text);
    }

    private static void log(int priority, String message) {
        if (settings.logLevel == LogLevel.NONE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (settings.showThreadInfo) {
            sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        // Frame 0 is log() and frame 1 is the public method that called it. The loop therefore
        // starts at 2, the code that called ILogger.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // With methodCount 2, frames 2 and 3 are printed; a count of 0 or less prints no frames.
        for (int i = 2; i < trace.length && i < 2 + settings.methodCount; i++) {
            StackTraceElement frame = trace[i];
            sb.append(frame.getClassName()).append('.').append(frame.getMethodName())
                    .append(" (").append(frame.getFileName()).append(':').append(frame.getLineNumber()).append(")\n");
        }
        // The thread line, the frames and the message go out as one entry at the chosen priority.
        Log.println(priority, TAG, sb.append(message).toString());
    }
}
