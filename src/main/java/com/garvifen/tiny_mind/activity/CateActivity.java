/*
 * Lists the shops of one category in pages fetched from a remote service, with three header tabs:
 * a category picker popup, a rating sort and a distance sort. Every request goes through
 * loadShops, which puts the category (typeId), the page and an optional sort tag into the shared
 * params, remembers the endpoint in listUrl, and hands the reply to CateResponseHandler. A footer
 * button asks for more pages through ShopLoadMoreClickListener, and tapping a row opens
 * CateX_Activity with that row's id.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class CateActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageButton backButton;
	private TextView titleView;
	
	/**
	 * view1 opens the category popup, view2 sorts by rating and view3 by distance; each click
	 * restyles all three tabs so only the chosen one shows its highlighted icon and text color.
	 */
	private View view1;
	private View view2;
	private View view3;
	private ImageView canyImage;
	private TextView canyText;
	
	private ImageView sanImage;
	
	private ImageView pinglImage;
	private TextView pinglText;
	
	private ImageView zuijImage;
	private TextView zuijText;
	
	/**
	 * Popup holding the six category entries; view1 shows it, and any category choice or other tab
	 * hides it.
	 */
	private View popupCate;
	private TextView itemC1;
	private TextView itemC2;
	private TextView itemC3;
	private TextView itemC4;
	private TextView itemC5;
	private TextView itemC6;
	ListView listView ;
	ChildClassAdapter adapter;
	LinkedList shopItems;
	
	View loadingView;
	private int typeId;
	
	private AsyncHttpClient client;
	private RequestParams params;
	/**
	 * Device position parsed in onCreate from the preference keys "lat" and "log".
	 */
	double lat;
	double lng;
	
	// Sorts the loaded shops by their distance, nearest first
	private void sortByDistance() {
		
		// With fewer than two shops the order is already settled. The comparator reads each
		// subtitle up to the character just before "千" as a number: in "1.5 千米", "千" is at index
		// 4, so substring(0, 3) gives "1.5". Double.valueOf throws if that text is not numeric.
		if (shopItems != null && shopItems.size()>=2) {
			Collections.sort(shopItems, new Comparator<BannerItem>() {
				public int compare(BannerItem item1, BannerItem item2) {
					String item1Str = item1.getSubtitle();
					String aStr = item1Str.substring(0, item1Str.indexOf("千")-1);
					
					String item2Str = item2.getSubtitle();
					String bStr = item2Str.substring(0, item2Str.indexOf("千")-1);
					double a = Double.valueOf(aStr);
					double b = Double.valueOf(bStr);
					return Double.compare(a, b);
				}
			});
		}
	}
	
	@Override
	public void initView() {
		typeId = getIntent().getIntExtra("id", 1);
		popupCate = findViewById(R.id.pop_cate);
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
		
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		canyImage = (ImageView) findViewById(R.id.image_cany);
		canyText = (TextView) findViewById(R.id.text_cany);
		
		sanImage = (ImageView) findViewById(R.id.image_san);
		
		pinglImage = (ImageView) findViewById(R.id.image_pingl);
		pinglText = (TextView) findViewById(R.id.text_pingl);
		
		zuijImage = (ImageView) findViewById(R.id.image_zuij);
		zuijText = (TextView) findViewById(R.id.text_zuij);
		
		Log.i("CateActivity", typeId+"");
		// Ids 1000 to 1005 set the category label; any other id, including the default 1, keeps
		// the layout's label.
		switch (typeId) {
		case 1000:
			canyText.setText("餐饮美食");
			break;
		case 1001:
			canyText.setText("美容美发");
			break;
		case 1002:
			canyText.setText("家居装饰");
			break;
		case 1003:
			canyText.setText("酒店旅游");
			break;
		case 1004:
			canyText.setText("休闲娱乐");
			break;
		case 1005:
			canyText.setText("其他");
			break;
		default:
			break;
		}
		listView = (ListView) findViewById(R.id.list_C_cate);
		// On older Android versions addFooterView must come before setAdapter, so the footer is
		// added here during view setup.
		Button button = new Button(this);
		button.setOnClickListener(new ShopLoadMoreClickListener(this));
		button.setText("点击加载更多···");
		listView.addFooterView(button);
		listView.setOnItemClickListener(this);
		
	}
	/**
	 * Current page of results. It is reset to 1 whenever the category or the rating sort is chosen.
	 */
	int page = 1 ;
	/**
	 * The list last requested (plain or sorted by rating); the footer asks for its next page.
	 */
	String listUrl = "ShopList.aspx?";
	/**
	 * sortTag 1 or 2 sets the "tag" sort parameter. Any other value leaves whatever tag the shared
	 * params already hold from an earlier call.
	 */
	public void loadShops(String url, int sortTag) {
		initHttpClient();
		listUrl = url;
		switch (sortTag) {
		case 1:
			params.put("tag", "1");
			break;
		case 2:
			params.put("tag", "2");
			break;
		default:
			break;
		}
		
		// Category and page are put on every call, so each request carries the current typeId and
		// page.
		params.put("ShopTypeID", typeId+"");
		params.put("currentpageindex", page+"");
		Log.i("CateActivity", "http://test.api.example/"+url+params.toString());
		// The endpoint ends in '?' and params.toString() follows it as the query; page 2 of
		// category 1000 carries ShopTypeID=1000 and currentpageindex=2.
		client.get("http://test.api.example/"+url + params.toString(), new CateResponseHandler(this));

	}
	
	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		view3.setOnClickListener(this);
		
		itemC1.setOnClickListener(this);
		itemC2.setOnClickListener(this);
		itemC3.setOnClickListener(this);
		itemC4.setOnClickListener(this);
		itemC5.setOnClickListener(this);
		itemC6.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The first load is the plain list with no sort tag, starting from the initial page 1.
		loadShops("ShopList.aspx?", 0);
	}
	
	/**
	 * Creates client and params only once; later calls keep both, so keys put earlier stay in
	 * params.
	 */
	public void initHttpClient() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		if (params == null) {
			params = new RequestParams();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.first_page:
			CateActivity.this.finish();
			break;
		// Popup entries map to category ids out of order: c1 is 1000, c2 1003, c3 1001, c4 1004,
		// c5 1002, c6 1005. Each hides the popup, restarts at page 1, sets the label and reloads
		// the plain list.
		case R.id.item_c1:
			typeId = 1000;
			popupCate.setVisibility(View.GONE);
			page = 1;
			canyText.setText("餐饮美食");
			loadShops("ShopList.aspx?", 0);
			break;
		case R.id.item_c2:
			typeId = 1003;
			popupCate.setVisibility(View.GONE);
			page = 1;
			canyText.setText("酒店旅游");
			loadShops("ShopList.aspx?", 0);
			break;
		case R.id.item_c3:
			typeId = 1001;
			popupCate.setVisibility(View.GONE);
			page = 1;
			canyText.setText("美容美发");
			loadShops("ShopList.aspx?", 0);
			break;
		case R.id.item_c4:
			typeId = 1004;
			popupCate.setVisibility(View.GONE);
			page = 1;
			canyText.setText("休闲娱乐");
			loadShops("ShopList.aspx?", 0);
			break;
		case R.id.item_c5:
			typeId = 1002;
			popupCate.setVisibility(View.GONE);
			page = 1;
			canyText.setText("家居装饰");
			loadShops("ShopList.aspx?", 0);
			break;
		case R.id.item_c6:
			typeId = 1005;
			popupCate.setVisibility(View.GONE);
			page = 1;
			canyText.setText("其他");
			loadShops("ShopList.aspx?", 0);
			break;
		// Only shows the popup and highlights the category tab; no request is sent until an entry
		// is picked.
		case R.id.view1:
			canyImage.setImageResource(R.drawable.one_left2);
			canyText.setTextColor(getResources().getColor(R.color.text_read));
			
			sanImage.setImageResource(R.drawable.hong_san);
			
			pinglImage.setImageResource(R.drawable.five_xing);
			pinglText.setTextColor(getResources().getColor(R.color.textColor));
			
			zuijImage.setImageResource(R.drawable.zuijin);
			zuijText.setTextColor(getResources().getColor(R.color.textColor));
			popupCate.setVisibility(View.VISIBLE);
			break;
		case R.id.view2:
			canyImage.setImageResource(R.drawable.one_left);
			canyText.setTextColor(getResources().getColor(R.color.textColor));
			
			sanImage.setImageResource(R.drawable.hong_san2);
			
			pinglImage.setImageResource(R.drawable.five_xing2);
			pinglText.setTextColor(getResources().getColor(R.color.text_read));
			
			zuijImage.setImageResource(R.drawable.zuijin);
			zuijText.setTextColor(getResources().getColor(R.color.textColor));
			// The rating sort restarts at page 1 and switches listUrl to the sorted endpoint with
			// tag 1, so the footer continues this sorted list.
			page = 1;
			popupCate.setVisibility(View.GONE);
			loadShops("ShopListPaiXu.aspx?", 1);
			break;
		// The distance tab sorts only the shops already loaded, sends no request, and keeps the
		// page count for the footer; with no shops loaded there is nothing to sort.
		case R.id.view3:
			canyImage.setImageResource(R.drawable.one_left);
			canyText.setTextColor(getResources().getColor(R.color.textColor));
			
			sanImage.setImageResource(R.drawable.hong_san2);
			
			pinglImage.setImageResource(R.drawable.five_xing);
			pinglText.setTextColor(getResources().getColor(R.color.textColor));
			
			zuijImage.setImageResource(R.drawable.zuijin2);
			zuijText.setTextColor(getResources().getColor(R.color.text_read));
			popupCate.setVisibility(View.GONE);
			sortByDistance();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id is the adapter's getItemId for that row, narrowed to int for the "id" extra.
		Intent intent = new Intent(this,CateX_Activity.class);
		intent.putExtra("id", (int)id);
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_c);
		// Double.valueOf throws unless the stored text is a number, so a position must already be
		// saved in preferences when this screen opens.
		lat = Double.valueOf(PrefsUtil.getString(this, "lat"));
		lng = Double.valueOf(PrefsUtil.getString(this, "log"));
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		SmartImageView.resetExecutor();
		super.onDestroy();
	}
}
