/*
 * WebView client for WebActivity and WebViewActivity. It loads every link the page follows in the
 * same WebView and ties the given loading view to page loads: shown when a page starts, hidden
 * when it finishes.
 */
package com.garvifen.tiny_mind.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the page's WebView and shows the screen's loading view while a page loads.
 */
class WebActivityClient extends WebViewClient {
    final BaseActivity activity;
    final View loadingView;

    /**
     * Uses WebActivity's own loading view; other screens pass theirs through the two-argument
     * constructor.
     */
    WebActivityClient(WebActivity activity) {
        this(activity, activity.loadingView);
    }

    WebActivityClient(BaseActivity activity, View loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL here keeps navigation inside this WebView instead
        // of handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.showLoading(loadingView);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideLoading(loadingView);
        super.onPageFinished(view, url);
    }
}
