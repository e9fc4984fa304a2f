/*
 * Shows one product's detail page: it requests the product named by the "ID" intent extra, and
 * loadDetail fills the gallery, text fields and comment list from the product JSON. initData sends
 * the detail request and a purchase check. loadDetail sets price, shopId and shopMid, which
 * addToCart, buyNow and the shop button read later, so those actions depend on the detail having
 * arrived. quantity and the text in countView are kept equal by the plus and minus buttons, and
 * that text is what both order requests send as the amount.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvifen.tiny_mind.customview.SmartImageView;
import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.GalleryAdapter;
import com.garvifen.tiny_mind.customview.CustomHomeGallery;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示 商品详情 Activity
 *
 */
public class City_xiangActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backButton;
	private LinearLayout dotsLayout;
	private AsyncHttpClient client;
	private RequestParams params;

	private TextView typeView;
	private TextView nameView;
	private TextView scoreView;
	private TextView moneyView;
	private TextView numberView;
	private TextView titleView;
	private TextView countView;
	private LinearLayout commentsLayout;
	private RatingBar ratingBar;
	private ImageButton minusButton, addButton, infoButton, checkButton;
	private Button buyButton, inputButton;
	private String shopMid,shopId;
	/**
	 * Raw ProductPrice text from the last loadDetail; sent as-is by addToCart and buyNow, and null
	 * until the detail has been parsed.
	 */
	String price;
	private View commentButton;
	/**
	 * Gates the comment screen in onClick: only when this is true does the comment button open
	 * PinLActivity.
	 */
	boolean purchased;
	View loadingView;

	/**
	 * Starts at 1 and never drops below 1, because the minus button only acts while quantity > 1.
	 */
	int quantity = 1;
	ArrayList imageUrls;

	/**
	 * Marks the dot at index with liner and every other child of dotsLayout with liner1; an index
	 * outside 0..childCount-1 leaves all dots as liner1.
	 */
	void highlightDot(int index) {

		int dotsCount = dotsLayout.getChildCount();
		for (int i = 0; i < dotsCount; i++) {

			if (i == index) {
				dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.liner);
			} else {
				dotsLayout.getChildAt(i)
						.setBackgroundResource(R.drawable.liner1);
			}
		}
	}

	private CustomHomeGallery gallery;
	private GalleryAdapter galleryAdapter;

	/**
	 * Creates the shared client only once, but replaces params on every call, so addToCart and
	 * buyNow each build their query from scratch.
	 */
	private void initHttp() {

		if (client == null) {
			client = new AsyncHttpClient();
		}

		// a fresh set for each request, so no field of the other request goes with it
		params = new RequestParams();
	}

	@Override
	public void initView() {

		infoButton = (ImageButton) findViewById(R.id.btn_baob);
		checkButton = (ImageButton) findViewById(R.id.cheack);
		countView = (TextView) findViewById(R.id.shu);
		addButton = (ImageButton) findViewById(R.id.btn_add);
		minusButton = (ImageButton) findViewById(R.id.btn_jian);
		commentsLayout = (LinearLayout) findViewById(R.id.father);
		commentButton = (View) findViewById(R.id.pp);
		buyButton = (Button) findViewById(R.id.btn_dd);
		inputButton = (Button) findViewById(R.id.btn_input);
		nameView = (TextView) findViewById(R.id.title_n);
		scoreView = (TextView) findViewById(R.id.pingfen);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar2);
		numberView = (TextView) findViewById(R.id.num);
		typeView = (TextView) findViewById(R.id.type);
		moneyView = (TextView) findViewById(R.id.money);
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("产品详情");
		loadingView = findViewById(R.id.loading);

		dotsLayout = (LinearLayout) findViewById(R.id.first_diandian_xiang);
		gallery = (CustomHomeGallery) findViewById(R.id.first_gallery_xiang);
		// Also wires page changes and taps to handler objects that receive this activity.
		gallery.setAutoInterval(3000);
		gallery.setOnItemChanged(new GalleryChangeHandler(this));
		gallery.setOnItemClick(new GalleryClickHandler(this));

	}

	/**
	 * Parses the product JSON. A missing key makes the org.json get* calls throw JSONException,
	 * which this method passes on to its caller.
	 */
	public void loadDetail(String data) throws JSONException {

		JSONObject root = new JSONObject(data);

		JSONArray imgArray = root.getJSONArray("ProductPic");
		// An empty ProductPic array leaves imageUrls, the adapter and auto-scrolling untouched.
		if (imgArray != null && imgArray.length() > 0) {

			imageUrls = new ArrayList();
			for (int i = 0; i < imgArray.length(); i++) {

				// Each entry's ProductImg name is appended to a fixed thumbnail path, e.g. "a.jpg"
				// gives ".../UImg/0/thumbs/a.jpg".
				String urlString = "http://www.mall.example/IMG//UImg/0/thumbs/"
						+ imgArray.getJSONObject(i).getString("ProductImg");
				imageUrls.add(urlString);
			}

			// The adapter is built only on the first load, with the imageUrls list made at that
			// time.
			if (galleryAdapter == null) {

				galleryAdapter = new GalleryAdapter(this, imageUrls);
			}
			gallery.setAdapter(galleryAdapter);
			gallery.startAutoScroll();

		}

		JSONObject detail = root.getJSONObject("ProductDetail");

		String id = detail.getString("ID");
		numberView.setText("商品编号：" + id);

		String first = detail.getString("ProductFirstClassName");
		String second = detail.getString("ProductSecondClassName");
		// The two class names are joined with no separator between them.
		typeView.setText("商品类型:" + first + second);

		String name = detail.getString("ProductName");
		// shopId and shopMid both take ProductClassShopID: the shop button reads shopId, and
		// buyNow sends shopMid.
		shopId = detail.getString("ProductClassShopID");
		shopMid= detail.getString("ProductClassShopID");
		nameView.setText(name);

		price = detail.getString("ProductPrice");
		moneyView.setText("兑换需：" + price + "多币");

		String pingFenString = detail.getString("PingFen");
		// An empty score becomes "0". Any other value must be an integer string for
		// Integer.valueOf, e.g. "4" gives progress 4 and text "4分", while "4.5" throws
		// NumberFormatException.
		if (pingFenString.equals("")) {

			pingFenString = "0";
		}
		ratingBar.setProgress(Integer.valueOf(pingFenString));
		scoreView.setText(pingFenString + "分");

		// load comments
		JSONArray pingArray = root.getJSONArray("PingLun");
		if (pingArray == null || pingArray.length() == 0) {

			/**
			 * 如果 没有数据 提示 暂无评论消息
			 */
			showToast("暂无评论消息···");
		} else {

			// Each comment is inflated and appended after any views already in commentsLayout;
			// nothing is removed first, so a second call lists the comments twice.
			for (int i = 0; i < pingArray.length(); i++) {

				JSONObject pingObject = pingArray.getJSONObject(i);

				String id1 = pingObject.getString("ID");
				String userName = pingObject.getString("BBSPubMUserName");
				String evaluation = pingObject.getString("Evaluation");
				// As with PingFen, an empty Evaluation becomes "0" so that Integer.valueOf can
				// parse it.
				if (evaluation.equals("")) {

					evaluation = "0";
				}

				String date = pingObject.getString("BBSPubTime");
				// Keeps only the text before the first space. A time with no space makes indexOf
				// return -1, and substring then throws StringIndexOutOfBoundsException.
				date = date.substring(0, date.indexOf(" "));
				String content = pingObject.getString("BBSContent");

				View commentItemView = LayoutInflater.from(City_xiangActivity.this).inflate(R.layout.list_item_ping, null);

				TextView contentView = (TextView) commentItemView.findViewById(R.id.item_content);

				TextView userView = (TextView) commentItemView.findViewById(R.id.item_name_t);
				TextView dateView = (TextView) commentItemView.findViewById(R.id.item_date);
				RatingBar barView = (RatingBar) commentItemView.findViewById(R.id.ratingBar_item);

				userView.setText("  " + userName);
				dateView.setText(date);
				contentView.setText(content);
				barView.setProgress(Integer.valueOf(evaluation));

				commentsLayout.addView(commentItemView);
			}
		}
	}

	@Override
	public void initListener() {

		backButton.setOnClickListener(this);
		inputButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
	}

	@Override
	public void initData() {

		if (client == null) {

			client = new AsyncHttpClient();
		}

		Log.i("详情地址", "http://test.mall.example/ProductDeltail.aspx?"
				+ "ID=" + getIntent().getIntExtra("ID", 0));
		// A missing "ID" extra defaults to 0 in this URL and in every later request.
		client.get("http://test.mall.example/ProductDeltail.aspx?"
				+ "ID=" + getIntent().getIntExtra("ID", 0),
				new ProductDetailCallback(this));

		/**
		 * 是否 购买了 此 物品
		 */
		client.get("http://test.mall.example/PanDuanIsShop.aspx?" + "ProductId="
				+ getIntent().getIntExtra("ID", 0) + "&BBSPubMID="
				+ PrefsUtil.getString(this, "userID"), new ShopCheckCallback(this));
	}

	/**
	 * Sends the cart request for the current count. Because the count is read from countView, it
	 * always matches quantity.
	 */
	public void addToCart() {

		initHttp();

		params.put("MID", PrefsUtil.getString(this, "userID"));
		params.put("ProductPrice", price);
		params.put("ProductId", getIntent().getIntExtra("ID", 0) + "");
		params.put("ProductNum", countView.getText().toString().trim());

		client.get("http://test.mall.example/AddDDC.aspx?" + params.toString(),
				new AddToCartCallback(this));
	}

	/**
	 * 立即兑换
	 */
	public void buyNow() {

		initHttp();

		params.put("MID", PrefsUtil.getString(this, "userID"));
		params.put("ProductPrice", price);
		params.put("ShopMID", shopMid);
		params.put("ProductId", getIntent().getIntExtra("ID", 0) + "");
		params.put("Quantity", countView.getText().toString().trim());

		Log.i("兑换接口", "http://test.mall.example/DirectChanges.aspx?" + params.toString());
		client.get("http://test.mall.example/DirectChanges.aspx?" + params.toString(),
				new ExchangeCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_xiang_city);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		SmartImageView.resetExecutor();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String islogin = PrefsUtil.getString(this, "login");
		switch (v.getId()) {
		case R.id.first_page:

			finish();
			break;
		case R.id.pp:
			if (purchased) {

				Intent intent3 = new Intent(City_xiangActivity.this,
						PinLActivity.class);
				intent3.putExtra("ID", getIntent().getIntExtra("ID", 0));
				startActivity(intent3);
			} else {
				showToast("购买后才可以评论哦！");
			}
			break;
		case R.id.btn_input:
			if (islogin.equals("1")) {
				addToCart();
			} else {
				Intent intent0 = new Intent(City_xiangActivity.this,LoginActivity.class);
				startActivity(intent0);
			}
			break;
		case R.id.btn_baob:
			Intent intent1 = new Intent(City_xiangActivity.this,WebActivity.class);
			intent1.putExtra("ID", getIntent().getIntExtra("ID", 0));
			intent1.putExtra("content", 4);
			intent1.putExtra("flag", 1);
			startActivity(intent1);
			break;
		// There is no upper limit; countView is rewritten so that the order requests send the new
		// count.
		case R.id.btn_add:
			quantity++;
			countView.setText(quantity+"");
			break;
		case R.id.btn_jian:
			if (quantity > 1) {
				
				quantity--;
				countView.setText(quantity+ "");
			}
			break;
		case R.id.cheack:
			// the shop is known once the detail has come
			if (shopId == null) {
				break;
			}
			Intent intent2 = new Intent(City_xiangActivity.this,CateX_Activity.class);
			intent2.putExtra("id", Integer.valueOf(shopId));
			startActivity(intent2);
			break;
		case R.id.btn_dd:
			if (islogin.equals("1")) {
				buyNow();
			} else {
				Intent intent4 = new Intent(City_xiangActivity.this,LoginActivity.class);
				startActivity(intent4);
			}
			break;
		}
	}
}
