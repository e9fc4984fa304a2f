/*
 * Shows a list of video categories fetched over HTTP, reusing the games layout with its image
 * gallery hidden. Across the initView, initData and initListener overrides it finds the views,
 * wires the back button, row clicks and a code-built load-more button, then issues the list
 * request, whose response goes to VideoTypeResponseHandler with this activity. Tapping a row opens
 * VideoGame_Activity with that row's id and the title read from games at the same position.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.GameListAdapter;
import com.garvifen.tiny_mind.customview.CustomHomeGallery;
import com.garvifen.tiny_mind.model.GameInfo;

import java.util.List;

public class GamesMenuActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private ImageButton firstPageButton;
	private CustomHomeGallery gallery;
	ListView listView;
	GameListAdapter adapter;
	List games;
	private AsyncHttpClient httpClient;
	/**
	 * Sent as the num query parameter of every list request; it starts at 10.
	 */
	int pageNum = 10;
	Button loadMoreButton;

	/**
	 * The client is created on the first call and reused afterwards, and each call requests with
	 * whatever pageNum holds at that moment.
	 */
	final void loadVideoList() {
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}
		httpClient.get("http://media.mallapp.example/VideoTypeList.aspx?num="
				+ pageNum, new VideoTypeResponseHandler(this));
	}

	@Override
	public void initView() {
		firstPageButton = (ImageButton) findViewById(R.id.first_page);
		firstPageButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("视频在线");
		gallery = (CustomHomeGallery) findViewById(R.id.games_gallery);
		gallery.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listView_games);
		// Built in code rather than found in the layout; its click listener is set in initData.
		loadMoreButton = new Button(this);
		loadMoreButton.setText("点击加载更多");
	}

	@Override
	public void initData() {
		firstPageButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		loadMoreButton.setOnClickListener(new PageNextClickListener(this));
	}

	@Override
	public void initListener() {
		loadVideoList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_games);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_page:
			this.finish();
			break;
		}
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, VideoGame_Activity.class);
		// The long row id is narrowed to int for the extra, and position indexes games, so games
		// must hold an entry for every row the list shows.
		intent.putExtra("ID", (int) id);
		intent.putExtra("title", ((GameInfo) games.get(position)).getTitle());
		startActivity(intent);
	}
}
