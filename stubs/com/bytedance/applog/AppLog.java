// Stand-in for RangersAppLog's AppLog: keeps the config it is started with and logs each call
// (tag AppLog); it sends nothing.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig initConfig;

    public static void init(Context context, InitConfig config) {
        initConfig = config;
        Log.i(TAG, "init " + config.getAid() + " " + config.getChannel());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
