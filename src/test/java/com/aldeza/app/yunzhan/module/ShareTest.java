/*
 * Robolectric tests that launch MainActivity, take WcShareModule from its React context and check
 * what each share call produces: the activity it starts for QQ, QZone or Weibo, the request put on
 * WXAPIFactory.SENT_REQUESTS for WeChat, the toasts and the callback replies. Apps are marked
 * installed through Robolectric's package manager, and images come from a local HTTP server.
 * Results are fed back to the activity so that they reach the module's listeners. Work queued on
 * the main looper runs only when idle() is called, so tests idle before they read toasts or
 * started activities.
 */
package com.aldeza.app.yunzhan.module;

import static com.aldeza.app.yunzhan.TestSupport.await;
import static com.aldeza.app.yunzhan.TestSupport.launch;
import static com.aldeza.app.yunzhan.TestSupport.reactContext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;

import com.aldeza.app.yunzhan.MainActivity;
import com.aldeza.app.yunzhan.R;
import com.aldeza.app.yunzhan.TestSupport;
import com.aldeza.app.yunzhan.TestSupport.Reply;
import com.aldeza.app.yunzhan.utils.ShareUtils;
import com.aldeza.app.yunzhan.utils.WcBitmap;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * Share parameters as the JSON the module reads; %s becomes thumbImage, and an empty string is
     * passed where no image is wanted. Title T, description D and the webpageUrl are what the
     * assertions below look for.
     */
    private static final String FULL = "{\"title\":\"T\",\"description\":\"D\",\"webpageUrl\":\"https://a.cn/p\",\"thumbImage\":\"%s\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private WcShareModule module;
    /**
     * Set only by serve(), so it stays null in tests that need no images, which is why tearDown
     * checks it.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        TestSupport.reset();
        controller = launch();
        // The module is found under the name it was registered with in the React context, so a
        // different name makes this null and every module call below fails with
        // NullPointerException.
        module = (WcShareModule) reactContext(controller).getNativeModule("WcShareModule");
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton; tearing it down keeps one test's loaded state from
        // reaching the next.
        Glide.tearDown();
        if (server != null) {
            server.stop(0);
        }
    }

    private void install(String packageName) {
        // Only the package name is set, which is enough for the shadow package manager to report
        // the app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Reply initShare() throws Exception {
        Reply reply = new Reply();
        module.initShare(reply);
        // The looper is drained so that work the module posted there has run before the caller
        // reads the reply.
        idle();
        return reply;
    }

    /** A wide noisy JPEG at /big.jpg, still over 32 KB at Glide's 181 px height; other paths 404. */
    private String serve() throws Exception {
        // Seed 1 gives the same 320,000 pixels (1600 by 200) on each run; OR-ing 0xff000000 makes
        // each pixel opaque, and random colours compress poorly, which keeps the JPEG large.
        int[] noise = new Random(1).ints(1600 * 200).map(c -> c | 0xff000000).toArray();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(noise, 1600, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] image = jpeg.toByteArray();
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/big.jpg");
            // A length of -1 tells HttpServer that no body follows, so the 404 sends none; the 200
            // gives the exact image size.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            // Closing the body stream ends the exchange.
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(found ? image : new byte[0]);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Runs the tasks queued on the main looper, including tasks that they post while running.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap decode(byte[] jpeg) {
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private IntentForResult nextStarted() {
        // Takes the next activity started for result and removes it from the shadow's record,
        // returning null when none is left, so two calls never give the same start.
        return shadowOf(controller.get()).getNextStartedActivityForResult();
    }

    private void answer(IntentForResult started, int resultCode, Intent data) {
        // The result is matched to its start by the intent and delivered to the activity, whose
        // onActivityResult passes it on to the React context's listeners; idling lets the toasts
        // that follow appear.
        shadowOf(controller.get()).receiveResult(started.intent, resultCode, data);
        idle();
    }

    @Test
    public void initShareWithoutQqOrWeiboStartsNoShare() throws Exception {
        // With no QQ app installed, init still answers OK and stores the preference, but it shows
        // the not-installed toast.
        assertEquals("{\"code\":\"OK\"}", initShare().last());
        assertEquals("1", app.getSharedPreferences("share_init", Context.MODE_PRIVATE).getString("init", null));
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());

        String share = String.format(FULL, "");
        module.shareToQQ(share, new Reply());
        module.shareToQZone(share, new Reply());
        module.shareToWeibo(share, new Reply());
        idle();
        // Gives any work the module runs off the main thread time to start an activity before the
        // test asserts that none was started.
        Thread.sleep(500);
        assertNull(nextStarted());
    }

    @Test
    public void parameterErrorsReachCallback() throws Exception {
        initShare();
        Reply reply = new Reply();
        // Three bad inputs in order: empty text, text that is not JSON and JSON without a title;
        // the replies are read back by index in that same order.
        module.shareToQQ("", reply);
        module.shareToQQ("not json", reply);
        module.shareToQQ("{\"description\":\"D\"}", reply);

        assertEquals("PARAM iS NULL", JSON.parseObject(reply.answers.get(0)).get("msg"));
        JSONObject notJson = JSON.parseObject(reply.answers.get(1));
        assertEquals("PARAM_ERROR", notJson.get("msg"));
        assertFalse(notJson.getString("detail").isEmpty());
        assertEquals("title is null", JSON.parseObject(reply.answers.get(2)).get("msg"));
        assertNull(nextStarted());
    }

    @Test
    public void qqSharesStartQqAndAnswersToast() throws Exception {
        install("com.tencent.mobileqq");
        initShare();

        module.shareToQQ(String.format(FULL, "https://a.cn/1.jpg"), new Reply());
        idle();
        IntentForResult started = nextStarted();
        assertEquals(10103, started.requestCode);
        assertEquals("com.tencent.mobileqq", started.intent.getPackage());
        Bundle extras = started.intent.getExtras();
        assertEquals("T", extras.getString("title"));
        assertEquals("D", extras.getString("summary"));
        assertEquals("https://a.cn/p", extras.getString("targetUrl"));
        assertEquals("https://a.cn/1.jpg", extras.getString("imageUrl"));
        assertEquals(app.getString(R.string.app_name), extras.getString("appName"));
        answer(started, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // thumbImage holds two URLs, which are split at the comma into the imageUrl list, and
        // shareToQqAppName replaces the app name.
        module.shareToQZone("{\"title\":\"T\",\"thumbImage\":\"https://a.cn/1.jpg,https://a.cn/2.jpg\",\"shareToQqAppName\":\"Q\"}", new Reply());
        idle();
        started = nextStarted();
        assertEquals(Arrays.asList("https://a.cn/1.jpg", "https://a.cn/2.jpg"), started.intent.getStringArrayListExtra("imageUrl"));
        assertEquals("Q", started.intent.getStringExtra("appName"));
        answer(started, Activity.RESULT_CANCELED, new Intent());
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        // The same start is answered a second time to reach the error toast; result code 5 is
        // neither OK nor canceled, and the toast joins it with the error extra.
        answer(started, 5, new Intent().putExtra("error", "denied"));
        assertEquals("分享出错:5-----denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatSharesSendWebpageWithSmallThumbnail() throws Exception {
        String base = serve();
        initShare();

        module.shareToSession(String.format(FULL, base + "/big.jpg"), new Reply());
        // The test blocks on the queue for up to 10 seconds instead of idling; on a timeout, poll
        // gives null and the next line fails.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.poll(10, TimeUnit.SECONDS);
        assertEquals(0, req.scene);
        assertEquals("T", req.message.title);
        assertEquals("D", req.message.description);
        assertEquals("https://a.cn/p", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The 1600 by 200 source must be shrunk to fit in 32 KB, and a width over 48 shows that
        // the served image was used, not the 48 by 48 thumbnail sent when the download fails, as
        // the timeline case below shows.
        assertTrue(req.message.thumbData.length <= 32 * 1024);
        Bitmap thumb = decode(req.message.thumbData);
        assertTrue(thumb.getWidth() > 48);

        module.shareToTimeline(String.format(FULL, base + "/missing.jpg"), new Reply());
        req = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.poll(10, TimeUnit.SECONDS);
        assertEquals(1, req.scene);
        thumb = decode(req.message.thumbData);
        assertEquals(48, thumb.getWidth());
        assertEquals(48, thumb.getHeight());
    }

    @Test
    public void weiboShareStartsWeiboAndAnswerToasts() throws Exception {
        String base = serve();
        install("com.sina.weibo");
        initShare();

        module.shareToWeibo(String.format(FULL, base + "/big.jpg"), new Reply());
        IntentForResult[] started = new IntentForResult[1];
        // The one-element array lets the lambda keep the start it finds, while await keeps polling
        // until one appears.
        await(() -> (started[0] = nextStarted()) != null);
        // The post text is the title, the description, the hashtag and the page URL, one per line.
        assertEquals("T\nD\n#云展网#\nhttps://a.cn/p", started[0].intent.getStringExtra("text"));
        assertTrue(decode(started[0].intent.getByteArrayExtra("image")).getWidth() > 48);

        // The reply intent carries the Weibo SDK action and error code 0, which the module treats
        // as success and logs under the ShareCallback tag.
        answer(started[0], Activity.RESULT_OK, new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").putExtra("_weibo_resp_errcode", 0));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("onComplete", TestSupport.logs("ShareCallback").get(0));
    }

    @Test
    public void bitmapIsLoadedAndCutToLimit() throws Exception {
        String base = serve();
        // getBitmap is called directly here and gives the image at its full 1600 px width, or null
        // for the 404 path.
        Bitmap big = ShareUtils.getBitmap(base + "/big.jpg");
        assertEquals(1600, big.getWidth());
        assertNull(ShareUtils.getBitmap(base + "/missing.jpg"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // resetSize scales the bitmap for the 32 KB limit, and compressing the result at quality
        // 85 must then still stay within that limit.
        WcBitmap.resetSize(big, 32 * 1024).compress(Bitmap.CompressFormat.JPEG, 85, out);
        assertTrue(out.size() <= 32 * 1024);
    }
}
