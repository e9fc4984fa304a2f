package com.garvifen.tiny_mind.activity;

/**
 * WebViewActivity's download listener: the same as WebActivity's.
 */
class WebViewDownloadListener extends WebActivityDownloadListener {

    /**
     * Adds nothing; it only narrows the constructor to WebViewActivity.
     */
    WebViewDownloadListener(WebViewActivity activity) {
        super(activity);
    }
}
