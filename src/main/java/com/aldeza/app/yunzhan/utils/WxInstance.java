/*
 * Creates the WeChat API client for the app id held in string resources and registers that id
 * before returning the client.
 */
package com.aldeza.app.yunzhan.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldeza.app.yunzhan.R;

public class WxInstance {
    /**
     * 创建并注册微信API. A missing app id resource throws Resources.NotFoundException.
     */
    public IWXAPI getWxapi(Context context) {
        String appId = context.getResources().getString(R.string.wechat_app_id);
        // The third argument turns on the SDK's signature check.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId, true);
        // The id is registered before the client is returned, so callers get a client that is
        // ready to send requests.
        wxapi.registerApp(appId);
        return wxapi;
    }
}
