/*
 * Builds the native modules handed to the React bridge for each new React context. Each module is
 * given that context, and the package adds no view managers.
 */
package com.aldeza.app.yunzhan.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's native modules, as JS reaches them by name.
 */
public class WcReactPackage implements ReactPackage {
    /**
     * Each call makes a fresh instance of all five classes, so no module object is reused across
     * contexts. JS finds each module by the name its getName returns, not by its place in this
     * list.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new AppInfo(reactContext),
                new WcPayModule(reactContext),
                new WcPermissionsModule(reactContext),
                new WcShareModule(reactContext),
                new SplashScreenModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
