package com.garvifen.tiny_mind.activity;

/**
 * WebViewActivity's page client: the same as WebActivity's, with WebViewActivity's loading view.
 */
class WebViewPageClient extends WebActivityClient {

    WebViewPageClient(WebViewActivity activity) {
        // Passes WebViewActivity's loading view, so page loads show that screen's indicator.
        super(activity, activity.loadingView);
    }
}
