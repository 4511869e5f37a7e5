/*
 * Robolectric tests of what a start of MainActivity leaves in place: the splash and its icon, the
 * five native modules, deep-link events sent to JS, hiding the splash, and the AppInfo constants.
 * Each test clears static state, then launches through TestSupport, and reads results from the
 * newest dialog and from logged device events.
 */
package com.aldeza.app.yunzhan;

import static com.aldeza.app.yunzhan.TestSupport.events;
import static com.aldeza.app.yunzhan.TestSupport.launch;
import static com.aldeza.app.yunzhan.TestSupport.reactContext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactContext;
import com.aldeza.app.yunzhan.module.AppInfo;
import com.aldeza.app.yunzhan.module.SplashScreenModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Robolectric keeps static fields from one test to the next, so the old splash dialog, pay
        // modules and other shared state are cleared first.
        TestSupport.reset();
    }

    /**
     * Goes from the splash's content view to its first child layout, then to that layout's first
     * child, an ImageView, and returns the resource id the drawable was created from.
     */
    private static int iconOf(Dialog splash) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(((ImageView) layout.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsSplashAndRegistersModules() {
        ActivityController<MainActivity> controller = launch();
        ReactContext context = reactContext(controller);

        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertEquals(R.mipmap.ic_launcher, iconOf(splash));
        // Each name must resolve to a module that reports that same name, which shows
        // WcReactPackage registered all five.
        for (String name : Arrays.asList("AppInfo", "WcPayModule", "WcPermissionsModule", "WcShareModule", "SplashScreen")) {
            assertEquals(name, context.getNativeModule(name).getName());
        }
        // SplashScreenModule.hide depends on this current activity being the launched one.
        assertSame(controller.get(), context.getCurrentActivity());
        assertEquals("yunzhan", controller.get().getMainComponentName());
    }

    @Test
    public void openByLinkIsEmittedOnceThenCleared() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yunzhan://book/1"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        // Advances the main looper by three seconds so that delayed posts run before events are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Collections.singletonList("yunzhan://book/1"), events("handleOpenApp"));
        // The link is cleared from the intent once it is sent, so a later pass over the same
        // intent finds no data.
        assertNull(controller.get().getIntent().getData());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/b/2")));
        // A second link that arrives through onNewIntent has been sent by the time the activity is
        // resumed again, and it follows the first in order.
        controller.pause().resume();
        assertEquals(Arrays.asList("yunzhan://book/1", "https://example.com/b/2"), events("handleOpenApp"));
    }

    @Test
    public void viewIntentWithoutDataEmitsNothing() {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(events("handleOpenApp").isEmpty());
    }

    @Test
    public void splashHideDismissesOnce() {
        SplashScreenModule splashModule = (SplashScreenModule) reactContext(launch()).getNativeModule("SplashScreen");
        Dialog splash = ShadowDialog.getLatestDialog();

        splashModule.hide();
        assertFalse(splash.isShowing());
        // A second hide, after the dialog is already gone, must leave it dismissed without
        // throwing.
        splashModule.hide();
        assertFalse(splash.isShowing());
    }

    @Test
    public void flavourSplashShowsItsLayoutUntilHidden() {
        MainActivity activity = launch().get();
        // The flavour package has its own SplashScreen and launcher icon. Showing it on the
        // running activity gives a new dialog with that icon, which its own hide dismisses.
        com.aldeza.app.fliphtml5.SplashScreen.show(activity);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertEquals(com.aldeza.app.fliphtml5.R.mipmap.ic_launcher, iconOf(splash));

        com.aldeza.app.fliphtml5.SplashScreen.hide(activity);
        assertFalse(splash.isShowing());
    }

    @Test
    public void appInfoConstants() {
        AppInfo appInfo = (AppInfo) reactContext(launch()).getNativeModule("AppInfo");
        Map<String, Object> constants = appInfo.getConstants();

        // ENVIRONMENT is expected as a fixed string, while the other four constants must match
        // BuildConfig of the build under test.
        assertEquals("fliphtml5", constants.get("ENVIRONMENT"));
        assertEquals(BuildConfig.VERSION_NAME, constants.get("VERSION_NAME"));
        assertEquals(BuildConfig.VERSION_CODE, constants.get("VERSION_CODE"));
        assertEquals(BuildConfig.APPLICATION_ID, constants.get("APPLICATION_ID"));
        assertEquals(BuildConfig.BUILD_TYPE, constants.get("BUILD_TYPE"));
    }
}
