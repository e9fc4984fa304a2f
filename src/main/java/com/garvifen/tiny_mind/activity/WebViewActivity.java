/*
 * Loads the URL from the "URL" extra into a WebView with JavaScript, plugins and cache-first
 * loading. The title shows the merchant-intro label when the "number" extra is 1 and the
 * interactive-game label otherwise. Page and download events go to WebViewPageClient and
 * WebViewDownloadListener, and back closes the activity.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView title;
    private String url;
    private WebView webView;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView1);
        backButton = (ImageButton) findViewById(R.id.first_page);
        backButton.setImageResource(R.drawable.btn_goback);
        title = (TextView) findViewById(R.id.title);
        if (getIntent().getIntExtra("number", 0) == 1) {
            title.setText("商家简介");
        } else {
            title.setText("互动小游戏");
        }
        loadingView = findViewById(R.id.loading);

        // Loaded in initListener; the WebView settings and listeners are applied in initData.
        url = getIntent().getStringExtra("URL");
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);//设置是否支持浏览器插件
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setWebViewClient(new WebViewPageClient(this));
        webView.setDownloadListener(new WebViewDownloadListener(this));
    }

    @Override
    public void initListener() {
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_page:
                finish();
                break;
            default:
                break;
        }
    }
}
