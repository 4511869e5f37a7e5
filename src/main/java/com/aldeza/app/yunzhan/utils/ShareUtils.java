/*
 * Builds share requests for QQ, QQ zone and WeChat from a ShareImageTextParam and hands them to
 * the matching SDK objects. The QQ path keeps one lazily created Tencent instance and one
 * IUiListener in static fields: getQQshareInstance creates the instance, drops it again when QQ is
 * missing, and makes sure the listener exists, so callers usually get both from here before
 * calling shareImageText2QQ or shareImageText2Qzone. The WeChat path loads the thumbnail on a
 * background thread with Glide and sends the request from that thread. getBitmap is a plain HTTP
 * image download, and the two builder classes only collect fluent settings.
 */
package com.aldeza.app.yunzhan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.aldeza.app.yunzhan.BaseUiListener;
import com.aldeza.app.yunzhan.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * QQ分享用的参数类也就这里面，后续如果增加分享数据类型的话，直接填加相应的字段即可，不建议创建新的内聚类
 */
public class ShareUtils {
    /**
     * Created once by initQQshareListener and reused by every later getter call; the first Context
     * supplied decides which BaseUiListener constructor is used.
     */
    private static IUiListener  qqShareListener;
    /**
     * Null until getQQshareInstance succeeds; set back to null when QQ is not installed, so the
     * next call tries again.
     */
    private static Tencent      tencentInstance;


    /**
     * 分享配置类
     */
    public static class ShareImageTextParam {
        /**
         * 上下文对象
         */
        private Context  context;
        /**
         * 上下文对象
         */
        private Activity activity;
        /**
         * 标题
         */
        private String   title;
        /**
         * 简介
         */
        private String   description;
        /**
         * 缩略图， 最大 32k
         */
        private String   thumbImage          = "https://images.sample-host.example/web/images/nav_logo_big.jpg";
        /**
         * 点击分享链接后，跳转的页面。
         */
        private String   webpageUrl;
        /**
         * 当通过QQ分享的时候，点击分享链接，可以进入指定的app页面，以此分享回去需要此参数。需要在app本身的注册上加入参数
         */
        private String   shareBackToAppName;
        private String   transaction;

        public ShareImageTextParam() {

        }

        /**
         * Leaves context and activity unset; the QQ methods pass activity to the SDK and the
         * WeChat method loads resources through context, so set them with the six-argument
         * constructor or the setters before sharing.
         */
        public ShareImageTextParam(String title, String description, String thumbImage, String webpageUrl) {
            this.title = title;
            this.description = description;
            this.thumbImage = thumbImage;
            this.webpageUrl = webpageUrl;
        }

        public ShareImageTextParam(Context context, Activity activity, String title, String description, String thumbImage, String webpageUrl) {
            // Delegates the four text fields to the other constructor, then adds the two Android
            // objects.
            this(title, description, thumbImage, webpageUrl);
            this.context = context;
            this.activity = activity;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumbImage() {
            return thumbImage;
        }

        public void setThumbImage(String thumbImage) {
            this.thumbImage = thumbImage;
        }

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public void setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
        }

        public String getShareBackToAppName() {
            return shareBackToAppName;
        }

        public void setShareBackToAppName(String shareBackToAppName) {
            this.shareBackToAppName = shareBackToAppName;
        }
    }


    public static void shareImageText2QQ(Tencent tencent, ShareImageTextParam param, IUiListener iUiListener) {
        /**
         * 防止因为没有安装软件，获取分享实例的时候出现空指针
         */
        if (tencent == null) {
            // Returns without touching iUiListener, so a caller passing the null from
            // getQQshareInstance receives no result at all.
            return;
        }
        final Bundle bundle = new Bundle();
        // req_type 1 is the image-and-text share type; here thumbImage is sent as a single URL
        // string, unlike the zone variant, which sends a list.
        bundle.putInt("req_type", 1);
        bundle.putString("title", param.getTitle());
        bundle.putString("summary", param.getDescription());
        bundle.putString("targetUrl", param.getWebpageUrl());
        bundle.putString("imageUrl", param.getThumbImage());
        bundle.putString("appName", param.getShareBackToAppName());
        tencent.shareToQQ(param.getActivity(), bundle, iUiListener);
    }

    /**
     * 分享到QQ空间
     *
     * @param tencent
     * @param param
     * @param iUiListener
     */
    public static void shareImageText2Qzone(Tencent tencent, ShareImageTextParam param, IUiListener iUiListener) {
        if (tencent == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl", param.getWebpageUrl());
        //分享的标题。
        bundle.putString("title", param.getTitle());
        //分享的消息摘要。
        bundle.putString("summary", param.getDescription());
        //分享方式-图文
        bundle.putInt("req_type", 1);
        //分享的图片，以逗号分隔的多张图片地址转为ArrayList<String>传入
        ArrayList<String> imageUrls = new ArrayList<>();
        // The thumbnail string is split on commas, so "a.jpg,b.jpg" becomes a two-item list and a
        // single URL becomes a one-item list.
        String[] imageUrlS = param.getThumbImage().split(",");
        for (String url : imageUrlS) {
            imageUrls.add(url);
        }
        bundle.putStringArrayList("imageUrl", imageUrls);
        bundle.putString("appName", param.getShareBackToAppName());
        tencent.shareToQzone(param.getActivity(), bundle, iUiListener);
    }

    /**
     * QQshareInstance 是单例的对象，不要在方法结束的时候进行关闭操作
     *
     * @param context
     * @return
     */
    public static Tencent getQQshareInstance(Context context) {
        if (tencentInstance == null) {
            // The app id is read from the qq_share_app_id string resource.
            tencentInstance = Tencent.createInstance(context.getResources().getString(R.string.qq_share_app_id), context);
            if (!tencentInstance.isQQInstalled(context)) {
                Toast.makeText(context, "您还没有安装QQ", Toast.LENGTH_SHORT).show();
                // Discarded so that a later call, once QQ is installed, creates the instance
                // afresh; callers must handle the null.
                tencentInstance = null;
                return null;
            } else {
                // Runs only right after a successful creation, not on later calls that reuse the
                // instance.
                Tencent.setIsPermissionGranted(true);
            }
        }
        // Runs on every call but builds the listener only the first time, so the Context from the
        // first call is the one the listener keeps.
        initQQshareListener(context);
        return tencentInstance;
    }

    /**
     * 初始化QQ分享监听器，当已经存在了分享监听器对象的时候，不再重复创建
     *
     * @param context
     */
    public static void initQQshareListener(Context context) {
        if (qqShareListener == null) {
            if (context != null) {
                qqShareListener = new BaseUiListener(context);
            } else {
                qqShareListener = new BaseUiListener();
            }
        }
    }

    public static IUiListener getQQshareListener() {
        // With null, a listener not yet created is built with BaseUiListener's no-argument
        // constructor.
        initQQshareListener(null);
        return qqShareListener;
    }

    public static IUiListener getQQshareListener(Context context) {
        initQQshareListener(context);
        return qqShareListener;
    }

    /**
     * 分享网页到微信，缩略图在子线程中加载后再发送请求
     */
    public static void shareWXWebpageObject2Wx(final ShareImageTextParam param, int wxShareScene, IWXAPI iwxapi) {
        // Without an API object nothing is sent and no thread is started.
        if (iwxapi == null) {
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = param.getWebpageUrl();
        final WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = param.getTitle();
        msg.description = param.getDescription();
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = wxShareScene;
        // futureTarget.get() blocks until Glide finishes, so loading runs off the calling thread,
        // and sendReq is also called from this background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // sqrt(32 * 1024) is about 181.02, cast to 181, so Glide is asked for a 181 by
                    // 181 target; 32 * 1024 matches the 32k thumbnail limit noted on thumbImage.
                    double sqrt = Math.sqrt(32 * 1024);
                    Bitmap bitmap = null;
                    FutureTarget<Bitmap> futureTarget = Glide.with(param.getContext())
                            .asBitmap()
                            .load(param.getThumbImage())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .submit((int) sqrt, (int) sqrt);
                    if (futureTarget != null) {
                        bitmap = futureTarget.get();
                        // The loaded bitmap then goes through WcBitmap.resetSize with the same 32
                        // * 1024 figure.
                        bitmap = WcBitmap.resetSize(bitmap, 32 * 1024);
                    }
                    // If nothing was loaded, the launcher icon is used as the thumbnail.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(param.getContext().getResources(), R.mipmap.ic_launcher);
                    }
                    msg.setThumbImage(bitmap);
                } catch (Exception e) {
                    // Any failure while loading, such as a failed or interrupted get, also falls
                    // back to the launcher icon.
                    msg.setThumbImage(BitmapFactory.decodeResource(param.getContext().getResources(), R.mipmap.ic_launcher));
                } finally {
                    // Inside finally, so the request is sent whether or not the thumbnail loaded.
                    req.message = msg;
                    iwxapi.sendReq(req);
                }
            }
        }).start();
    }

    public static Bitmap getBitmap(String netUrl) throws Exception {
        URL url = new URL(netUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // The 5000 ms limit applies to connecting; reading uses the connection's default.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            // Only status 200 is decoded; any other code gives null, as does a body that
            // BitmapFactory cannot decode.
            if (conn.getResponseCode() == 200) {
                try (InputStream inputStream = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            }
            return null;
        } finally {
            // Runs on every path, including the return from inside the try, after the stream
            // itself has been closed.
            conn.disconnect();
        }
    }

    /**
     * 分享到QQ的参数配置类
     */
    public static final class Share2QQBuilder {
        private String            qqShareBackName;
        private String            qqShareImageUrl;
        private ArrayList<String> qqShareImageUrls;
        private String            qqShareSummary;
        /**
         * Starts with a fixed default title until qqShareTitleBuild replaces it.
         */
        private String            qqShareTitle         = "示例应用";
        private Context           context;
        private Activity          activity;
        private String            qqShareChickUrl;

        /**
         * Each ...Build method stores one value and returns this, so the settings can be chained
         * after this constructor.
         */
        public Share2QQBuilder(Context context, Activity activity, String qqShareChickUrl) {
            this.context = context;
            this.activity = activity;
            this.qqShareChickUrl = qqShareChickUrl;
        }

        public Share2QQBuilder qqShareChickUrlBuild(String qqShareChickUrl) {
            this.qqShareChickUrl = qqShareChickUrl;
            return this;
        }

        public Share2QQBuilder qqShareTitleBuild(String qqShareTitle) {
            this.qqShareTitle = qqShareTitle;
            return this;
        }

        public Share2QQBuilder qqShareSummaryBuild(String qqShareSummary) {
            this.qqShareSummary = qqShareSummary;
            return this;
        }

        public Share2QQBuilder qqShareImageUrlBuild(String qqShareImageUrl) {
            this.qqShareImageUrl = qqShareImageUrl;
            return this;
        }

        public Share2QQBuilder qqShareImageUrlsBuild(ArrayList<String> qqShareImageUrls) {
            this.qqShareImageUrls = qqShareImageUrls;
            return this;
        }

        public Share2QQBuilder qqShareBackNameBuild(String qqShareBackName) {
            this.qqShareBackName = qqShareBackName;
            return this;
        }
    }

    /**
     * 分享到微信的参数配置类
     */
    public static final class Share2WxBuilder {
        private Context context;
        private String  wxShareTitle       = "示例应用";
        private String  wxShareDescription;
        private String  wxShareImageUrl;
        private String  wxShareChickUrl;
        /**
         * Captured when the builder is created, as milliseconds in decimal text, unless
         * wxShareTransactionBuild replaces it.
         */
        private String  wxShareTransaction = System.currentTimeMillis() + "";
        /**
         * Defaults to the chat-session scene; another SendMessageToWX.Req scene constant can be
         * set through wxShareSceneBuild.
         */
        private int     wxShareScene       = SendMessageToWX.Req.WXSceneSession;

        public Share2WxBuilder(Context context, String wxShareChickUrl) {
            this.context = context;
            this.wxShareChickUrl = wxShareChickUrl;
        }

        public Share2WxBuilder wxShareTitleBuild(String wxShareTitle) {
            this.wxShareTitle = wxShareTitle;
            return this;
        }

        public Share2WxBuilder wxShareDescriptionBuild(String wxShareDescription) {
            this.wxShareDescription = wxShareDescription;
            return this;
        }

        public Share2WxBuilder wxShareImageUrlBuild(String wxShareImageUrl) {
            this.wxShareImageUrl = wxShareImageUrl;
            return this;
        }

        public Share2WxBuilder wxShareTransactionBuild(String wxShareTransaction) {
            this.wxShareTransaction = wxShareTransaction;
            return this;
        }

        public Share2WxBuilder wxShareSceneBuild(int wxShareScene) {
            this.wxShareScene = wxShareScene;
            return this;
        }
    }
}
