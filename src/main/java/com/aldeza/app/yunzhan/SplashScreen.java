/*
 * Shows a full-screen, non-cancelable splash dialog over an activity and keeps it in one static
 * field. hide dismisses that dialog and clears the field, and each show replaces the stored
 * reference.
 */
package com.aldeza.app.yunzhan;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {

    private static Dialog mSplashDialog;

    public static void show(final Activity activity) {
        mSplashDialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        mSplashDialog.setContentView(R.layout.fliphtml5_splash);
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();
    }

    public static void hide(Activity activity) {
        if (mSplashDialog != null) {
            mSplashDialog.dismiss();
            mSplashDialog = null;
        }
    }
}
