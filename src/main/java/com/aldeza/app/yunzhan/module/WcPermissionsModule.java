/*
 * Gives JS two permission calls that delegate to PermissionsUtils and reply through the callback
 * with a JSON string; an exception's message goes under the error key instead of failing the
 * bridge call.
 */
package com.aldeza.app.yunzhan.module;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.aldeza.app.yunzhan.utils.PermissionsUtils;

public class WcPermissionsModule extends ReactContextBaseJavaModule {
    private static IWXAPI wxapi;
    private static ReactApplicationContext reactContext;

    public WcPermissionsModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactContext = reactApplicationContext;
    }

    @ReactMethod
    public void check(String permisson, Callback resultCallback){
        JSONObject result = new JSONObject();
        try{
            // The value from PermissionsUtils.check is turned into its string form before it is
            // put under result.
            result.put("result", PermissionsUtils.check(permisson, false) + "");
        }catch (Exception e){
            result.put("error", e.getMessage());
        }
        // The callback is invoked exactly once in both branches.
        resultCallback.invoke(result.toString());
    }

    @ReactMethod
    public void requestPermisson(String permisson, Callback resultCallback){
        JSONObject result = new JSONObject();
        try{
            PermissionsUtils.requestPermisson(permisson);
            // OK only means requestPermisson returned without throwing; whether the permission was
            // granted is not reported here.
            result.put("code", "OK");
        }catch (Exception e){
            result.put("code", "FAIL");
            result.put("error", e.getMessage());
        }
        resultCallback.invoke(result.toString());
    }

    @Override
    public String getName() {
        return "WcPermissionsModule";
    }
}
