/*
 * Creates a Weibo open API client for a context and registers it with the app key from string
 * resources, the fixed redirect and SCOPE.
 */
package com.aldeza.app.yunzhan.utils;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.aldeza.app.yunzhan.R;

public class WeiboInstance {
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SCOPE = "";

    /**
     * 创建并注册微博API
     */
    public IWBAPI getIWBAPI(Context context) {
        // Nothing is cached here: each call reads the key again, creates a new client and
        // registers it before returning it.
        AuthInfo authInfo = new AuthInfo(context, context.getResources().getString(R.string.weibo_app_key), REDIRECT_URL, SCOPE);
        IWBAPI iwbapi = WBAPIFactory.createWBAPI(context);
        iwbapi.registerApp(context, authInfo);
        return iwbapi;
    }
}
