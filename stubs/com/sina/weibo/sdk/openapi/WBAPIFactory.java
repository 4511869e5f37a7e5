// Stand-in for Weibo's WBAPIFactory (Weibo is a sign-in and share service whose app can't run
// here). A share starts Weibo's app for a result with the post's text and image; Weibo's answer
// (errcode 0 done, 1 cancelled, else failed) goes to the share callback.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Each handle keeps its own AuthInfo from registerApp, and shareMessage reads the app key from it,
 * so registerApp must come before any share.
 */
public class WBAPIFactory {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final int REQUEST_SHARE = 10001;

    public static IWBAPI createWBAPI(final Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context appContext, AuthInfo info) {
                authInfo = info;
            }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // clientOnly is ignored and the share always goes to Weibo's app, unlike Weibo's SDK,
            // which can share on the web when it is false.
            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                Intent intent = new Intent(ACTION_SDK_REQ_ACTIVITY).setPackage(WEIBO_PACKAGE)
                        .putExtra("appKey", authInfo.getAppKey())
                        .putExtra("text", message.textObject.text)
                        .putExtra("image", message.imageObject.imageData);
                activity.startActivityForResult(intent, REQUEST_SHARE);
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                int errCode = data.getIntExtra("_weibo_resp_errcode", -1);
                if (errCode == 0) {
                    callback.onComplete();
                } else if (errCode == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(errCode, data.getStringExtra("_weibo_resp_errstr"), null));
                }
            }
        };
    }
}
