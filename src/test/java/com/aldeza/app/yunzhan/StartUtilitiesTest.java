/*
 * Tests of the start-time helpers and the permissions module. Analytics SDKs start only when their
 * key was saved, and lifecycle calls are forwarded to the app-log SDK. The permission module
 * answers check and request calls. Keys are written to shared preferences before launch. SDK
 * activity is read from Robolectric's log under each SDK's tag, and permission requests from the
 * activity's shadow.
 */
package com.aldeza.app.yunzhan;

import static com.aldeza.app.yunzhan.TestSupport.launch;
import static com.aldeza.app.yunzhan.TestSupport.logs;
import static com.aldeza.app.yunzhan.TestSupport.reactContext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldeza.app.yunzhan.TestSupport.Reply;
import com.aldeza.app.yunzhan.module.WcPermissionsModule;
import com.aldeza.app.yunzhan.utils.PermissionsUtils;
import com.aldeza.app.yunzhan.utils.WcRangersapplogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartUtilitiesTest {
    /**
     * The Robolectric application, whose preferences and permission grants the launched activity
     * also sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private void store(String file, String value) {
        // commit writes synchronously, so the value is already stored when the test launches the
        // activity.
        app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString("INIT_KEY", value).commit();
    }

    private WcPermissionsModule permissions(ActivityController<MainActivity> controller) {
        return (WcPermissionsModule) reactContext(controller).getNativeModule("WcPermissionsModule");
    }

    /**
     * Returns the last answer the module gave, or null if it never called back.
     */
    private String check(WcPermissionsModule module, String type) {
        Reply reply = new Reply();
        module.check(type, reply);
        return reply.last();
    }

    @Test
    public void storedKeysStartAnalyticsAndPassLifecycle() {
        store("SENSOR", "https://sa.example.com/sa");
        store("RANGERSAPPLOG", "app-42");

        // The pause and resume after launch let the test see lifecycle calls being forwarded,
        // beyond the one made at start.
        launch().pause().resume();

        assertEquals(Arrays.asList("startWithConfigOptions https://sa.example.com/sa"), logs("SA.SensorsDataAPI"));
        assertTrue(WcRangersapplogUtils.isInit);
        // init logs the stored id with the build flavour, then each resume and pause reaches
        // AppLog with the activity's simple name.
        assertEquals(Arrays.asList("init app-42 " + BuildConfig.FLAVOR, "onResume MainActivity",
                "onPause MainActivity", "onResume MainActivity"), logs("AppLog"));
    }

    @Test
    public void withoutKeysNoAnalytics() {
        launch().pause().resume();

        assertTrue(logs("SA.SensorsDataAPI").isEmpty());
        // With no key saved, neither SDK starts, isInit stays false and no lifecycle call reaches
        // AppLog.
        assertFalse(WcRangersapplogUtils.isInit);
        assertTrue(logs("AppLog").isEmpty());
    }

    @Test
    public void checkAnswersGrantedStateAndRejectsUnknownType() {
        WcPermissionsModule module = permissions(launch());

        assertEquals("{\"result\":\"false\"}", check(module, "camera"));
        // The camera check needs all three grants, camera plus reading and writing external
        // storage; before them it answers false.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("{\"result\":\"true\"}", check(module, "camera"));
        // An unknown type gets an error object instead of a result.
        assertEquals("{\"error\":\"The type  incorrect\"}", check(module, "bluetooth"));
    }

    @Test
    public void checkNetworkAnswersFromConnectivity() {
        ActivityController<MainActivity> controller = launch();
        WcPermissionsModule module = permissions(controller);
        ConnectivityManager connectivity = controller.get().getSystemService(ConnectivityManager.class);

        // network is answered from the connected state of the active network: connected gives
        // true, and disconnected or no active network gives false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        assertEquals("{\"result\":\"true\"}", check(module, "network"));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        assertEquals("{\"result\":\"false\"}", check(module, "network"));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("{\"result\":\"false\"}", check(module, "network"));
        // Checking network never asks Android for a permission.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void checkWithCallAsksForMissingGroupAndRecordsTime() {
        ActivityController<MainActivity> controller = launch();
        long before = System.currentTimeMillis();

        // With true as the second argument, a missing camera grant returns false and also starts a
        // request.
        assertFalse(PermissionsUtils.check("camera", true));

        PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(1005, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The time of asking is saved in milliseconds under the type's name in the
        // PermissionsUtils preferences, so it must fall between the two clock readings.
        long asked = Long.parseLong(app.getSharedPreferences("PermissionsUtils", Context.MODE_PRIVATE).getString("camera", "0"));
        assertTrue(asked >= before && asked <= System.currentTimeMillis());
    }

    @Test
    public void requestPermissonAsksAndroidForGroup() {
        ActivityController<MainActivity> controller = launch();
        WcPermissionsModule module = permissions(controller);
        Reply reply = new Reply();

        // network needs no grant, so it answers OK and requests nothing.
        module.requestPermisson("network", reply);
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        module.requestPermisson("file", reply);
        PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // file asks for both storage permissions under code 1002 and still answers OK at once,
        // without waiting for a grant result.
        assertEquals(1002, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        module.requestPermisson("gps", reply);

        // Answers arrive in call order: OK, OK, then FAIL with an error for the unknown gps type.
        assertEquals(Arrays.asList("{\"code\":\"OK\"}", "{\"code\":\"OK\"}",
                "{\"code\":\"FAIL\",\"error\":\"The type incorrect\"}"), reply.answers);
    }
}
