/*
 * Opens the configured H5 index page in a WebView, passing the user id and title from the
 * launching intent as encoded query parameters. JavaScript, automatic window opening and DOM
 * storage are enabled, and a JavaScriptInterface is exposed to the page as JSI so the page can ask
 * the app to save an image. History, cache and form data are cleared before the load, and the
 * WebView is destroyed with the activity.
 */
package com.ralveno.sender.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewActivity extends Activity {

    private WebView webView;
    private String userId;
    private String url = "";
    private String pageTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_webview);
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("dduid");
            pageTitle = intent.getStringExtra("title");
            // For example, dduid 42 and title "My Page" give index?dduid=42&title=My+Page; with no
            // intent, url stays empty and loadPage skips loading.
            url = String.format("%s?dduid=%s&title=%s",AppConfig.H5_INDEX_URL,
                    encodeQueryValue(userId), encodeQueryValue(pageTitle));
        }
        webView = (WebView) findViewById(R.id.webview);
        //启用javascript
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(this), "JSI");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        // This runs before loadPage, so the page starts with no history, cache or saved form data.
        clearBrowsingData();// 清除访问数据
        loadPage();
    }

    private static String encodeQueryValue(String value) {
        try {
            // String.valueOf turns a missing extra into the text "null"; UTF-8 is always
            // supported, so the checked exception is only rethrown as an unchecked one.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 加载页面
     */
    public void loadPage() {
        if (webView != null && (!TextUtils.isEmpty(url))) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            // Setting the field to null makes any later loadPage call do nothing.
            webView = null;
        }
    }

    public void clearBrowsingData() {
        // remove all history records visited by webView
        webView.clearHistory();
        // remove cache
        webView.clearCache(true);
        // remove all cache form data
        webView.clearFormData();
    }

}
