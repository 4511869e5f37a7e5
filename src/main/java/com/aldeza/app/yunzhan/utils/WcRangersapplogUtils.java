package com.aldeza.app.yunzhan.utils;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.aldeza.app.yunzhan.BuildConfig;

public class WcRangersapplogUtils {
    /**
     * Set once init has returned, so that onResume and onPause reach the SDK.
     */
    public static boolean isInit = false;

    /**
     * 初始化 RangersAppLog，app id 存于 RANGERSAPPLOG 文件的 INIT_KEY，渠道为 flavor
     */
    public static void init(Context context) {
        InitConfig config = new InitConfig(WcStorageUtils.getString("INIT_KEY", "RANGERSAPPLOG"), BuildConfig.FLAVOR);
        AppLog.init(context, config);
        isInit = true;
    }

    public static void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AppLog.onPause(activity);
    }
}
