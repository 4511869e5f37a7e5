/*
 * Tests of WcPayModule. They cover the WeChat init flag kept in preferences, checks on the order
 * JSON before anything is sent, and the PayReq fields with their defaults. They also cover pay
 * replies that WXPayEntryActivity turns into WechatPayEvent, Alipay failures answered by callback,
 * and a finished Alipay order emitted as AliPayEvent. Requests are read from
 * WXAPIFactory.SENT_REQUESTS and events from TestSupport.events.
 */
package com.aldeza.app.yunzhan.module;

import static com.aldeza.app.yunzhan.TestSupport.await;
import static com.aldeza.app.yunzhan.TestSupport.events;
import static com.aldeza.app.yunzhan.TestSupport.launch;
import static com.aldeza.app.yunzhan.TestSupport.logs;
import static com.aldeza.app.yunzhan.TestSupport.reactContext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldeza.app.fliphtml5.wxapi.WXPayEntryActivity;
import com.aldeza.app.yunzhan.TestSupport;
import com.aldeza.app.yunzhan.TestSupport.Reply;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * An order with the five required fields and no closing brace, so each test can append
     * optional fields before closing it.
     */
    private static final String ORDER = "{\"appid\":\"wxa\",\"mch_id\":\"m1\",\"prepay_id\":\"p1\",\"nonce_str\":\"n1\",\"sign\":\"s1\"";

    private WcPayModule pay;

    @Before
    public void setUp() {
        TestSupport.reset();
        pay = (WcPayModule) reactContext(launch()).getNativeModule("WcPayModule");
    }

    /**
     * Starts WXPayEntryActivity with extras under the WeChat SDK's response keys: command type 5,
     * error code 0 and prepay id p1.
     */
    private static WXPayEntryActivity payReply() {
        Intent reply = new Intent()
                .putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_payresp_prepayid", "p1");
        return Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup().get();
    }

    @Test
    public void initWechatPayStoresFlagSoNextStartCreatesApi() throws Exception {
        Reply reply = new Reply();
        pay.initWechatPay(reply);

        assertEquals("{\"code\":\"OK\"}", reply.last());
        // The flag is stored as "1" under init in the wx_init preferences, which survive the
        // module.
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("wx_init", Context.MODE_PRIVATE).getString("init", null));

        // Later starts, with no new initWechatPay call, must still turn one pay reply into exactly
        // one event.
        launch().destroy();
        launch();
        payReply();
        assertEquals(1, events("WechatPayEvent").size());
    }

    @Test
    public void wechatPayRejectsBadParameters() throws Exception {
        Reply reply = new Reply();
        pay.wechatPay("", reply);
        pay.wechatPay("not json", reply);
        pay.wechatPay("{\"appid\":\"wxa\",\"mch_id\":\"m1\",\"nonce_str\":\"n1\",\"sign\":\"s1\"}", reply);

        // Each rejection answers with a plain message, not JSON, and nothing is sent.
        assertEquals(Arrays.asList("支付参数为空", "支付参数格式错误", "缺少支付参数：prepay_id"), reply.answers);
        assertTrue(WXAPIFactory.SENT_REQUESTS.isEmpty());
    }

    @Test
    public void wechatPaySendsPayReqWithDefaultsOrGivenValues() throws Exception {
        // Seconds read before and after the call bound the default time stamp.
        long before = System.currentTimeMillis() / 1000;
        pay.wechatPay(ORDER + "}", new Reply());
        long after = System.currentTimeMillis() / 1000;
        pay.wechatPay(ORDER + ",\"time_stamp\":\"1700000000\",\"package_value\":\"Sign=Other\"}", new Reply());

        PayReq sent = (PayReq) WXAPIFactory.SENT_REQUESTS.poll();
        // mch_id is sent as partnerId, and package_value defaults to Sign=WXPay when it is absent.
        assertEquals(Arrays.asList("wxa", "m1", "p1", "n1", "s1", "Sign=WXPay"),
                Arrays.asList(sent.appId, sent.partnerId, sent.prepayId, sent.nonceStr, sent.sign, sent.packageValue));
        long timeStamp = Long.parseLong(sent.timeStamp);
        assertTrue(timeStamp >= before && timeStamp <= after);

        PayReq given = (PayReq) WXAPIFactory.SENT_REQUESTS.poll();
        // A given time_stamp and package_value replace the defaults unchanged.
        assertEquals(Arrays.asList("p1", "1700000000", "Sign=Other"),
                Arrays.asList(given.prepayId, given.timeStamp, given.packageValue));
        assertTrue(WXAPIFactory.SENT_REQUESTS.isEmpty());
    }

    @Test
    public void payReplyIsEmittedAsWechatPayEvent() throws Exception {
        pay.initWechatPay(new Reply());
        // An intent with no pay response still finishes the activity but emits nothing.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(events("WechatPayEvent").isEmpty());

        assertTrue(payReply().isFinishing());

        assertEquals(1, events("WechatPayEvent").size());
        JSONObject resp = JSON.parseObject(events("WechatPayEvent").get(0));
        assertEquals(Arrays.asList(0, 5, "p1"),
                Arrays.asList(resp.getIntValue("errCode"), resp.getIntValue("type"), resp.getString("prepayId")));
    }

    @Test
    public void aliPayFailuresReachCallback() throws Exception {
        Reply reply = new Reply();
        // Input that does not decode as Base64 is answered with FAIL and the msg decode error.
        pay.aliPay("A", reply);
        JSONObject decode = JSON.parseObject(reply.last());
        assertEquals(Arrays.asList("FAIL", "decode error"), Arrays.asList(decode.getString("code"), decode.getString("msg")));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // With the active network disconnected, a valid payload is refused with an errMsg.
        pay.aliPay(Base64.encodeToString("order".getBytes(), Base64.DEFAULT), reply);
        assertEquals("{\"code\":\"FAIL\",\"errMsg\":\"网络不可用\"}", reply.last());
    }

    @Test
    public void aliPayOrderResultIsEmitted() throws Exception {
        Reply reply = new Reply();
        pay.aliPay(Base64.encodeToString("app_id=1&biz=book".getBytes(), Base64.DEFAULT), reply);
        // The pay runs on another thread, so the test polls for the event for up to ten seconds.
        await(() -> !events("AliPayEvent").isEmpty());

        // The status comes back as 6001. On this path the callback gets no answer, and PayTask
        // receives the decoded order text.
        assertEquals("6001", JSON.parseObject(events("AliPayEvent").get(0)).getString("resultStatus"));
        assertTrue(reply.answers.isEmpty());
        assertEquals(Collections.singletonList("payV2 app_id=1&biz=book"),
logs("PayTask"));
    }
}
