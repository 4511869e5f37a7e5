/*
 * Starts the analytics SDK with a server address taken from stored preferences.
 */
package com.aldeza.app.yunzhan.utils;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class WcSensorsUtils {
    /**
     * 初始化神策统计，服务器地址存于 SENSOR 文件的 INIT_KEY
     */
    public static void initSensors(Context context) {
        // The value is read again on every call, so a value saved before start is the one the SDK
        // receives.
        SAConfigOptions options = new SAConfigOptions(WcStorageUtils.getString("INIT_KEY", "SENSOR"));
        SensorsDataAPI.startWithConfigOptions(context, options);
    }
}
