// Stand-in for the crash-report service's client: the served SDK reaches its servers outside this machine
// when it starts; here nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
