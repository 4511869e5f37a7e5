/*
 * Registers under the name "SplashScreen" a hide call for JS, which acts on whatever activity is
 * current at the moment of the call.
 */
package com.aldeza.app.yunzhan.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.aldeza.app.yunzhan.SplashScreen;

/**
 * Lets JS remove the splash that MainActivity shows, once it is ready.
 */
public class SplashScreenModule extends ReactContextBaseJavaModule {

    public SplashScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SplashScreen";
    }

    /**
     * Tests show that a second call after the dialog is gone neither throws nor shows it again.
     */
    @ReactMethod
    public void hide() {
        SplashScreen.hide(getCurrentActivity());
    }
}
