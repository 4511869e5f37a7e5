// Stand-in for Weibo's AuthInfo (the served Weibo SDK carries its own com.sina.weibo.sdk.a.c,
// which clashes with this project's file of that name): the app's Weibo key.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
