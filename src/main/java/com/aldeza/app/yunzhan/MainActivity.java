/*
 * Hosts the React Native component "yunzhan" and starts app services in onCreate, each in its own
 * try block so one failure does not stop the rest. Deep links go through getIntentData, which
 * forwards a VIEW intent's URL to JavaScript as a "handleOpenApp" event. It runs on resume, on
 * each new intent, and once from loop after the React context first appears.
 */
package com.aldeza.app.yunzhan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.facebook.react.ReactActivity;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.aldeza.app.yunzhan.utils.PermissionsUtils;
import com.aldeza.app.yunzhan.utils.WcMemoryUtils;
import com.aldeza.app.yunzhan.utils.WcRangersapplogUtils;
import com.aldeza.app.yunzhan.utils.WcSensorsUtils;
import com.aldeza.app.yunzhan.utils.WcStorageUtils;
import com.aldeza.app.yunzhan.utils.WcStringUtils;

public class MainActivity extends ReactActivity {

    int count = 0;
    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "yunzhan";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no saved activity state is handed to
        // the superclass when the activity is re-created.
        super.onCreate(null);

        try {
            SplashScreen.show(this);
        } catch (Exception e) {
        }
        try {
            PermissionsUtils.initPermissionsUtils(MainActivity.this, this);
        } catch (Exception e) {
        }
        WcStorageUtils.setContext(this);
        try {
            WcMemoryUtils.init(this);
        } catch (Exception e) {
        }
        // Sensor and log SDK setup happens only when the value read through WcStorageUtils is
        // non-empty. Of these init steps, only a Rangersapplog failure is shown to the user, as a
        // toast.
        try {
            if (WcStringUtils.isNotEmpty(WcStorageUtils.getString("INIT_KEY", "SENSOR"))) {
                WcSensorsUtils.initSensors(this);
            }
        } catch (Exception e) {
        }

        try {
            if (WcStringUtils.isNotEmpty(WcStorageUtils.getString("INIT_KEY", "RANGERSAPPLOG"))) {
                WcRangersapplogUtils.init(this);
            }
        } catch (Exception e) {
            Toast.makeText(this, "WcRangersapplogUtils.init error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        loop(this);
    }

    /**
     * 权限申请返回结果
     *
     * @param requestCode  申请码
     * @param permissions  申请的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle events go to WcRangersapplogUtils only when its isInit flag is set.
        if (WcRangersapplogUtils.isInit) {
            WcRangersapplogUtils.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WcRangersapplogUtils.isInit) {
            WcRangersapplogUtils.onResume(this);
        }

        getIntentData(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the activity's intent, so getIntent in getIntentData sees the new
        // link rather than the launch one.
        setIntent(intent);
        getIntentData(this);
    }

    /**
     * If the React context is not ready, getCurrentReactContext gives null and the emit throws.
     * The exception is swallowed before setData(null), so the link stays on the intent for a later
     * call.
     */
    private void getIntentData(Context context) {
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                try {
                    String url = intent.getDataString();

                    if (WcStringUtils.isNotEmpty(url)) {

                        getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("handleOpenApp", url);
                        // Clearing the data stops the same URL from being emitted again on the
                        // next onResume.
                        intent.setData(null);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks every 1000 ms on the creating thread's looper until the React context exists, then
     * delivers any pending link once. It reschedules itself with no limit while the context stays
     * null.
     */
    private void loop(final Context context) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (null != MainActivity.this.getReactInstanceManager().getCurrentReactContext()) {
                    getIntentData(context);
                } else {
                    loop(context);
                }
            }
        }, 1000);
    }

}
