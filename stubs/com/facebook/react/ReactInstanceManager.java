// Stand-in for React Native's ReactInstanceManager. With no JavaScript runtime here, the React
// context is made by a message posted to the main looper: a ReactApplicationContext holding the
// packages' native modules, each initialized. Activity events are passed on to the context.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;
    private Activity mCurrentActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    void createReactContextInBackground(final String mainComponentName) {
        // Unlike React Native, which builds the context on a background thread, this stub posts
        // the work to the main looper, so the context exists only once that looper runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mCurrentReactContext != null) {
                return;
            }
            ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    reactContext.addNativeModule(module);
                    module.initialize();
                }
            }
            reactContext.setCurrentActivity(mCurrentActivity);
            mCurrentReactContext = reactContext;
            Log.i("ReactNative", "Running application " + mainComponentName);
        });
    }

    void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(activity);
        }
    }

    void onHostDestroy(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
    }

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    void onNewIntent(Intent intent) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onNewIntent(intent);
        }
    }
}
