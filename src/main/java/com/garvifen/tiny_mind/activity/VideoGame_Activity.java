/*
 * Shows the video list for the category in the "ID" extra, titled from the "title" extra, with
 * keyword search and a load-more button. initListener fetches the list with a=0. search sends a=1
 * with the typed name, and each request has its own callback. A logged-in tap calls chargeVideo,
 * whose reply VideoChargeCallback handles with the tapped position. openVideo starts InternetVideo
 * with the row's URL.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.model.GameInfo;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.util.List;

public class VideoGame_Activity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private int typeId;
    private TextView title;
    private ImageButton backButton;
    private AsyncHttpClient httpClient;
    View loadingView;
    Handler handler = new GameHandler(this);
    ListView listView;
    List<GameInfo> items;
    long videoId;

    /**
     * Sent as the "num" query value of loadVideoList.
     */
    int pageSize = 10;

    Button loadMoreButton;

    private boolean hasRecord;
    private EditText searchInput;
    private ImageButton search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videos);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        typeId = getIntent().getIntExtra("ID", 1);

        httpClient = new AsyncHttpClient();
        loadingView = findViewById(R.id.loading);
        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));

        backButton = (ImageButton) findViewById(R.id.first_page);
        backButton.setImageResource(R.drawable.btn_goback);
        listView = (ListView) findViewById(R.id.listView_videos);
        // Built in code rather than from the layout. Here it is only created and, in initData,
        // given a click listener; it is not added to the list.
        loadMoreButton = new Button(this);
        loadMoreButton.setText("点击加载更多");

        // 搜索点击
        search = (ImageButton) findViewById(R.id.dd_sou);
        search.setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.title_name);
    }


    public void openVideo(int position) {
        Intent intent = new Intent();
        intent.setClass(this, InternetVideo.class);
        intent.putExtra("url", items.get(position).getUrl());
        startActivity(intent);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        loadMoreButton.setOnClickListener(new VideoLoadMoreClickListener(this));
    }

    @Override
    public void initListener() {
        loadVideoList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_page:
                finish();
                break;


            case R.id.dd_sou:
                String key = searchInput.getText().toString().trim();
                // key is already trimmed and cannot be null, so this test passes only for empty
                // input.
                if (key == null || key.trim().length() <= 0) {
                    showToast("请输入关键词！");
                } else {
                    search(key);
                }
                break;
            default:
                break;
        }
    }

    int selectedPosition;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Kept in a field as well as passed to chargeVideo.
        selectedPosition = position;

        // Only the stored string "1" counts as logged in; otherwise LoginActivity opens.
        if (PrefsUtil.getString(this, "login").equals("1")) {
            VideoGame_Activity.this.chargeVideo(items.get(selectedPosition)
                    .getId(), "1", position);

        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    /**
     * Sends memberid from the saved "userID", videoid and the given flag as "a" to the billing
     * page. The request is asynchronous, so the log line and hideLoading below run before any
     * reply arrives.
     */
    final void chargeVideo(long videoId, String flag, int position) {
        RequestParams params = new RequestParams();
        String uid = PrefsUtil.getString(this, "userID");
        params.put("memberid", uid);
        params.put("videoid", String.valueOf(videoId));
        params.put("a", flag);
        Log.i("VideoGame_Activity请求地址", "http://wan.server.example/VideoJiFei.aspx?"
                + params.toString());
        httpClient.get("http://wan.server.example/VideoJiFei.aspx?"
                        + params.toString(),
                new VideoChargeCallback(this, position));
        Log.i("VideoGame_Activity记录数据库", hasRecord + "");
        // Runs as soon as the request is queued, not when it completes.
        hideLoading(loadingView);

    }

    /**
     * Search sends no page size; it sends a=1 with the keyword as "name" for the current typeId.
     */
    private void search(String key) {
        RequestParams params = new RequestParams();
        params.put("TypeId", String.valueOf(typeId));
        params.put("a", "1");
        params.put("name", key);
        httpClient.get("http://wan.server.example/VideoList.aspx?"
                        + params.toString(),
                new VideoSearchCallback(this));
    }

    /**
     * Requests pageSize rows of typeId with a=0; each call starts a new request with a fresh
     * VideoListCallback.
     */
    final void loadVideoList() {
        RequestParams params = new RequestParams();
        params.put("num", String.valueOf(pageSize));
        params.put("TypeId", String.valueOf(typeId));
        params.put("a", "0");
        Log.i("VideoGame_Activity", "http://wan.server.example/VideoList.aspx?"
                + params.toString());
        httpClient.get("http://wan.server.example/VideoList.aspx?"
                        + params.toString(),
                new VideoListCallback(this));

    }

}
