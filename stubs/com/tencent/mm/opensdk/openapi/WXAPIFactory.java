// Stand-in for WeChat OpenSDK's WXAPIFactory. WeChat can't run here: each request sent to it is
// kept, in order, in SENT_REQUESTS, where whoever plays WeChat reads it; WeChat's pay answer comes
// back as an intent whose extras handleIntent turns into a PayResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class WXAPIFactory {
    public static final BlockingQueue<BaseReq> SENT_REQUESTS = new LinkedBlockingQueue<>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String registeredAppId) {
                Log.i("WXAPI", "registerApp " + registeredAppId);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return SENT_REQUESTS.add(req);
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent.getExtras();
                if (extras == null || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
