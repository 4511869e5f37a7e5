// Stand-in for Sensors Analytics' SensorsDataAPI: keeps the options it is started with and logs
// each call (tag SA.SensorsDataAPI); it sends nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

public class SensorsDataAPI {
    private static SAConfigOptions configOptions;

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        configOptions = options;
        Log.i("SA.SensorsDataAPI", "startWithConfigOptions " + options.serverUrl);
    }
}
