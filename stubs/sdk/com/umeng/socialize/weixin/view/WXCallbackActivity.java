package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity of the Umeng share SDK, the
 * activity WeChat calls back into. No WeChat answer reaches the stand-in, so it just closes.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once; Umeng's handles WeChat's response first.
        finish();
    }
}
