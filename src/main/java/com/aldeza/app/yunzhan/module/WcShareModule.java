/*
 * Connects JS to QQ, QZone, WeChat and Weibo sharing. initShare runs init, which builds the WeChat
 * and QQ clients into static fields and registers an activity result listener that forwards QQ and
 * Weibo results to their SDKs. init also sets a flag in the share_init storage file, so later
 * module instances run init from the constructor. Each share method first stores its callback and
 * needs a current activity. The JSON parameter is parsed by getObjectFromJsonString, and for QQ,
 * QZone and WeChat it is turned into a ShareImageTextParam by getQQParamFromJsonString; both
 * helpers report bad input through that callback. Weibo shares build their text and image on a
 * background thread.
 */
package com.aldeza.app.yunzhan.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.aldeza.app.yunzhan.R;
import com.aldeza.app.yunzhan.utils.QQInstance;
import com.aldeza.app.yunzhan.utils.ShareUtils;
import com.aldeza.app.yunzhan.utils.WcStorageUtils;
import com.aldeza.app.yunzhan.utils.WcStringUtils;
import com.aldeza.app.yunzhan.utils.WeiboInstance;
import com.aldeza.app.yunzhan.utils.WxInstance;
import com.aldeza.app.yunzhan.weibo.ShareCallback;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Shares to QQ, QZone, WeChat and Weibo. Parameter errors go to the stored callback as a
 * JSON string. Successful shares are not reported through it.
 */
public class WcShareModule extends ReactContextBaseJavaModule {

    /**
     * Static, so the clients built by init are shared by every instance of the module.
     */
    private static IWXAPI wxapi;
    private static IUiListener qqShareListener;
    private static Tencent tencentInstance;
    private static ReactApplicationContext reactContext;
    /**
     * Set by each share method before parsing, because the parse helpers report errors through it.
     */
    private Callback callback = null;
    private IWBAPI iwbapi = null;
    /**
     * Kept so that init can unregister it before adding a new one; it is null before the first
     * init.
     */
    private ActivityEventListener activityEventListener = null;
    private static final String INIT_FILE = "share_init";
    private static final String INIT_KEY = "init";

    public WcShareModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactContext = reactApplicationContext;
        try{
            if (WcStringUtils.isNotEmpty(WcStorageUtils.getString(INIT_KEY, INIT_FILE))){
                // A non-empty flag means an earlier init completed; failures here are swallowed,
                // so the module is still created.
                init();
            }
        }catch (Exception e){

        }
    }

    /**
     * Every call replaces the activity listener that an earlier call registered with the context.
     */
    private void init() throws Exception{
        reactContext.removeActivityEventListener(activityEventListener);
        activityEventListener = new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Results that carry no intent data are ignored for both SDKs.
                if(data != null){
                    // 10103: QQ 分享的请求码
                    if (requestCode == 10103) {
                        // The result goes to the SDK with a listener that ShareUtils makes for
                        // this context, not with the qqShareListener field.
                        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.getQQshareListener(reactContext));
                    } else {
                        String action = data.getAction();
                        // Weibo results are recognized only by this intent action, and a fresh
                        // IWBAPI is fetched here rather than the iwbapi field being used.
                        if(action != null && action.equalsIgnoreCase("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")){
                            WeiboInstance instance = new WeiboInstance();
                            IWBAPI iwbapi = instance.getIWBAPI(reactContext);
                            if (iwbapi != null){
                                iwbapi.doResultIntent(data, new ShareCallback(reactContext));
                            }
                        }
                    }
                }
            }
        };
        reactContext.addActivityEventListener(activityEventListener);

        WxInstance instance = new WxInstance();
        wxapi = instance.getWxapi(reactContext);

        QQInstance qqInstance = new QQInstance();
        tencentInstance = qqInstance.getQQInstance(reactContext);
        qqShareListener = qqInstance.getQQShareListener(reactContext);
        // The flag is written last, so if building a client throws, no flag is saved, though the
        // new listener stays registered.
        WcStorageUtils.saveString(INIT_KEY, "1", INIT_FILE);
    }

    @Override
    public String getName() {
        return "WcShareModule";
    }

    @ReactMethod
    public void initShare(Callback resultCallback) throws Exception {
        JSONObject result = new JSONObject();
        result.put("code", "FAIL");
        try{
            init();
            result.put("code", "OK");
        }catch (Exception e){
            String detail = e.getMessage();
            // Long messages are cut to their first 200 characters; a 350-character message keeps
            // characters 0 to 199.
            if (detail != null && detail.length()  > 200) detail = detail.substring(0, 200);
            result.put("errorDetail", detail);
        }
        // The callback gets code OK or FAIL as a JSON string in either case.
        resultCallback.invoke(result.toJSONString());
    }

    @ReactMethod
    public void shareToQQ(String param, Callback resultCallback) {
        callback = resultCallback;
        Activity activity = getCurrentActivity();
        if (activity == null){
            // Without an activity the call ends silently and the callback is not invoked.
            return;
        }
        ShareUtils.ShareImageTextParam qqparam = getQQParamFromJsonString(param);
        if (qqparam == null){
            return;
        }
        // The share is posted to the UI thread with qqShareListener passed as its listener; the
        // stored callback is not used for the outcome.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtils.shareImageText2QQ(tencentInstance, qqparam, qqShareListener);
            }
        });
    }

    @ReactMethod
    public void shareToQZone(String param, Callback resultCallback) {
        callback = resultCallback;
        Activity activity = getCurrentActivity();
        if (activity == null){
            return;
        }
        ShareUtils.ShareImageTextParam qqparam = getQQParamFromJsonString(param);
        if (qqparam == null){
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as shareToQQ, but sent to QZone with the same listener.
                ShareUtils.shareImageText2Qzone(tencentInstance, qqparam, qqShareListener);
            }
        });
    }

    @ReactMethod
    public void shareToSession(String param, Callback resultCallback) throws Exception {
        callback = resultCallback;
        Activity activity = getCurrentActivity();
        if (activity == null){
            return;
        }
        ShareUtils.ShareImageTextParam qqparam = getQQParamFromJsonString(param);
        if (qqparam == null){
            return;
        }
        // Called directly rather than posted to the UI thread, with the shared wxapi; the session
        // scene is the only difference from shareToTimeline.
        ShareUtils.shareWXWebpageObject2Wx(qqparam, SendMessageToWX.Req.WXSceneSession, wxapi);
    }

    @ReactMethod
    public void shareToTimeline(String param, Callback resultCallback) {
        callback = resultCallback;
        Activity activity = getCurrentActivity();
        if (activity == null){
            return;
        }
        ShareUtils.ShareImageTextParam qqparam = getQQParamFromJsonString(param);
        if (qqparam == null){
            return;
        }
        // Uses the timeline scene; nothing is sent to the callback on success.
        ShareUtils.shareWXWebpageObject2Wx(qqparam, SendMessageToWX.Req.WXSceneTimeline, wxapi);
    }

    @ReactMethod
    public void shareToWeibo(String param, Callback resultCallback) {
        callback = resultCallback;
        Activity activity = getCurrentActivity();
        if (activity == null){
            return;
        }
        // Only the raw JSON is needed here, so unlike the other targets no title key is required.
        JSONObject jsonObject = getObjectFromJsonString(param);
        if (jsonObject == null){
            return;
        }
        WeiboInstance instance = new WeiboInstance();
        iwbapi = instance.getIWBAPI(reactContext);
        // When the Weibo client is missing or the app is not installed, the call ends without
        // invoking the callback.
        if (iwbapi != null && iwbapi.isWBAppInstalled()){
            // The work runs on a new thread because Glide's get waits for the download, for up to
            // five seconds here.
            new Thread(()->{
                // A missing field gives an empty line.
                String message = Objects.toString(jsonObject.getString("title"), "") + "\n" + Objects.toString(jsonObject.getString("description"), "") + "\n#云展网#\n" + Objects.toString(jsonObject.getString("webpageUrl"), "");
                Bitmap bitmap = null;
                try {
                    String thumbImage = jsonObject.getString("thumbImage");
                    if (thumbImage != null && thumbImage.length() > 0){
                        // Loads the image at no more than 1024 by 1024 pixels; the launcher icon
                        // is used for an empty URL and, through the catch, for a timeout or any
                        // load failure.
                        bitmap = Glide.with(activity)
                                .asBitmap()
                                .load(thumbImage)
                                .placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .submit(1024, 1024)
                                .get(5, TimeUnit.SECONDS);
                    }else {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                    }
                }catch (Exception e){
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                }finally {
                    // The finally block runs even if the fallback decode throws, so the share is
                    // still attempted with whatever bitmap was set and the built text.
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageData(bitmap);
                    WeiboMultiMessage multiMessage = new WeiboMultiMessage();
                    multiMessage.imageObject = imageObject;
                    TextObject textObject = new TextObject();
                    textObject.text = message;
                    multiMessage.textObject = textObject;
                    try{
                        iwbapi.shareMessage(activity, multiMessage, false);
                    }catch (Exception shareException){
                        // A share failure is only recorded under the weibo key in storage; the
                        // callback is not told.
                        WcStorageUtils.saveString("weibo", shareException.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * 获取分享所需要的图文参数对象
     */
    private ShareUtils.ShareImageTextParam getQQParamFromJsonString(String param){
        // The helper has already reported any parse failure to the callback.
        JSONObject jsonObject = getObjectFromJsonString(param);
        if (jsonObject == null){
            return null;
        }
        ShareUtils.ShareImageTextParam qqparam = new ShareUtils.ShareImageTextParam();
        JSONObject result = new JSONObject();
        result.put("code", "FAIL");
        // title is the only required key; it is checked with containsKey, so a title present as
        // null passes.
        if (!jsonObject.containsKey("title")){
            result.put("msg", "title is null");
            callback.invoke(result.toJSONString());
            return null;
        }
        qqparam.setTitle(jsonObject.getString("title"));
        if (jsonObject.containsKey("description")){
            qqparam.setDescription(jsonObject.getString("description"));
        }
        if (jsonObject.containsKey("webpageUrl")){
            qqparam.setWebpageUrl(jsonObject.getString("webpageUrl"));
        }
        if (jsonObject.containsKey("thumbImage")){
            qqparam.setThumbImage(jsonObject.getString("thumbImage"));
        }
        if (jsonObject.containsKey("shareToQqAppName")){
            qqparam.setShareBackToAppName(jsonObject.getString("shareToQqAppName"));
        }else {
            // Without shareToQqAppName, the app's own name from resources is used.
            qqparam.setShareBackToAppName(reactContext.getResources().getString(R.string.app_name));
        }
        // The activity is read again here, after the caller's null check.
        qqparam.setActivity(getCurrentActivity());
        qqparam.setContext(reactContext);
        return qqparam;
    }

    /**
     * 根据json字符串获取当前对象
     */
    private JSONObject getObjectFromJsonString(String param){
        JSONObject result = new JSONObject();
        result.put("code", "FAIL");

        // Each error invokes the callback once with code FAIL, e.g. {"code":"FAIL","msg":"PARAM iS
        // NULL"}, and returns null; callers must set callback before calling.
        if (param == null || param.length() < 1){
            result.put("msg", "PARAM iS NULL");
            callback.invoke(result.toJSONString());
            return null;
        }
        JSONObject jsonObject;
        try{
            jsonObject = JSON.parseObject(param);
        }catch (Exception e){
            result.put("msg", "PARAM_ERROR");
            result.put("detail", e.getMessage());
            callback.invoke(result.toJSONString());
            return null;
        }
        return jsonObject;
    }
}
