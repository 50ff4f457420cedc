/*
 * Takes all behaviour from the library's WXCallbackActivity, adding nothing.
 */
package com.brilalor.todo.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
