package com.aldeza.app.yunzhan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldeza.app.yunzhan.module.WcPayModule;
import com.aldeza.app.yunzhan.utils.ShareUtils;
import com.aldeza.app.yunzhan.utils.WcRangersapplogUtils;
import com.aldeza.app.yunzhan.utils.WcStorageUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Robolectric keeps the app's static fields from one test to the next: each test starts with reset().
 */
public class TestSupport {

    public static void reset() {
        ReflectionHelpers.setStaticField(WcStorageUtils.class, "context", null);
        ReflectionHelpers.setStaticField(ShareUtils.class, "tencentInstance", null);
        ReflectionHelpers.setStaticField(ShareUtils.class, "qqShareListener", null);
        ReflectionHelpers.setStaticField(SplashScreen.class, "mSplashDialog", null);
        ReflectionHelpers.<List<?>>getStaticField(WcPayModule.class, "modules").clear();
        WcRangersapplogUtils.isInit = false;
        WXAPIFactory.SENT_REQUESTS.clear();
    }

    /** Launches MainActivity as Android does and returns the React context that it brings up. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static ReactContext reactContext(ActivityController<MainActivity> controller) {
        return ((MainApplication) controller.get().getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The data of each device event of that name that the app emitted to JS. */
    public static List<String> events(String name) {
        return logs("RCTDeviceEventEmitter").stream()
                .filter(msg -> msg.startsWith(name + " "))
                .map(msg -> msg.substring(name.length() + 1))
                .collect(Collectors.toList());
    }

    /** A JS callback: keeps what each call answered, as text; like the bridge, it takes no other objects. */
    public static class Reply implements Callback {
        public final List<String> answers = new CopyOnWriteArrayList<>();

        @Override
        public void invoke(Object... args) {
            for (Object arg : args) {
                if (arg != null && !(arg instanceof String || arg instanceof Number || arg instanceof Boolean)) {
                    throw new RuntimeException("Cannot convert argument of type " + arg.getClass());
                }
            }
            answers.add(String.valueOf(args[0]));
        }

        public String last() {
            return answers.isEmpty() ? null : answers.get(answers.size() - 1);
        }
    }

    /** Waits up to ten seconds for work that the app does on its own threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }
}
