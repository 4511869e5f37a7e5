package com.aldeza.app.fliphtml5.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldeza.app.yunzhan.module.WcPayModule;

/**
 * WeChat returns pay results to this activity of the application id's wxapi package.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WcPayModule.handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WcPayModule.handleIntent(intent);
        finish();
    }
}
