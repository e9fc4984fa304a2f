/*
 * Shows one shop's detail page. initData reads the "tag" and "id" extras, picks a backend and
 * image bases from the tag, and starts an asynchronous request whose callback object holds this
 * activity. parseShopDetail turns a response body into the header views and the product list, and
 * stores the shop coordinates that startNavigation later reads. The server type chosen in initData
 * also decides which detail activity a product tap opens.
 */
package com.garvifen.tiny_mind.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvifen.tiny_mind.customview.SmartImageView;
import com.anjoyo.net.AsyncHttpClient;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.model.BannerItem;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 商家详情页
 */
public class CateX_Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Raw list of BannerItem products; created on the first parse with products and emptied before
	 * each refill.
	 */
	private LinkedList products; // 商品集合
	private ImageButton backButton;
	private SmartImageView shopImage;
	private TextView titleText;
	private TextView nameText;
	private TextView scoreText;
	private TextView phoneText;
	private TextView addressText;
	private TextView contentText;
	private RatingBar ratingBar;
	private TextView callButton;
	private TextView naviButton;
	private MyListView productList;
	View loadingView;
	private AsyncHttpClient httpClient;
	private ScrollView scrollView;
	/**
	 * Shop coordinates as text. They stay null until parseShopDetail succeeds and are read only by
	 * startNavigation.
	 */
	String shopLongitude;
	String shopLatitude;
	private String imageBaseUrl;
	private String thumbBaseUrl;
	private ChildClassAdapter productAdapter;
	/**
	 * The "tag" extra, default 0. It selects the base URLs in initData and the product activity in
	 * onItemClick.
	 */
	int serverType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate, so view lookups made from there already find
		// these views.
		setContentView(R.layout.activity_cate_x);
		super.onCreate(savedInstanceState);

	}

	/**
	 * Expects an object holding "ShopDetail" and "ProductList". A missing key or wrong type throws
	 * JSONException, which shows an error toast. Views bound before the failure keep their new
	 * values.
	 */
	final void parseShopDetail(String content) {
		try {
			JSONObject object = new JSONObject(content);
			JSONObject shopObject = object.getJSONObject("ShopDetail");
			// The value is discarded, but a missing "MID" still fails the whole parse.
			shopObject.getInt("MID");
			String shopName = shopObject.getString("ShopName");
			String imageUrl = shopObject.getString("ShopPic");
			String description = shopObject.getString("ShopDesc");
			shopLongitude = shopObject.getString("Logitude");
			shopLatitude = shopObject.getString("Latitude");
			String score = shopObject.getString("Evaluation");
			String address = shopObject.getString("ContactAddress");
			String phone = shopObject.getString("Tel");

			// An empty evaluation is shown as "0分" and lets the number parse below succeed.
			if (score.equals("")) {
				score = "0";
			}
			// 绑定数据
			nameText.setText(shopName);
			// A score such as "4.5" fills whole stars only (the bar steps by one). An empty score is
			// mapped to "0" above only so that this call succeeds.
			ratingBar.setProgress(Double.valueOf(score).intValue());
			scoreText.setText(score + "分");
			phoneText.setText(" " + phone);
			// The relative picture path is joined to the base chosen by serverType, e.g. "a.jpg"
			// gives ".../Img/a.jpg" for tag 0.
			shopImage.setImageUrl(imageBaseUrl + imageUrl);
			shopImage.setScaleType(ImageView.ScaleType.FIT_XY);
			addressText.setText(" " + address);
			contentText.setText(description);

			// An empty array skips the list update and shows the no-data toast.
			JSONArray array = object.getJSONArray("ProductList");
			if (array != null && array.length() > 0) {
				if (products == null) {
					products = new LinkedList();
				}
				// Removing the list's own elements empties it, so a repeated parse replaces the
				// products rather than appending.
				products.removeAll(products);
				for (int i = 0; i < array.length(); i++) {
					JSONObject childObject = array.getJSONObject(i);
					String id = childObject.getString("ID");
					String title = childObject.getString("ProductName");
					String productScore = childObject.getString("ProductPengfen");
					if (productScore.equals("")) {
						productScore = "0";
					}
					String price = childObject.getString("ProductPrice");
					String image = childObject.getString("ProductImg");
					// For serverType 1 this prefix is the same as the shop image base.
					image = thumbBaseUrl + image;
					Log.i("商家详情==》图片", image);
					// ID and ProductPengfen must be integer strings. A bad value throws
					// NumberFormatException outside the JSON catch.
					products.add(new BannerItem(Integer.valueOf(id), title,
							image, "", price, Integer.valueOf(productScore)));
				}
				// A fresh adapter is built on every successful parse and hides the distance
				// column.
				if (products.size() > 0) {
					productAdapter = new ChildClassAdapter(this);
					productAdapter.setItems(products);
					productAdapter.setHideDistance(true);
					productList.setAdapter(productAdapter);
				}
			} else {
				showToast("没有数据····");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			showToast("数据格式错误！");
		}
		// Reached after success or after a JSON error, so the loading view is hidden in both
		// cases.
		hideLoading(loadingView);
	}

	@Override
	public void initView() {
		scrollView = (ScrollView) findViewById(R.id.scroll);
		shopImage = (SmartImageView) findViewById(R.id.imageView2);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("商家详情");
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		nameText = (TextView) findViewById(R.id.text_titleName);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar2);
		scoreText = (TextView) findViewById(R.id.fenshu);
		phoneText = (TextView) findViewById(R.id.callphone);
		callButton = (TextView) findViewById(R.id.call);
		addressText = (TextView) findViewById(R.id.addr);
		naviButton = (TextView) findViewById(R.id.daohang);
		contentText = (TextView) findViewById(R.id.text_content);
		productList = (MyListView) findViewById(R.id.list_C_X);
		productList.setOnItemClickListener(this);
		loadingView = findViewById(R.id.loading);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		naviButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}
		serverType = getIntent().getIntExtra("tag", 0);
		String url = null;
		switch (serverType) {
		case 0:
			url = "http://test.backend.example/";
			imageBaseUrl = "http://test.backend.example/Img/";
			thumbBaseUrl = "http://www.backend.example/IMG//UImg/0/thumbs/";
			break;
		case 1:
			url = "http://mai.backend.example/";
			imageBaseUrl = "http://houtai.backend.example/IMG/";
			thumbBaseUrl = imageBaseUrl;
			break;

		default:
			break;
		}
		Log.i("=====>",
				url + "ShopDetail.aspx?ShopID="
						+ getIntent().getIntExtra("id", 0));
		httpClient.get(url + "ShopDetail.aspx?ShopID="
				+ getIntent().getIntExtra("id", 0), new ShopDetailCallback(
				this));
	}

	/**
	 * 开始位置导航
	 */
	public void startNavigation() {
		// No coordinates until the shop's detail has come and parsed, nor for a shop without them
		if (TextUtils.isEmpty(shopLatitude) || TextUtils.isEmpty(shopLongitude)) {
			return;
		}
		// 获取终点经纬度,商家，单位微度，所以要乘以1E6
		int endLatE6 = (int) (Double.valueOf(shopLatitude) * 1e6);
		int endLonE6 = (int) (Double.valueOf(shopLongitude) * 1e6);

		GeoPoint point = new GeoPoint(endLatE6, endLonE6);

		// 获取起点经纬度

		int latE6 = (int) (Double.valueOf(PrefsUtil.getString(this, "lat")) * 1e6);

		int lonE6 = (int) (Double.valueOf(PrefsUtil.getString(this, "log")) * 1e6);
		GeoPoint startPoint = new GeoPoint(latE6, lonE6);

		// 构建 导航参数
		NaviPara para = new NaviPara();
		para.startPoint = startPoint;
		para.startName = "从这里开始";
		para.endPoint = point;
		para.endName = "到这里结束";

		try {

			// Hands the route to the external map app. Its exception path below offers an install
			// dialog whose listeners hold this activity.
			BaiduMapNavigation.openBaiduMapNavi(para, this);

		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");

			builder.setPositiveButton("确认",
					new NaviDialogPositiveListener(this));

			builder.setNegativeButton("取消",
					new NaviDialogNegativeListener(this));

			builder.create().show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_page:
			finish();
			break;
		case R.id.call:
			// The phone view holds a leading space added during parsing. trim removes it, so "
			// 12345" dials "tel:12345". ACTION_DIAL only opens the dialer with the number filled
			// in.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:"
							+ phoneText.getText().toString()
									.trim()));
			startActivity(intent);
			break;
		case R.id.daohang:
			startNavigation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Resets the image loader's shared executor before the activity is torn down.
		SmartImageView.resetExecutor();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The target class depends on the backend: tag 0 opens this package's City_xiangActivity,
		// tag 1 the one in the buy package.
		Intent intent = null;
		switch (serverType) {
		case 0:
			intent = new Intent(this, City_xiangActivity.class);
			break;
		case 1:
			intent = new Intent(this,
					com.garvifen.tiny_mind.buy.City_xiangActivity.class);
			break;

		default:
			break;
		}
		// The row id from the adapter is narrowed to int and sent as the "ID" extra.
		intent.putExtra("ID", (int) id);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// The page returns to the top each time it becomes visible again (offline it has no views).
		if (scrollView != null) {
			scrollView.smoothScrollTo(0, 0);
		}
		super.onResume();
	}
}
