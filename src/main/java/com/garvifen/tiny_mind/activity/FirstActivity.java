/*
 * Shows a recommendation ranking list with a button that loads one more page. The view inflated
 * from footview is added as the list header, and the one inflated from headview, which holds the
 * more button, is added as the footer. Each tap on that button increments pageIndex and calls
 * initData again, which requests that page and hands the response to RankingCallback.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.RankListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 其实就是一个 ListView
 * 
 */
public class FirstActivity extends BaseActivity implements View.OnClickListener
{

	private ImageButton backButton;
	private TextView titleView;
	private View footView, headView;
	ListView rankListView;
	AsyncHttpClient client;
	List rankList;
	RankListAdapter rankAdapter;
	private Button moreButton;
	View loadingView;

	/**
	 * Page numbers start at 1, so the first request asks for page 1.
	 */
	int pageIndex = 1;

	@Override
	public void initView()
	{

		rankListView = (ListView) findViewById(R.id.list_first);
		rankAdapter = new RankListAdapter(this);

		rankList = new ArrayList();

		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("多推荐排名");
		loadingView = findViewById(R.id.loading);

		footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
		headView = LayoutInflater.from(this).inflate(R.layout.headview, null);

		moreButton = (Button) headView.findViewById(R.id.last);
		moreButton.setOnClickListener(this);

		// Header and footer views are added before any adapter is set in this class.
		rankListView.addHeaderView(footView);
		rankListView.addFooterView(headView);
	}

	/**
	 * 监听器 事件
	 */
	@Override
	public void initListener()
	{

		backButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		setContentView(R.layout.activity_first);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.first_page:

			finish();
			break;
		case R.id.last:

			// Moves to the next page before requesting it, e.g. pageIndex 1 becomes 2, and the
			// request asks for currentpageindex=2.
			pageIndex++;

			initData();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData()
	{
		
		// The client is created on the first request and reused for every later page.
		if (client == null)
		{

			client = new AsyncHttpClient();
		}

		Log.i("推荐排名", "http://test.mall.example/RecommendOrder.aspx?currentpageindex="
				+ pageIndex);
		client.get(
				"http://test.mall.example/RecommendOrder.aspx?currentpageindex="
						+ pageIndex, new RankingCallback(this));
	}
}
