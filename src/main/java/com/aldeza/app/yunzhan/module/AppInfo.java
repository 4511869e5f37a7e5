/*
 * Registers a React Native module named AppInfo that hands JS a fixed map of build values; it
 * defines no bridge methods, so everything it offers is read from the constants.
 */
package com.aldeza.app.yunzhan.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.aldeza.app.yunzhan.BuildConfig;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Exposes the build details in BuildConfig to JS as module constants.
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
        // A new map is built on each call; VERSION_CODE goes in as the numeric BuildConfig value,
        // while the other four entries are strings.
        Map<String, Object> constants = new HashMap<>();
        constants.put("ENVIRONMENT", BuildConfig.FLAVOR);
        constants.put("VERSION_NAME", BuildConfig.VERSION_NAME);
        constants.put("VERSION_CODE", BuildConfig.VERSION_CODE);
        constants.put("APPLICATION_ID", BuildConfig.APPLICATION_ID);
        constants.put("BUILD_TYPE", BuildConfig.BUILD_TYPE);
        return constants;
    }
}
