// Stand-in for QQ's IUiListener (QQ's SDK is not served; QQ is a sign-in and share service whose
// app can't run here): QQ's answer to a share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
