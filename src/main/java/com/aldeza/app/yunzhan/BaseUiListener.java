/*
 * Receives the outcome of a Tencent SDK UI call. Complete, error and cancel each show a short
 * toast when a context was given, and every callback, onWarning included, writes an info log line.
 * With the no-argument constructor the context stays null, so only the log lines appear.
 */
package com.aldeza.app.yunzhan;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUiListener implements IUiListener {

    private Context context;

    public BaseUiListener () {
    }

    public BaseUiListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object o) {
        if (context != null) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }
        Log.i("BaseUiListener","onComplete");
    }

    @Override
    public void onError(UiError uiError) {
        if (context != null) {
            // The toast text joins the UiError code and message.
            Toast.makeText(context, "分享出错:" + uiError.errorCode + "-----" + uiError.errorMessage, Toast.LENGTH_SHORT).show();
        }
        Log.i("BaseUiListener","onError");
    }

    @Override
    public void onCancel() {
        if (context != null) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }
        Log.i("BaseUiListener","onCancel");
    }

    @Override
    public void onWarning(int i) {
        Log.i("BaseUiListener","onWarning");
    }

}
