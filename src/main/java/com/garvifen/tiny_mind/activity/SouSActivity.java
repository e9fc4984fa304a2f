/*
 * Runs a shop or product search by name, lists the results, and opens a detail screen for a tapped
 * row. Two intent extras control it: tag picks the search type (0 for shops, 1 for products) and
 * flag picks the site, which sets baseUrl for requests and imageBaseUrl for images. initView works
 * out those URLs and reads the stored location, and initData sends one request. ShopSearchHandler
 * or ProductSearchHandler receives the reply with this activity, and the results, adapter and
 * loading view are package-visible fields.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvifen.tiny_mind.customview.SmartImageView;
import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.util.LinkedList;

/**
 * 搜索列表
 */
public class SouSActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private ImageButton backButton;
	/**
	 * Raw linked list meant to hold the search results.
	 */
	LinkedList results;
	/**
	 * Parsed in initView from the stored lat and log strings.
	 */
	double latitude;
	double longitude;
	ListView listView;
	private int searchType;
	ChildClassAdapter adapter;
	View loadingView;
	private AsyncHttpClient httpClient;

	private String baseUrl;
	/**
	 * Stays null when flag is 0 and tag is neither 0 nor 1, or when flag is neither 0 nor 1.
	 */
	String imageBaseUrl;
	int siteType;

	/**
	 * Needs httpClient and baseUrl already set; the name is sent as ProductName.
	 */
	private void searchProduct(String name) {
		RequestParams params = new RequestParams();
		params.put("ProductName", name);
		Log.i("搜搜商城", baseUrl + "SelProductMH.aspx?" + params.toString());
		httpClient.get(baseUrl + "SelProductMH.aspx?" + params.toString(),new ProductSearchHandler(this));
	}
	/**
	 * Same pattern as searchProduct, with the name sent as ShopName to the shop-list endpoint.
	 */
	private void searchShop(String name) {
		RequestParams params = new RequestParams();
		params.put("ShopName", name);
		Log.i("SouSActivity搜索", baseUrl + "SelShopListMH.aspx?" + params.toString());
		httpClient.get(baseUrl + "SelShopListMH.aspx?" + params.toString(), new ShopSearchHandler(this));
	}

	@Override
	public void initView() {
		searchType = getIntent().getIntExtra("tag", 0);//搜索类型
		siteType = getIntent().getIntExtra("flag", 0);//站点
		// Example: flag 1 uses the second host and a single image path for both search types,
		// while flag 0 picks its image path by search type.
		switch (siteType) {
		case 0:
			baseUrl = "http://test.shop.example/";
			switch (searchType) {
			case 0:
				imageBaseUrl = "http://test.shop.example/Img/";
				break;
			case 1:
				imageBaseUrl = "http://www.shop.example/IMG//UImg/0/thumbs/";
				break;
			default:
				break;
			}
			break;
		case 1:
			baseUrl = "http://mai.shop.example/";
			imageBaseUrl = "http://houtai.shop.example/IMG/";
			break;
		default:
			break;
		}		
		
		listView = (ListView) findViewById(R.id.list_C_c);
		// Double.valueOf throws if the stored string is missing or is not a number.
		latitude = Double.valueOf(PrefsUtil.getString(this, "lat"));
		longitude = Double.valueOf(PrefsUtil.getString(this, "log"));
		loadingView = findViewById(R.id.loading);
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("搜索");
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// The str extra is the search term; a search type other than 0 or 1 sends no request.
		String searchText = getIntent().getStringExtra("str");
		switch (searchType) {
		case 0://商家
			searchShop(searchText);
			break;
		case 1://商品
			searchProduct(searchText);
			break;

		default:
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ss);
		// Created before super.onCreate, so it exists for any search started from there.
		httpClient = new AsyncHttpClient();
		super.onCreate(savedInstanceState);			
	}
	@Override
	protected void onDestroy() {
		SmartImageView.resetExecutor();//关闭当前页面图片加载网络请求
		super.onDestroy();
	}	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// For tag 0 the row id goes to CateX_Activity as id, with the site passed as tag. For tag
		// 1 it goes as ID to the buy-package City_xiangActivity when flag is 1, and to this
		// package's City_xiangActivity otherwise.
		Intent intent = null;
		if(searchType ==0)
		{
			intent = new Intent(this, CateX_Activity.class);
			intent.putExtra("id", (int) id);
			intent.putExtra("tag", siteType);

		}else if(searchType ==1)
		{
			intent = new Intent(this, siteType == 1 ? com.garvifen.tiny_mind.buy.City_xiangActivity.class : City_xiangActivity.class);
			intent.putExtra("ID", (int) id);

		}
		startActivity(intent);
		
	}
	
	
}
