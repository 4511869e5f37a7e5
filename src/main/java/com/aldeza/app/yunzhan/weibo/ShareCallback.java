/*
 * Turns the Weibo SDK's share outcomes into short toasts and info logs under the ShareCallback
 * tag.
 */
package com.aldeza.app.yunzhan.weibo;

import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Weibo's answer to a share, shown as a toast like the QQ one in BaseUiListener.
 */
public class ShareCallback implements WbShareCallback {

    /**
     * Toasts are shown on this application-level React context, not on an activity.
     */
    private ReactApplicationContext context;

    public ShareCallback(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    public void onComplete() {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        Log.i("ShareCallback", "onComplete");
    }

    @Override
    public void onError(UiError uiError) {
        // The toast joins the SDK's error code and message, so the user sees both.
        Toast.makeText(context, "分享出错:" + uiError.errorCode + "-----" + uiError.errorMessage, Toast.LENGTH_SHORT).show();
        Log.i("ShareCallback", "onError");
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        Log.i("ShareCallback", "onCancel");
    }
}
