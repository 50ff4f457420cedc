/*
 * Shows a web page in a LoadingWebView, with an action-bar title that is either fixed or follows
 * the page. The launch overloads pack title, url and two flags into intent extras, with omitted
 * flags defaulting to false; onCreate reads them back, installs the page listener and loads the
 * url. When no url is supplied, onCreate returns before creating the web view, which is why finish
 * and the lifecycle overrides check it for null before forwarding.
 */
package com.brilalor.todo.main.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.brilalor.todo.main.baseui.BaseActivity;
import com.brilalor.todo.main.setting.item.LoadingWebView;
import com.brilalor.todo.utils.Colors;

public class WebLoadActivity extends BaseActivity {

    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";
    private LoadingWebView mLoadingWebView;
    /**
     * When true, the title comes from page events (loading, the finished page's title, error)
     * instead of the title extra.
     */
    private boolean isDynamicTitle;
    private boolean isNeedOutLoad;
    private String url = "";
    /**
     * Chooses whether a reload upgrades http to https; it is only ever set to false in this class,
     * so onReloadUrl reloads url as stored.
     */
    private boolean isDynamicAddPrefix;
    private static final int FORWARD_ITEM = 0;
    private static final int COPY_URL_ITEM = 1;
    private static final int OPEN_WITH_BROWSER_ITEM = 2;

    @Override
    protected String getActionBarTitle() {
        return "功能列表";
    }

    /**
     * Fixed-title launch, equivalent to passing false for both isDynamicTitle and isNeedOutLoad.
     */
    public static void launch(Activity activity, String title, String url) {
        launch(activity, title, url, false);
    }

    public static void launch(Activity activity, String title, String url, boolean isDynamicTitle) {
        launch(activity, title, url, isDynamicTitle, false);
    }

    /**
     * These extra keys must match the ones onCreate reads, or the values fall back to null and
     * false.
     */
    public static void launch(Activity activity, String title, String url, boolean isDynamicTitle, boolean isNeedOutLoad) {
        Intent intent = new Intent(activity, WebLoadActivity.class);
        intent.putExtra("APP_Definition_INTENT_KEY_WEBLOAD_TITLE", title);
        intent.putExtra("APP_Definition_INTENT_KEY_WEBLOAD_URL", url);
        intent.putExtra("APP_Definition_IS_NEED_OUT_LOAD",isNeedOutLoad);
        intent.putExtra("APP_Definition_INTENT_KEY_WEBLOAD_DYNAMIC_TITLE", isDynamicTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar();
        // hardware acceleration for the web view
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        String title = getIntent().getStringExtra("APP_Definition_INTENT_KEY_WEBLOAD_TITLE");
        isDynamicTitle = getIntent().getBooleanExtra("APP_Definition_INTENT_KEY_WEBLOAD_DYNAMIC_TITLE", false);
        isNeedOutLoad = getIntent().getBooleanExtra("APP_Definition_IS_NEED_OUT_LOAD",false);

        // A fixed title is set only when the caller gave one and did not ask for a dynamic title.
        if (!isDynamicTitle && title != null) {
            setActionTitle(title);
        }

        url = getIntent().getStringExtra("APP_Definition_INTENT_KEY_WEBLOAD_URL");
        // Without a url the activity stays open but shows no web content.
        if (url == null) {
            return;
        }

        mLoadingWebView = new LoadingWebView(this);
        setContentView(mLoadingWebView);

        mLoadingWebView.setOnPageLoadListener(new LoadingWebView.OnPageLoadListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                if (isDynamicTitle) {
                    setActionTitle("加载中…");
                }

            }

            @Override
            public void onPageFinished(WebView view, String url2) {
                if (isDynamicTitle) {
                    // A null page title becomes empty, so the action bar is cleared rather than
                    // left showing the loading text.
                    String title = view.getTitle();
                    if (title == null) {
                        title = "";
                    }

                    setActionTitle(title);
                }
            }

            @Override
            public void onReceivedError(WebView webView) {
                if (isDynamicTitle) {
                    setActionTitle("无法打开");
                }
            }

            // Reloads the stored url, not the url passed to the other callbacks; the https branch
            // runs only while isDynamicAddPrefix is true.
            @Override
            public void onReloadUrl() {
                if (isDynamicAddPrefix) {
                    mLoadingWebView.loadUrl(addUrlPrefixWithHttps(url));
                } else {
                    mLoadingWebView.loadUrl(url);
                }
            }
        });

        url = addUrlPrefixWithHttp(url);

        mLoadingWebView.loadUrl(url);
    }

    private String addUrlPrefixWithHttps(String url) {
        if (isDynamicAddPrefix && url.startsWith(HTTP)) {
            isDynamicAddPrefix = false;
            url = url.replace(HTTP, HTTPS);
        }

        return url;
    }

    /**
     * Clears the upgrade flag and returns the url unchanged.
     */
    private String addUrlPrefixWithHttp(String url) {
        isDynamicAddPrefix = false;
        return url;
    }

    /**
     * Lets the web view wind down before the activity finishes.
     */
    @Override
    public void finish() {
        if (mLoadingWebView != null) {
            mLoadingWebView.onFinish();
        }
        super.finish();
    }


    @Override
    protected void initView() {

        root.setBackgroundColor(Colors.white);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Tears down the web view through its destory method before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        if (mLoadingWebView != null) {
            mLoadingWebView.destory();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mLoadingWebView != null) {
            mLoadingWebView.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mLoadingWebView != null) {
            mLoadingWebView.onResume();
        }
        super.onResume();
    }
}
