/*
 * Instance methods that pass a context to ShareUtils and hand back its QQ share client and its UI
 * listener.
 */
package com.aldeza.app.yunzhan.utils;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQInstance {
    /**
     * Null when QQ is not installed.
     */
    public Tencent getQQInstance(Context context) {
        return ShareUtils.getQQshareInstance(context);
    }

    public IUiListener getQQShareListener(Context context) {
        return ShareUtils.getQQshareListener(context);
    }
}
