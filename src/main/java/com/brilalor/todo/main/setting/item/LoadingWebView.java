/*
 * Wraps a WebView in a RelativeLayout, with a thin progress strip along the top, a 20-second load
 * timeout and a tap-to-retry error panel. Page events from the WebViewClient drive the shared
 * flags isLoadError and isLoadSuccess. onPageStarted clears them, starts the progress loop and
 * arms a Timer. A load error, a failing title or the timeout sets isLoadError, and onPageFinished
 * then either runs the strip to 100 or shows the error panel. The timeout fires on a Timer thread,
 * moves to the UI thread through UiHandlers, then messages TimeoutHandler. The hosting Context
 * must be a WebLoadActivity, and onFinish and destory should be called when the host goes away.
 */
package com.brilalor.todo.main.setting.item;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.setting.WebLoadActivity;
import com.brilalor.todo.utils.Colors;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.ToastUtil;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiConsumer;

public class LoadingWebView extends RelativeLayout {

    private WebView webView;
    private View   progressBar;
    /**
     * Cast from the constructor's Context. It is used to set the action-bar title and to start
     * activities for non-web links.
     */
    private WebLoadActivity activity;



    private OnPageLoadListener mOnPageLoadListener;
    private View emptyView;
    /**
     * Set by onReceivedError, by a failing title or by the timeout, and cleared only in
     * onPageStarted, so the value survives until onPageFinished of the same load reads it.
     */
    private boolean isLoadError = false;

    /**
     * Created on the thread that builds the view, which is normally the main thread, so timeout
     * messages are handled there. It holds the view only through a weak reference.
     */
    private final Handler handler = new TimeoutHandler(this);

    /**
     * Milliseconds after onPageStarted at which the timeout checks the load. If page progress is
     * still below 60 at that point, the load counts as failed.
     */
    private static final int    TIMEOUT     = 20000;
    private static final String HTTP_SCHEME = "http";

    private Timer timer;
    private TimeoutTask timeoutTask;

    public LoadingWebView(Context context) {
        this(context, null);
    }

    public LoadingWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Any other Context type, such as an application context, makes this cast throw
        // ClassCastException.
        activity = ((WebLoadActivity) context);
        setBackgroundColor(0xFFFFFFFF);
        // The WebView is added before the progress strip, so the strip is drawn above the page.
        init(context);
    }

    private void addProgressBar(Context context) {
        progressBar = new View(context);
        progressBar.setBackground (UiUtil.getDrawable(Colors.mainThemeColor));
        // The strip starts at zero width and is 2dp tall; setProgress widens it as the load
        // advances.
        LayoutParams progressParams = new LayoutParams(UiUtil.dip2px(0), UiUtil.dip2px(2));
        progressParams.addRule(ALIGN_PARENT_TOP);
        addView(progressBar, progressParams);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void addWebView(Context context) {
        // A new WebView is built only when the field is null, which is the case on first init and
        // after a retry tap.
        if (webView == null)
            initWebView(context);
        addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Blanks the page and stops loading, then wipes cookies, saved credentials, SSL choices, form
     * data, cache and history. The WebView is left empty but not destroyed.
     */
    private void clearWebView() {
        webView.loadUrl("");
        webView.resumeTimers();
        webView.stopLoading();
        CookieManager.getInstance().removeAllCookie();

        // WebViewDatabase is per application, so these credential clears affect every WebView in
        // the process.
        WebViewDatabase.getInstance(YushuApplication.getSharedContext()).clearUsernamePassword();
        WebViewDatabase.getInstance(YushuApplication.getSharedContext()).clearHttpAuthUsernamePassword();
        webView.clearSslPreferences();

        webView.clearFormData();
        webView.clearMatches();
        webView.clearCache(true);
        webView.clearView();
        webView.clearHistory();

        //	清除资源
        webView.clearDisappearingChildren();

        //	释放内存
        webView.freeMemory();
    }

    /**
     * Builds the retry panel: an image above a grey "tap to reload" label, centred horizontally
     * 100dp below the top.
     */
    private View getErrorView() {
        LinearLayout errorView = new LinearLayout(getContext());
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorView.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UiUtil.dip2px(100);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_HORIZONTAL);
        errorView.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.url_load_error);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView retryTextView = new TextView(getContext());
        retryTextView.setText("点击重新加载");
        retryTextView.setTextColor(Color.parseColor("#a3a3a3"));
        retryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        retryTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        errorView.addView(imageView);
        errorView.addView(retryTextView);
        // A tap anywhere on the panel hides it and restarts the strip from 0. It then discards the
        // old WebView and builds a fresh one with the same settings. After 1.5 s it asks the
        // listener to load again, because the URL is held by the listener and not here.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }

                if (progressBar != null) {
                    // Only the counter is reset here; the loop itself restarts when the reloaded
                    // page fires onPageStarted.
                    progressBar.setVisibility(VISIBLE);
                    startProgress = 0;
                }

                activity.setActionTitle("加载中…");
                // The old WebView is removed from the layout but not destroyed. Setting the field
                // to null makes addWebView create a replacement.
                LoadingWebView.this.removeView(webView);
                webView = null;
                LoadingWebView.this.addWebView(getContext());
                UiHandlers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPageLoadListener != null) {
                            mOnPageLoadListener.onReloadUrl();
                        }
                    }
                },1500);


            }
        });
        return errorView;
    }

    /**
     * Each run advances the strip by 1 up to 85. After onPageFinished marks success, each run adds
     * 2 instead, capped at 100. At 85 without success the value holds, and setProgress reposts the
     * runnable, so the loop keeps polling every delayTime ms. With delayTime 150, reaching 85
     * takes 85 runs, about 12.75 s. After success at delay 90, the steps 85→87…99→101 (clamped to
     * 100) take 8 runs, about 0.72 s.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            if (startProgress < 85) {
                startProgress += 1;
            } else if (isLoadSuccess) {
                startProgress += 2;
            } else {
                UiHandlers.removeCallback(progressRunnable);
            }
            if (startProgress > 100) {
                startProgress = 100;
            }
            setProgress(startProgress);
        }
    };

    public  boolean fristBuy =true;
    public long loadTime= System.currentTimeMillis();


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init(Context context) {
        addWebView(context);
        addProgressBar(context);
    }

    private void initWebView(Context context) {
        webView = new WebView(context);
        webView.setBackgroundColor(Colors.clear);

        setWebViewProperty();
    }

    private boolean isLoadSuccess;

    private int delayTime = 0;
    private String originalUserAgent = "";
    private int startProgress =0 ;

    /**
     * The hardware layer is applied only while originalUserAgent is null or empty. This method is
     * called after every finished page.
     */
    private void setLayerType() {
        if(webView == null){
            return ;
        }
        if (Strings.isNullOrEmpty(originalUserAgent)) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Width is the screen width divided by 100 in integer math, then multiplied by progress. A
     * 1080 px screen gives 10 px per step, so 100 means 1000 px. At 100 the strip hides and the
     * loop stops. Any other value reposts progressRunnable after delayTime ms, and that repost is
     * what keeps the loop running.
     */
    private void setProgress(int progress) {
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.width = (UiUtil.getScreenWidth()) / 100 * progress;

        progressBar.setLayoutParams(layoutParams);
        progressBar.invalidate();
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
            UiHandlers.removeCallback(progressRunnable);
        } else {
            UiHandlers.postDelayed(progressRunnable, delayTime);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void setWebViewProperty() {
        Log.d("test", "setWebViewProperty");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // 启用 DOM storage
        webView.getSettings().setDomStorageEnabled(true);

        // The cache starts cleared and disabled. loadUrl(url, true) can switch it to cache-first.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //是否允许 JS 自动打开新的窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //允许混合 http 和 https 内容
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // originalUserAgent is assigned only when the settings' agent string is null or empty.
        if (webView.getSettings() != null && Strings.isNullOrEmpty(webView.getSettings().getUserAgentString())) {
            originalUserAgent = webView.getSettings().getUserAgentString();
        }

        // The custom agent embeds the Android release and the app version returned by
        // Util.getVersion.
        String userAgent = "Mozilla/5.0 (android: " + Build.VERSION.RELEASE + " yushu: " + Util.getVersion() + ") " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/55.0.2883.91 Mobile Safari/537.36";

        webView.getSettings().setUserAgentString(userAgent);
        // file: URLs may load, but scripts inside them cannot read other file: URLs or content
        // from any origin.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressLint ("NewApi")
            public void onPageFinished(WebView webView, String url) {
                // Success here means only that no error was recorded since onPageStarted. A failed
                // page stops the strip and may show the panel. Otherwise the loop speeds up to 90
                // ms steps and runs on to 100.
                isLoadSuccess = !isLoadError;

                if (!isLoadSuccess) {
                    progressBar.setVisibility(View.GONE);
                    UiHandlers.removeCallback(progressRunnable);
                    showErrorPage();
                } else {
                    delayTime = 90;
                    UiHandlers.post(progressRunnable);
                }
                LoadingWebView.this.webView.setBackgroundColor(Colors.clear);
                setLayerType();

                if (mOnPageLoadListener != null) {
                    mOnPageLoadListener.onPageFinished(webView, url);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Both flags are cleared first, so a failure from an earlier load does not carry
                // into this one.
                isLoadError = false;
                isLoadSuccess = false;
                progressBar.setVisibility(View.VISIBLE);
                // Sets the 150 ms step and starts the progress loop.
                updateProgress();
                LoadingWebView.this.webView.setVisibility(View.VISIBLE);
                if (emptyView != null) emptyView.setVisibility(View.GONE);

                if (mOnPageLoadListener != null) {
                    mOnPageLoadListener.onPageStarted(webView, url, bitmap);
                }


                // The previous Timer reference is dropped here. Only its pending TimeoutTask is
                // cancelled, below.
                if (timer != null) {
                    timer = null;
                }

                // 超时检测
                timer = new Timer();
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                }
                // The task holds this view weakly, so a pending timeout does not keep the view
                // alive.
                timeoutTask = new TimeoutTask(LoadingWebView.this);
                timer.schedule(timeoutTask, TIMEOUT);
            }

            @Override
            public void onReceivedError(final WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                // Called for any failed resource request on the page, not only the main document.
                // A single failing subresource therefore marks the whole load as an error. The
                // request's URL, error and headers are logged.
                super.onReceivedError(webView, webResourceRequest, error);
                if (mOnPageLoadListener != null) {
                    mOnPageLoadListener.onReceivedError(webView);
                }
                isLoadError = true;
                isLoadSuccess = false;
                Log.d("test","onReceivedError url:"+webResourceRequest.getUrl().toString());
                Log.d("test","onReceivedError:"+error.getDescription() + " "+ error.getErrorCode());
                webResourceRequest.getRequestHeaders().forEach(new BiConsumer<String, String>() {
                    @Override
                    public void accept(String s, String s2) {
                        Log.d("test","onReceivedError url:"+s+" " + s2);

                    }
                });

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null or empty URL is swallowed: returning true cancels the navigation.
                if (Strings.isNullOrEmpty(url)) {
                    return true;
                }
                url.indexOf("/buy.html");
                // http, https and file links reload inside this WebView. Any other scheme, such as
                // tel: or mailto:, is passed to the system as an ACTION_VIEW intent. If no app
                // handles it, the exception is ignored.
                if (url.toLowerCase().startsWith(HTTP_SCHEME) || url.toLowerCase().startsWith("https") ||
                        url.toLowerCase().startsWith("file")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
                // Returning true means the WebView never navigates by itself. view.loadUrl starts
                // a new load, which fires onPageStarted again.
                return true;
            }
        });

        webView.setWebChromeClient(new chromeClient());

        //下载时提示在浏览器中打开
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                ToastUtil.show("若要使用改功能，请在浏览器中打开该页面！");
            }
        });
    }

    /**
     * Sends each page title to the action bar. A title containing "无法打开" is treated as a failed
     * load: the flags are set and the strip is hidden, so onPageFinished later shows the error
     * panel.
     */
    class chromeClient extends WebChromeClient{
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            activity.setActionTitle(s);
            super.onReceivedTitle(webView, s);
            if (!Strings.isNullOrEmpty(s) && s.toLowerCase().contains("无法打开")) {
                isLoadError = true;
                isLoadSuccess = false;
                UiHandlers.removeCallback(progressRunnable);
                progressBar.setVisibility(GONE);
            }
        }
    }

    /**
     * Acts only when isLoadError is set, and only when the content height (in CSS pixels) is no
     * more than the screen height. A long page that partly loaded therefore stays visible. The
     * panel is created once and reused.
     */
    private void showErrorPage() {
        if (isLoadError) {
            //异常处理 ：断网或者错误了
            if (webView.getContentHeight() <= UiUtil.getScreenHeight()) {
                webView.setVisibility(GONE);
                if(emptyView == null){
                    emptyView =getErrorView();
                    addView(emptyView);
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateProgress() {
        delayTime = 150;
        UiHandlers.post(progressRunnable);
    }


    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * Hides the WebView at once and destroys it after the zoom-controls timeout has passed. The
     * view stays in the layout, and the field keeps pointing at the destroyed instance.
     */
    public void destory() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long delayTimer = ViewConfiguration.getZoomControlsTimeout();
            UiHandlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.destroy();
                }
            }, delayTimer);
        }
    }

    /**
     * timer and timeoutTask are set together in onPageStarted, so a non-null task means a non-null
     * timer here.
     */
    public void finishTimer() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timer.cancel();
            timer = null;
            timeoutTask = null;
        }
    }


    public void goBack() {
        webView.goBack();
    }



    public void loadUrl(String url) {
        webView.loadUrl(url);
    }


    /**
     * true prefers the cache and falls back to the network, with DOM storage and the database
     * enabled; false forces the network. The mode persists for later loads on this WebView.
     */
    public void loadUrl(String url, boolean def) {
        if(def){
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
        }else{
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        loadUrl(url);
    }


    /**
     * The timeout and the progress loop are stopped before the wipe, so neither can act on the
     * emptied WebView.
     */
    public void onFinish() {
        finishTimer();
        UiHandlers.removeCallback(progressRunnable);
        clearWebView();
    }

    /**
     * Unlike onResume, this does not check for a null WebView.
     */
    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        if(webView!=null)
            webView.onResume();
    }



    public void setOnPageLoadListener(OnPageLoadListener loadListener) {
        mOnPageLoadListener = loadListener;
    }

    public class JsInterface {
        Context context;
        public JsInterface(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void buy(String data) {
        }
        @JavascriptInterface
        public void load() {
            fristBuy =true;
        }
        @JavascriptInterface
        public void buy() {

           long  isB = System.currentTimeMillis()-loadTime;

         }
    };


    /**
     * onReloadUrl is the only path for a retry to fetch a page. Without a listener, a retry tap
     * leaves a fresh, empty WebView.
     */
    public interface OnPageLoadListener{

        void onPageStarted(WebView webView, String url, Bitmap bitmap);

        void onPageFinished(WebView webView, String url);

        void onReceivedError(WebView webView);

        void onReloadUrl();
    }

    /**
     * Runs on the Timer's background thread and does its check on the UI thread. If progress is
     * still below 60, it sends message 1 to the handler and cancels the timer. For example,
     * progress 45 at 20 s shows the error panel, while progress 70 lets the load continue.
     */
    private static class TimeoutTask extends TimerTask {

        private WeakReference<LoadingWebView> reference;

        public TimeoutTask(LoadingWebView loadingWebView) {
            reference = new WeakReference<>(loadingWebView);
        }

        @Override
        public void run() {
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    LoadingWebView loadingWebView = reference.get();
                    if (loadingWebView == null || loadingWebView.webView == null) {
                        return;
                    }
                    if (loadingWebView.webView.getProgress() <60) {
                        Message message = new Message();
                        message.what = 1;
                        loadingWebView.handler.sendMessage(message);
                        loadingWebView.timer.cancel();
                        loadingWebView.timer.purge();
                    }

                }
            });
        }
    }
    /**
     * Message 1 stops the load, marks it as an error and shows the panel. isLoadSuccess is not
     * changed here.
     */
    private static class TimeoutHandler extends Handler {

        private WeakReference<LoadingWebView> reference;

        public TimeoutHandler(LoadingWebView loadingWebView) {
            reference = new WeakReference<>(loadingWebView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingWebView loadingWebView = reference.get();
            if (msg != null && loadingWebView != null && loadingWebView.webView != null) {
                if (msg.what == 1) {
                    loadingWebView.webView.stopLoading();

                    loadingWebView.isLoadError = true; // 超时
                    loadingWebView.showErrorPage();
                }
            }
        }
    }
}
