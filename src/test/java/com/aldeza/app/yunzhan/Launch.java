/*
 * A walk-through that asserts nothing: it starts MainActivity under Robolectric and prints the
 * application class and label, the splash's view tree with sizes, the React main component and the
 * class behind each native module. It then calls the splash module's hide as JS would and prints
 * whether the splash still shows. It fails only if some step throws.
 */
package com.aldeza.app.yunzhan;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;
import com.aldeza.app.yunzhan.module.SplashScreenModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does (README: mvn -B test -Dtest=Launch) and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // Called here directly rather than from @Before, so that static state left by earlier
        // tests in the same run is cleared.
        TestSupport.reset();
        ActivityController<MainActivity> controller = TestSupport.launch();
        MainActivity activity = controller.get();
        ReactContext context = TestSupport.reactContext(controller);
        Dialog splash = ShadowDialog.getLatestDialog();

        System.out.println("app: " + activity.getApplication().getClass().getName() + ", label " + activity.getTitle());
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("splash showing: " + splash.isShowing());
        print(splash.findViewById(android.R.id.content), "  ");
        System.out.println("React main component: " + activity.getMainComponentName());
        for (String name : new String[]{"AppInfo", "WcPayModule", "WcPermissionsModule", "WcShareModule", "SplashScreen"}) {
            System.out.println("  native module " + name + ": " + context.getNativeModule(name).getClass().getName());
        }
        ((SplashScreenModule) context.getNativeModule("SplashScreen")).hide();
        System.out.println("JS called SplashScreen.hide; splash showing: " + splash.isShowing());
    }

    /**
     * Prints one line per view, depth first, with two more spaces of indent for each level.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
