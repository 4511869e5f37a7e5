/*
 * On each call, logs at info level under TAG the device's available memory, its total memory and
 * its low-memory flag.
 */
package com.aldeza.app.yunzhan.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class WcMemoryUtils {
    public static final String TAG = "WcMemoryUtils";

    /**
     * 启动时读取设备内存状态并记录
     */
    public static void init(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryInfo fills this object in place, so its fields are read only after that call.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Log.i(TAG, "availMem:" + memoryInfo.availMem + " totalMem:" + memoryInfo.totalMem + " lowMemory:" + memoryInfo.lowMemory);
    }
}
