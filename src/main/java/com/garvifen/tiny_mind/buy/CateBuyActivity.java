/*
 * Shows the shops of one category as a list and lets the user switch category, sort by rating on
 * the server, or sort by distance on the device. The base class's onCreate drives setup through
 * initView, initListener and initData, and initData makes the first request. requestShopList sends
 * the current category, sort type and page size to the shop server and hands the reply to
 * ShopListCallback. The callback and CateBuyLoadMoreListener are given this activity, and
 * loadingView, listView, adapter, itemList and pageSize are package-visible, so they can reach
 * them.
 */
package com.garvifen.tiny_mind.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvifen.tiny_mind.customview.SmartImageView;
import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.activity.BaseActivity;
import com.garvifen.tiny_mind.activity.CateX_Activity;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class CateBuyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageButton backButton;
	private TextView titleView;

	private View tabView1, tabView2, tabView3;
	private ImageView cateIcon, sanIcon, pingliIcon, zuijinIcon;
	private TextView cateText, pingliText, zuijinText;
	private View popupView;// popu分类信息
	private TextView itemC1, itemC2, itemC3, itemC4, itemC5, itemC6;

	private  AsyncHttpClient httpClient;
	private  RequestParams requestParams;
	private int categoryId;
	
	/**
	 * Parsed in onCreate from the strings stored under "lat" and "log".
	 */
	double latitude;
	double longitude;
	
	View loadingView;
	ListView listView;
	ChildClassAdapter adapter;
	
	/**
	 * Raw list whose elements sortByDistance treats as BannerItem. It is never assigned in this
	 * class, so the distance tab does nothing while it stays null.
	 */
	LinkedList itemList;
	
	/**
	 * Sent as "num". Tab 2, tab 3 and every category pick reset it to 20, so each new query asks
	 * for 20 rows again.
	 */
	int pageSize = 20;
	/**
	 * Sent as "a". Category picks set it to "1" and the rating tab sets it to "2". The distance
	 * tab leaves it unchanged and sorts locally instead.
	 */
	private String sortType = "1";

	/**
	 * 按距离从近到远排列
	 */
	private void sortByDistance(){
		// With fewer than two items there is nothing to reorder.
		if(itemList==null || itemList.size()<2){
			return;
		}
			
			// Sorts itemList in place, nearest first. For example, subtitles "0.8千…" and "2.5千…"
			// compare 0.8 with 2.5, which gives a negative result, so the first item stays ahead.
			Collections.sort(itemList, new Comparator<BannerItem>(){
				public int compare(BannerItem item1, BannerItem item2){
					String distance = item1.getSubtitle();
					// Keeps the text before "千"; a distance without "千" gives indexOf -1 and substring
					// throws, and a non-numeric prefix makes Double.valueOf throw.
					distance = distance.substring(0, distance.indexOf("千"));
					String nextDistance = item2.getSubtitle();
					nextDistance = nextDistance.substring(0, nextDistance.indexOf("千"));
					return Double.valueOf(distance).compareTo(Double.valueOf(nextDistance));
				}
			});
	}
	
	@Override
	public void initView() {

		Intent intent = getIntent();
		// Falls back to 1 when no "id" extra is present. No case below matches 1, so the label
		// keeps its layout text.
		categoryId = intent.getIntExtra("id", 1);

		popupView = findViewById(R.id.pop_cate);

		itemC1 = (TextView) findViewById(R.id.item_c1);
		itemC2 = (TextView) findViewById(R.id.item_c2);
		itemC3 = (TextView) findViewById(R.id.item_c3);
		itemC4 = (TextView) findViewById(R.id.item_c4);
		itemC5 = (TextView) findViewById(R.id.item_c5);
		itemC6 = (TextView) findViewById(R.id.item_c6);
		
		loadingView = findViewById(R.id.loading);

		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("微商家");
		
		tabView1 = findViewById(R.id.view1);
		tabView2 = findViewById(R.id.view2);
		tabView3 = findViewById(R.id.view3);
		
		cateIcon = (ImageView) findViewById(R.id.image_cany);
		cateText = (TextView) findViewById(R.id.text_cany);
		sanIcon = (ImageView) findViewById(R.id.image_san);
		pingliIcon = (ImageView) findViewById(R.id.image_pingl);
		pingliText = (TextView) findViewById(R.id.text_pingl);
		zuijinIcon = (ImageView) findViewById(R.id.image_zuij);
		zuijinText = (TextView) findViewById(R.id.text_zuij);

		// Same id-to-label pairs as the popup handlers in onClick. Note that the popup order
		// differs from the id order: item_c2 maps to 1003 and item_c5 maps to 1002.
		switch (categoryId) {
		case 1000:
			cateText.setText("餐饮美食");
			break;
		case 1001:
			cateText.setText("美容美发");
			break;
		case 1002:
			cateText.setText("家居装饰");
			break;
		case 1003:
			cateText.setText("酒店旅游");
			break;
		case 1004:
			cateText.setText("休闲娱乐");
			break;
		case 1005:
			cateText.setText("其他");
			break;

		}
		
		listView = (ListView) findViewById(R.id.list_C_cate);
		// Footer sits below the last row and asks CateBuyLoadMoreListener, which holds this
		// activity, to load more.
		Button footerButton = new Button(this);
		footerButton.setOnClickListener(new CateBuyLoadMoreListener(this));
		footerButton.setText("点击加载更多···");
		listView.addFooterView(footerButton);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		tabView1.setOnClickListener(this);
		tabView2.setOnClickListener(this);
		tabView3.setOnClickListener(this);
		itemC1.setOnClickListener(this);
		itemC2.setOnClickListener(this);
		itemC3.setOnClickListener(this);
		itemC4.setOnClickListener(this);
		itemC5.setOnClickListener(this);
		itemC6.setOnClickListener(this);

	}

	@Override
	public void initData() {
		requestShopList();
	}
	
	/**
	 * 生成服务器请求
	 */
	public void requestShopList() {
		// Creates the client and params only on the first call. Later calls reuse the same params,
		// and put replaces the three keys with the current values.
		initHttpClient();
		requestParams.put("a", sortType);
		requestParams.put("typeid", categoryId + "");
		requestParams.put("num", pageSize + "");
		// The params are serialised into the query string, and ShopListCallback gets this activity
		// so it can update the list when the reply arrives.
		httpClient.get("http://shop-server.example/ShopList.aspx?" + requestParams.toString(), new ShopListCallback(this));
	}

	public void initHttpClient() {
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}
		if (requestParams == null) {
			requestParams = new RequestParams();
		}
	}

	@Override
	public void onClick(View v) {
		// Tab 1 only highlights itself and opens the category popup, with no request. Tab 2
		// highlights rating and reloads from the server with sort "2". Tab 3 highlights distance
		// and reorders the data already loaded.
		switch (v.getId()) {
		case R.id.view1:
			cateIcon.setImageResource(R.drawable.one_left2);
			cateText.setTextColor(getResources().getColor(R.color.text_read));
			sanIcon.setImageResource(R.drawable.hong_san);
			pingliIcon.setImageResource(R.drawable.five_xing);
			pingliText.setTextColor(getResources()
					.getColor(R.color.textColor));
			zuijinIcon.setImageResource(R.drawable.zuijin);
			zuijinText.setTextColor(getResources()
					.getColor(R.color.textColor));
			// The popup stays open until a category is picked or tab 2 or 3 is pressed.
			popupView.setVisibility(View.VISIBLE);
			break;
		case R.id.view2:
			cateIcon.setImageResource(R.drawable.one_left);
			cateText.setTextColor(getResources().getColor(R.color.textColor));
			sanIcon.setImageResource(R.drawable.hong_san2);
			pingliIcon.setImageResource(R.drawable.five_xing2);
			pingliText.setTextColor(getResources()
					.getColor(R.color.text_read));
			zuijinIcon.setImageResource(R.drawable.zuijin);
			zuijinText.setTextColor(getResources()
					.getColor(R.color.textColor));
			pageSize = 20;
			popupView.setVisibility(View.GONE);
			
			sortType = "2";
			requestShopList();
			break;
		case R.id.view3:
			cateIcon.setImageResource(R.drawable.one_left);
			cateText.setTextColor(getResources().getColor(R.color.textColor));
			sanIcon.setImageResource(R.drawable.hong_san2);
			pingliIcon.setImageResource(R.drawable.five_xing);
			pingliText.setTextColor(getResources()
					.getColor(R.color.textColor));
			zuijinIcon.setImageResource(R.drawable.zuijin2);
			zuijinText.setTextColor(getResources()
					.getColor(R.color.text_read));
			pageSize = 20;
			popupView.setVisibility(View.GONE);
			
			// Reorders only the rows already held. No request is made, so sortType keeps its
			// previous value.
			sortByDistance();
			// adapter is null until data has been loaded, so before then there is nothing to refresh.
			if (adapter != null)
				adapter.notifyDataSetChanged();
			break;
		case R.id.item_c1:
			// Each category pick hides the popup, restores the default sort "1" and reloads. So a
			// rating order chosen on tab 2 is dropped when the category changes.
			categoryId = 1000;
			popupView.setVisibility(View.GONE);
			pageSize = 20;
			cateText.setText("餐饮美食");
			sortType = "1";
			requestShopList();
			break;
		case R.id.item_c2:
			categoryId = 1003;
			popupView.setVisibility(View.GONE);
			pageSize = 20;
			cateText.setText("酒店旅游");
			sortType = "1";
			requestShopList();
			break;
		case R.id.item_c3:
			categoryId = 1001;
			popupView.setVisibility(View.GONE);
			pageSize = 20;
			cateText.setText("美容美发");
			sortType = "1";
			requestShopList();
			break;
		case R.id.item_c4:
			categoryId = 1004;
			popupView.setVisibility(View.GONE);
			pageSize = 20;
			cateText.setText("休闲娱乐");
			sortType = "1";
			requestShopList();
			break;
		case R.id.item_c5:
			categoryId = 1002;
			popupView.setVisibility(View.GONE);
			pageSize = 20;
			cateText.setText("家居装饰");
			sortType = "1";
			requestShopList();
			break;
		case R.id.item_c6:
			categoryId = 1005;
			popupView.setVisibility(View.GONE);
			pageSize = 20;
			cateText.setText("其他");
			sortType = "1";
			requestShopList();
			break;

		// Falls through into default, which only breaks.
		case R.id.first_page:
			finish();

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_c);
		// The stored strings are parsed before super.onCreate, so the coordinates are set before
		// initData issues the first request.
		latitude = Double.valueOf(PrefsUtil.getString(this, "lat"));
		longitude = Double.valueOf(PrefsUtil.getString(this, "log"));
		// setContentView comes first so the views exist when the base class calls initView.
		super.onCreate(savedInstanceState);
	}

	@Override
    protected void onDestroy() {
    	// Resets SmartImageView's executor through a class-level call before the base teardown.
    	SmartImageView.resetExecutor();
        super.onDestroy();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen with the clicked row's id, cast to int, and tag 1.
		Intent intent = new Intent(this, CateX_Activity.class);
		intent.putExtra("id", (int)id);
		intent.putExtra("tag", 1);
		startActivity(intent);
	}

}
