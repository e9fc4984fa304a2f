/*
 * Lists items of one of three kinds, chosen by the "ID" extra, and routes a tapped row by that
 * kind. initView sets the title and bottom bar, and initListener downloads the list only for kinds
 * 1 and 3. Kind 1 opens ExperActivity with the item, and kind 3 opens WebViewActivity with its
 * URL. For kind 2, a logged-in tap records the row and asks the billing page whether the video was
 * bought; otherwise LoginActivity opens.
 */
package com.garvifen.tiny_mind.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.model.GameInfo;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.io.Serializable;
import java.util.List;

public class VideoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private int type;// 1--用户体验， 2--视频在线， 3--互动游戏
    private TextView titleView;
    private ImageButton backButton;
    private AsyncHttpClient httpClient;
    View loadingView;


    ListView listView;
    /**
     * Rows behind the list; positions from onItemClick and selectedPosition index into it.
     */
    List<GameInfo> items;

    /**
     * Sent as the "num" query value, so each list request asks for 20 rows.
     */
    private int pageSize = 20;

    /**
     * Read by showVideo to choose between playing the video and offering to buy it.
     */
    boolean purchased;
    /**
     * Row of the last kind-2 tap, kept because the purchase check answers asynchronously and
     * showVideo needs the row afterwards.
     */
    int selectedPosition;

    private View bottomBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videos);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Kinds 1 and 3 hide this bar; only kind 2 keeps it visible.
        bottomBar = findViewById(R.id.inclue_bottom);

        // Defaults to 1 when the extra is absent. A value outside 1–3 keeps the layout's title and
        // leaves the bar visible.
        type = getIntent().getIntExtra("ID", 1);
        httpClient = new AsyncHttpClient();
        loadingView = findViewById(R.id.loading);
        titleView = (TextView) findViewById(R.id.title);
        switch (type) {
            case 1:
                titleView.setText("用户体验");
                bottomBar.setVisibility(View.GONE);
                break;
            case 2:
                titleView.setText("视频在线");
                break;
            case 3:
                bottomBar.setVisibility(View.GONE);
                titleView.setText("互动游戏");
                break;
        }
        backButton = (ImageButton) findViewById(R.id.first_page);
        backButton.setImageResource(R.drawable.btn_goback);
        listView = (ListView) findViewById(R.id.listView_videos);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {
        // Kind 2 starts no download from here.
        switch (type) {
            case 1:
                loadExperienceList();
                break;
            case 3:
                loadInteractiveGames();
                break;
        }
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

    /**
     * Sends memberid from the saved "userID", videoid and a=1 to the billing page. Nothing is
     * returned here; the answer goes to VideoCheckCallback.
     */
    private void isVideoBought(long videoId) {
        RequestParams params = new RequestParams();
        String uid = PrefsUtil.getString(this, "userID");
        params.put("memberid", uid);
        params.put("videoid", String.valueOf(videoId));
        params.put("a", "1");

        // params.toString() supplies the query string placed after "?".
        httpClient.get("http://wan.server.example/VideoJiFei.aspx?" + params.toString(),
                new VideoCheckCallback(this));
    }

    /**
     * VideoCheckCallback calls this with the reply in purchased: plays the tapped video, or offers
     * to buy it.
     */
    final void showVideo() {
        if (purchased) {
            Intent intent = new Intent(this, InternetVideo.class);
            intent.putExtra("url", items.get(selectedPosition).getUrl());
            startActivity(intent);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示：")
                    .setMessage("您尚未购买此套视频，是否购买？")
                    .setPositiveButton("现在购买",
                            new BuyClickListener(this))
                    .setNegativeButton("以后再说",
                            new CancelClickListener(this)).show();
        }
    }

    private void loadExperienceList() {
        String url = "http://wan.server.example/YongHuTiyanClass.aspx?num=" + pageSize;
        httpClient.get(url, new ExperTypeHandler(this));
    }

    private void loadInteractiveGames() {
        String url = "http://wan.server.example/HuDongGames.aspx?num="
                + pageSize;
        Log.i("VideoActivity", url);
        httpClient.get(url, new InteractiveListCallback(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        switch (type) {
            case 1:
                intent.setClass(this, ExperActivity.class);
                // The whole GameInfo is passed as a Serializable extra under "GAME".
                intent.putExtra("GAME", (Serializable) items.get(position));
                startActivity(intent);
                break;

            case 2:

                // Only the stored string "1" counts as logged in; any other value opens
                // LoginActivity.
                if (PrefsUtil.getString(this, "login").equals("1")) {
                    // 用户已登录 ， 判断是否买过视频
                    selectedPosition = position;
                    // selectedPosition is set before the request so the reply refers to this row.
                    isVideoBought(items.get(position).getId());

                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case 3:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("URL", items.get(position).getUrl());
                startActivity(intent);
                break;
            default:
                // For a kind outside 1–3, an Intent with no target class is started.
                startActivity(intent);
                break;
        }
    }

}
