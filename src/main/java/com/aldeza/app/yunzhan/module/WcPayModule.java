/*
 * Bridges Alipay and WeChat Pay to JS. The IWXAPI client and the context are static, so every
 * module instance shares them. initWxApi creates the client and stores a flag in the wx_init
 * storage file, so the next module that is constructed recreates the client without a JS call.
 * WeChat results come back when the host passes an intent to the static handleIntent, which hands
 * it to the shared client once per registered instance; onResp then turns pay responses into a
 * WechatPayEvent. Alipay results are emitted as an AliPayEvent from a worker thread, and the
 * stored callback carries only early failures.
 */
package com.aldeza.app.yunzhan.module;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.aldeza.app.yunzhan.utils.NetCheckUtil;
import com.aldeza.app.yunzhan.utils.WcStorageUtils;
import com.aldeza.app.yunzhan.utils.WcStringUtils;
import com.aldeza.app.yunzhan.utils.WxInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WcPayModule extends ReactContextBaseJavaModule implements IWXAPIEventHandler{
    private static IWXAPI wxapi;
    private static ReactApplicationContext reactContext;
    /**
     * Holds the callback of the latest aliPay or wechatPay call; each later call overwrites it,
     * and validation errors are sent through it.
     */
    private Callback callback = null;
    private static final String INIT_FILE = "wx_init";
    private static final String INIT_KEY = "init";

    public WcPayModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactContext = reactApplicationContext;
        try{
            // A non-empty flag means an earlier initWxApi obtained a client; any exception here is
            // swallowed, so module creation never fails.
            if (WcStringUtils.isNotEmpty(WcStorageUtils.getString(INIT_KEY, INIT_FILE))){
                initWxApi();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registering here, and removing on destroy, is what lets handleIntent reach live
        // instances.
        modules.add(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        try{
            if (wxapi != null){
                // Clearing the shared client affects every instance, since the field is static.
                wxapi = null;
            }
            modules.remove(this);
        }catch (Exception e){

        }
    }

    private static ArrayList<WcPayModule> modules = new ArrayList<>();

    /**
     * 处理微信回调的Intent
     */
    public static void handleIntent(Intent intent){
        try{
            // With two registered instances the same intent is handed to the client twice, once
            // per handler; with none, nothing happens.
            for (WcPayModule module : modules) {
                if (wxapi != null){
                    wxapi.handleIntent(intent,module);
                }
            }
        }catch (Exception e){
        }
    }

    public void initWxApi(){
        try{
            WxInstance instance = new WxInstance();
            wxapi = instance.getWxapi(reactContext);
            if (wxapi != null){
                // The flag is written only when a client is obtained; a missing resource clears
                // the client, and other exceptions reach the caller.
                WcStorageUtils.saveString(INIT_KEY, "1", INIT_FILE);
            }
        }catch (Resources.NotFoundException e){
            wxapi = null;
        }
    }

    @ReactMethod
    public void initWechatPay(Callback resultCallback) throws Exception {
        initWxApi();
        JSONObject result = new JSONObject();
        result.put("code", "FAIL");
        if (wxapi != null){
            result.put("code", "OK");
        }
        // The result is a JSON string such as {"code":"OK"}, not a map.
        resultCallback.invoke(result.toJSONString());
    }

    @ReactMethod
    public void aliPay(final String alipay, Callback resultCallback) throws Exception {
        List<String> orderInfoSigns = new ArrayList<>();
        callback = resultCallback;
        JSONObject resultfail = new JSONObject();
        resultfail.put("code", "FAIL");
        if(!NetCheckUtil.checkNet(reactContext)){
            resultfail.put("errMsg", "网络不可用");
            callback.invoke(resultfail.toJSONString());
            return;
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which lands in the catch
            // below; the decoded bytes are read with the platform default charset.
            byte[] decoderBytes = Base64.decode(alipay, Base64.DEFAULT);
            String orderInfoSign = new String(decoderBytes);
            // The list carries the decoded order string out of the try block and into the lambda.
            orderInfoSigns.add(orderInfoSign);
        }catch (Exception e){
            resultfail.put("msg", "decode error");
            resultfail.put("errMsg", e.getMessage());
            callback.invoke(resultfail.toJSONString());
            return;
        }

        // payV2 is called on a new thread and its result map is emitted as AliPayEvent; the
        // callback is not invoked on this path.
        Runnable payRunnable = () -> {
            String orderInfo = orderInfoSigns.get(0);
            PayTask payTask = new PayTask(getCurrentActivity());
            Map<String, String> result = payTask.payV2(orderInfo, true);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("AliPayEvent", JSON.toJSONString(result));
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @ReactMethod
    public void wechatPay(String payparam, Callback resultCallback) throws Exception {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null){
            // This exit only shows a toast; the callback is never invoked.
            Toast.makeText(reactContext, "activity为空", Toast.LENGTH_SHORT).show();
            return;
        }
        callback = resultCallback;
        if(!validationPayParameter(payparam)){
            return ;
        }
        initWxApi();
        // If no client could be created, the call ends without invoking the callback.
        if (wxapi == null){
            return;
        }
        JSONObject jsonObject = JSON.parseObject(payparam);
        PayReq request = new PayReq();
        request.appId = jsonObject.getString("appid");
        request.partnerId = jsonObject.getString("mch_id");
        request.prepayId= jsonObject.getString("prepay_id");
        request.nonceStr= jsonObject.getString("nonce_str");
        String time_stamp = jsonObject.containsKey("time_stamp")  ? jsonObject.getString("time_stamp") : null;
        // A missing or empty time_stamp falls back to the current epoch seconds: 1234567890123 ms
        // becomes "1234567890".
        request.timeStamp= time_stamp != null && time_stamp.length() > 0 ? time_stamp : (System.currentTimeMillis() / 1000) + "";
        String package_value = jsonObject.containsKey("package_value")  ? jsonObject.getString("package_value") : null;
        // An empty or absent package_value defaults to Sign=WXPay.
        request.packageValue= package_value != null && package_value.length() > 0 ? package_value : "Sign=WXPay";
        request.sign= jsonObject.getString("sign");
        // Success is not reported here; the outcome arrives later through onResp.
        wxapi.sendReq(request);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are forwarded, and fastjson serializes the whole response object as
        // the event payload.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("WechatPayEvent", JSON.toJSONString(baseResp));
        }
    }

    /**
     * 判断取值是否为空，为空则写入错误信息
     * @param data 当前json串
     */
    private boolean validationPayParameter(String data){
        // Errors are sent as plain strings, unlike the JSON results elsewhere in this module, and
        // only the first missing key is reported; a key present with a null value still passes
        // containsKey.
        if (data == null || data.length() < 1){
            callback.invoke("支付参数为空");
            return false;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            if (!jsonObject.containsKey("appid")){
                callback.invoke("缺少支付参数：appid");
                return false;
            }
            if (!jsonObject.containsKey("mch_id")){
                callback.invoke("缺少支付参数：mch_id");
                return false;
            }
            if (!jsonObject.containsKey("prepay_id")){
                callback.invoke("缺少支付参数：prepay_id");
                return false;
            }
            if (!jsonObject.containsKey("nonce_str")){
                callback.invoke("缺少支付参数：nonce_str");
                return false;
            }
            if (!jsonObject.containsKey("sign")){
                callback.invoke("缺少支付参数：sign");
                return false;
            }
        }catch (Exception e){
            callback.invoke("支付参数格式错误");
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return "WcPayModule";
    }
}
