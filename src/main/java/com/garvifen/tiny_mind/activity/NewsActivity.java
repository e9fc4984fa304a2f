/*
 * Shows a list of news items fetched over HTTP from one of two hosts chosen by the boolean "flag"
 * extra, and opens WebActivity for a tapped row. initView builds the views and adds a footer
 * button whose clicks go to NewsPageClickListener. initListener wires the back button. initData
 * sends the request and hands the reply to NewsResponseHandler together with this activity. The
 * list, adapter, paging values and loading view are package-visible fields, so other classes in
 * this package can reach them.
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
import com.garvifen.tiny_mind.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Page number sent with the paged request; it starts at 1 and nothing in this class changes
	 * it.
	 */
	int pageIndex = 1;
	/**
	 * Number of items requested in flag mode, sent as the num parameter.
	 */
	int pageSize = 10;
	ListView newsList;
	List newsItems;
	NewsAdapter adapter;
	private ImageButton backButton;
	private TextView titleView;
	private AsyncHttpClient httpClient;
	boolean useMaiServer;
	View loadingView;

	@Override
	public void initView() {
		useMaiServer = getIntent().getBooleanExtra("flag", false);
		loadingView = findViewById(R.id.loading);
		// Raw list of items; flag-mode requests clear it, the other mode leaves it as it is.
		newsItems = new ArrayList();
		adapter = new NewsAdapter(this);
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("新闻公告");
		newsList = (ListView) findViewById(R.id.list_news);
		newsList.setOnItemClickListener(this);
		Button more = new Button(this);
		more.setText("点击加载更多");
		// Each tap on the footer button goes to NewsPageClickListener, which is given this
		// activity.
		more.setOnClickListener(new NewsPageClickListener(this));
		newsList.addFooterView(more);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The client is created on the first call and reused by later initData calls.
		if (httpClient == null)
			httpClient = new AsyncHttpClient();
		String url = null;
		if (useMaiServer) {
			// In flag mode the list is emptied before every request, because that request asks for
			// pageSize items at once rather than for a page number.
			newsItems.removeAll(newsItems);
			url = "http://mai.shop.example/NewsList.aspx?num=" + pageSize;
		} else {
			url = "http://test.shop.example/PubNews.aspx?currentpageindex="
					+ pageIndex;
		}
		httpClient.get(url, new NewsResponseHandler(this));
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any findViewById reached from the base
		// class's onCreate finds the inflated views.
		setContentView(R.layout.activity_news);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, WebActivity.class);
		// The row id is narrowed to int and passed as ID; content is 2 in flag mode and 0
		// otherwise, and flag is always 0.
		intent.putExtra("ID", (int) id);
		intent.putExtra("flag", 0);
		if (useMaiServer)
			intent.putExtra("content", 2);
		else
			intent.putExtra("content", 0);
		startActivity(intent);
	}
}
