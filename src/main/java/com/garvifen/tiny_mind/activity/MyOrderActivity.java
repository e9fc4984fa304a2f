/*
 * Order list screen. It reads the flag extra once in initView; initData then sends the stored
 * userID to MyOrder.aspx on one of two hosts, and MyOrderHandler gets this activity with its
 * items, adapter and list view. Long presses on a row go to OrderLongClickListener.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.OrderAdapter;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单；长按删除。extra "flag" true = 买 site (shop.appserver), false = 多币 site (test.appserver)
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	List items;
	OrderAdapter adapter;
	boolean useMaiServer;
	ListView listView;
	AsyncHttpClient httpClient;
	View loadingView;

	@Override
	public void initView() {
		// A missing extra means false, so the second host is used.
		useMaiServer = getIntent().getBooleanExtra("flag", false);
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("我的订单");
		loadingView = findViewById(R.id.loading);
		listView = (ListView) findViewById(R.id.list_order);
		// The list and adapter are created in initView, before any reply can arrive.
		items = new ArrayList();
		adapter = new OrderAdapter(this);
	}

	@Override
	public void initData() {
		// The client is reused if initData runs again.
		if (httpClient == null)
			httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ID", PrefsUtil.getString(this, "userID"));
		String url;
		if (useMaiServer)
			url = "http://shop.appserver.example/MyOrder.aspx?";
		else
			url = "http://test.appserver.example/MyOrder.aspx?";
		// Both hosts get the same path and the same ID parameter; only the host differs.
		httpClient.get(url + params.toString(), new MyOrderHandler(this));
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		listView.setOnItemLongClickListener(new OrderLongClickListener(this));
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
		setContentView(R.layout.activity_my_order);
		super.onCreate(savedInstanceState);
	}
}
