package com.aldeza.app.yunzhan.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Exposes fixed build details to JS as module constants; the values are literals here, so they
 * change only when this file is edited.
 */
public class AppInfo extends ReactContextBaseJavaModule {
    public AppInfo(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public @Nonnull String getName() {
        return "AppInfo";
    }

    @Override
    public @Nullable
    Map<String, Object> getConstants() {
        // A fresh map is built on each call.
        Map<String, Object> constants = new HashMap<>();
        constants.put("ENVIRONMENT", "fliphtml5");
        constants.put("VERSION_NAME", "2.2.9.1");
        constants.put("VERSION_CODE", 17);
        constants.put("APPLICATION_ID", "com.aldeza.app.fliphtml5");
        constants.put("BUILD_TYPE", "release");
        return constants;
    }
}
