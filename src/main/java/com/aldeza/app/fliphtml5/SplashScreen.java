/*
 * Shows a full-screen splash dialog that the user cannot cancel, keeping it in one static field so
 * that hide dismisses whichever dialog show last opened.
 */
package com.aldeza.app.fliphtml5;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {
    private static Dialog mSplashDialog;

    /*
       悬空
     */
    public static void show(Activity activity){
        mSplashDialog=new Dialog(activity,R.style.Dialog_Fullscreen);
        mSplashDialog.setContentView(R.layout.fliphtml5_splash);
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();
    }

    /*
      移除
     */
    public static void hide(Activity activity){
        if(mSplashDialog!=null){
            mSplashDialog.dismiss();
            // Clearing the field makes a repeated hide do nothing and drops the reference to the
            // dismissed dialog.
            mSplashDialog=null;
        }
    }
}
