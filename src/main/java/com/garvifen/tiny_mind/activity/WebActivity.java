/*
 * Shows a web page in a WebView with JavaScript, plugins and cache-first loading. In initView the
 * "flag" extra sets the title and a default pagePath. In initListener the "content" extra picks
 * the host and path and appends the integer "ID" extra; content 3 takes the "address" extra as the
 * whole URL. Page and download events go to the client and listener set in initData, and back
 * closes the activity.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;

/**
 * 宝贝详情界面
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView title;
    private WebView webView;
    String pagePath;
    private String loadUrl;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        // Any other flag keeps the layout's title and leaves pagePath null.
        switch (getIntent().getIntExtra("flag", 0)) {
            case 0:
                title.setText("新闻详情");
                pagePath = "NewsDetail.aspx?ID=";
                break;
            case 1:
                title.setText("宝贝详情");
                pagePath = "BaoBeiXiangQing.aspx?ID=";
                break;
        }
        loadingView = findViewById(R.id.loading);
        backButton = (ImageButton) findViewById(R.id.first_page);
        backButton.setImageResource(R.drawable.btn_goback);
        backButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        // A cached copy is used whenever one exists, even if expired; otherwise the page comes
        // from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    @Override
    public void initData() {
        webView.setWebViewClient(new WebActivityClient(this));
        webView.setDownloadListener(new WebActivityDownloadListener(this));
    }

    @Override
    public void initListener() {
        // Defaults to -1 when the extra is absent.
        int num = getIntent().getIntExtra("content", -1);
        Log.i("hahfsahfoasfhsfds", num + "");
        switch (num) {
            case 0:
                // Cases 0–2 replace the pagePath chosen in initView.
                pagePath = "NewDetail.aspx?ID=";
                loadUrl = "http://test.server.example/" + pagePath
                        + getIntent().getIntExtra("ID", 0);
                break;
            case 1:
                pagePath = "BaoBeiDetail.aspx?ID=";
                loadUrl = "http://mai.server.example/" + pagePath
                        + getIntent().getIntExtra("ID", 0);
                break;
            case 2:
                pagePath = "NewsDetail.aspx?ID=";
                loadUrl = "http://mai.server.example/" + pagePath
                        + getIntent().getIntExtra("ID", 0);
                break;
            case 3:
                title.setText("商家简介");
                loadUrl = getIntent().getStringExtra("address");
                break;
            // Case 4 keeps the pagePath from initView, so flag 1 with content 4 and ID 7 loads
            // "BaoBeiXiangQing.aspx?ID=7" on the test host.
            case 4:
                loadUrl = "http://test.server.example/" + pagePath
                        + getIntent().getIntExtra("ID", 0);
                break;

        }
        Log.i("WebActivity宝贝详情", loadUrl);
        webView.loadUrl(loadUrl);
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
