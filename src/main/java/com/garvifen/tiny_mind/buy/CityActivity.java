/*
 * A shop screen that lists products for one category and lets the user re-sort them, browse
 * sub-categories from a popup, or open a product's detail screen. initView binds the views, reads
 * the category id from the intent and wires the footer and popup listeners; initData then sends
 * the first list request. Clicks on the filter tab, the two sort tabs and the eight popup items
 * all come through onClick. Each request method fills the shared httpClient and requestParams and
 * passes the reply to a separate handler object built with this activity, so those handlers see
 * the same fields (categoryId, pageSize, sortKey, the views). The back key first closes an open
 * popup and only otherwise leaves the screen.
 */
package com.garvifen.tiny_mind.buy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.garvifen.tiny_mind.adapter.CategoryMenu;
import com.garvifen.tiny_mind.adapter.ChildClassAdapter;
import com.garvifen.tiny_mind.activity.BaseActivity;

import java.util.LinkedList;

/**
 * One instance handles both plain clicks (dispatched on the view id) and product row clicks, so
 * every listener set to this in initListener and initView must be one of the ids handled in
 * onClick.
 */
public class CityActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private View filterView;//分类
	private View defaultSortView;
	private View priceSortView;
	/**
	 * pageSize is sent as "num" on every list request, and each sort tab sets it back to 20.
	 * categoryId has no value until initView reads it from the intent.
	 */
	int pageSize = 20,categoryId;
	/**
	 * sortKey starts as "1" and is sent as "a" by loadProducts and initData but as "b" by
	 * sortProducts. currentSortKey starts equal to it and is what the sort tabs change.
	 */
	String sortKey = "1",currentSortKey=sortKey;
	ListView productList,popupList;
	CategoryMenu cityAdapter;
	LinkedList popupItems,productItems;
	ChildClassAdapter productAdapter;
	private TextView categoryItem1,categoryItem2,categoryItem3,categoryItem4,categoryItem5,categoryItem6,categoryItem7,categoryItem8;
	/**
	 * Both objects are created lazily by whichever request method runs first, then reused by all
	 * four. Nothing here removes keys from requestParams, so once sortProducts has put "b", later
	 * calls to the other request methods also carry it.
	 */
	private AsyncHttpClient httpClient;
	private RequestParams requestParams;
	View groupView,popView;
	private ImageButton backButton;
	private TextView titleView;
	View loadingView;
	private ImageView canyImage;
	TextView canyText;
	private ImageView sanImage;
	private ImageView commentImage;
	private TextView commentText;
	private ImageView latestImage;
	private TextView latestText;
	
	/**
	 * Asks for the child classes of parent category pid. The URL is logged and then fetched, and
	 * ChildClassResponseHandler gets the reply. The eight popup items call this with ids 1000 to
	 * 1007.
	 */
	private void loadChildClasses(int pid){
		if(httpClient==null){
			httpClient = new AsyncHttpClient();
		}
		Log.i(CityActivity.class.getSimpleName(),"http://shop.example/ProductChildClass.aspx?pid="+pid);
		httpClient.get("http://shop.example/ProductChildClass.aspx?pid="+pid, new ChildClassResponseHandler(this));
	}
	
	/**
	 * Requests one list of products for a class id, always sorted by the field sortKey rather than
	 * a value passed in. For example, classid 1003 and num 20 with sortKey "1" give a query
	 * carrying ClassID=1003, num=20 and a=1, answered through ProductListResponseHandler.
	 */
	final void loadProducts(int classid,int num){
		if(httpClient==null){
			httpClient = new AsyncHttpClient();
		}
		if(requestParams==null){
			requestParams = new RequestParams();
		}
		requestParams.put("ClassID",String.valueOf(classid));
		requestParams.put("num", String.valueOf(num));
		requestParams.put("a", sortKey);
		Log.i("获取数据","http://shop.example/ProductList.aspx?"+requestParams.toString());
		httpClient.get("http://shop.example/ProductList.aspx?"+requestParams.toString(), new ProductListResponseHandler(this));
	}
	
	/**
	 * This requests products for the current categoryId and pageSize, sorted by sortType, with the reply
	 * going to ProductSortResponseHandler.
	 */
	void sortProducts(String sortType){
		if(httpClient==null){
			httpClient = new AsyncHttpClient();
		}
		if(requestParams==null){
			requestParams = new RequestParams();
		}
		requestParams.put("ClassID", String.valueOf(categoryId));
		requestParams.put("num", String.valueOf(pageSize));
		requestParams.put("a", sortType);
		// "a" carries the sort choice passed in, and "b" carries the field sortKey. The sort tabs
		// reassign only currentSortKey; sortKey becomes "2" once a child class is picked.
		requestParams.put("b", sortKey);
		Log.i("获取条件检索数据","http://shop.example/ProductPaiXu.aspx?"+requestParams.toString());
		httpClient.get("http://shop.example/ProductPaiXu.aspx?"+requestParams.toString(), new ProductSortResponseHandler(this));
	}
	
	/**
	 * Must run after the layout is set, since every line here looks views up by id in
	 * activity_cate.
	 */
	@Override
	public void initView(){
		popView = findViewById(R.id.pop);
		groupView = findViewById(R.id.group);
		categoryItem1 = (TextView)findViewById(R.id.item1);
		categoryItem2 = (TextView)findViewById(R.id.item2);
		categoryItem3 = (TextView)findViewById(R.id.item3);
		categoryItem4 = (TextView)findViewById(R.id.item4);
		categoryItem5 = (TextView)findViewById(R.id.item5);
		categoryItem6 = (TextView)findViewById(R.id.item6);
		categoryItem7 = (TextView)findViewById(R.id.item7);
		categoryItem8 = (TextView)findViewById(R.id.item8);
		// A missing "id" extra falls back to 1007. The same value labels the category tab below
		// and becomes the ClassID of the first request in initData.
		categoryId = getIntent().getIntExtra("id", 1007);
		loadingView = findViewById(R.id.loading);
		backButton = (ImageButton)findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("微商城");
		filterView =findViewById(R.id.view1);
		defaultSortView =findViewById(R.id.view2);
		priceSortView =findViewById(R.id.view3);
		canyImage = (ImageView) findViewById(R.id.image_cany);
		canyText = (TextView) findViewById(R.id.text_cany);
		sanImage = (ImageView) findViewById(R.id.image_san);
		commentImage = (ImageView) findViewById(R.id.image_pingl);
		commentText = (TextView) findViewById(R.id.text_pingl);
		latestImage = (ImageView) findViewById(R.id.image_zuij);
		// The third tab's icon and label are set in code, so any text the layout gives it is
		// replaced.
		latestImage.setImageResource(R.drawable.didi);
		latestText = (TextView) findViewById(R.id.text_zuij);
		latestText.setText("价格最低");
		
		Log.i(CityActivity.class.getSimpleName(), categoryId + "");
		// Ids 1000 to 1007 each pick a label. Any other id matches no case, so canyText keeps
		// whatever text the layout gave it, while the request still uses that id.
		switch (categoryId) {
		case 1000:
			canyText.setText("潮流衣包");
			break;
		case 1001:
			canyText.setText("数码产品");
			break;
		case 1002:
			canyText.setText("美容美发");
			break;
		case 1003:
			canyText.setText("居家百货");
			break;
		case 1004:
			canyText.setText("文体用品");
			break;
		case 1005:
			canyText.setText("母婴用品");
			break;
		case 1006:
			canyText.setText("保健养生");
			break;
		case 1007:
			canyText.setText("餐饮娱乐");
			break;
		}
		productList = (ListView)findViewById(R.id.list_C);
		// The footer button is added before any adapter is set in this class. On older Android
		// versions addFooterView has to come before setAdapter. Taps on the button go to
		// FooterLoadMoreListener, not to onItemClick.
		Button more = new Button(this);
		more.setText("点击加载更多·····");
		productList.addFooterView(more);
		productList.setOnItemClickListener(this);
		more.setOnClickListener(new FooterLoadMoreListener(this));
		// The popup list gets its own listener, so taps on its rows never reach this class's
		// onItemClick.
		popupList = (ListView)findViewById(R.id.list_v);
		popupList.setOnItemClickListener(new PopupItemClickListener(this));
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, City_xiangActivity.class);
		intent.putExtra("ID", (int) parent.getAdapter().getItemId(position));
		startActivity(intent);
	}
	
	/**
	 * Covers the back button, the three tabs and the eight popup items. Each of their ids must
	 * appear in onClick or the tap falls through to the default case.
	 */
	@Override
	public void initListener(){
		backButton.setOnClickListener(this);
		filterView.setOnClickListener(this);
		defaultSortView.setOnClickListener(this);
		priceSortView.setOnClickListener(this);
		categoryItem1.setOnClickListener(this);
		categoryItem2.setOnClickListener(this);
		categoryItem3.setOnClickListener(this);
		categoryItem4.setOnClickListener(this);
		categoryItem5.setOnClickListener(this);
		categoryItem6.setOnClickListener(this);
		categoryItem7.setOnClickListener(this);
		categoryItem8.setOnClickListener(this);
	}
	/**
	 * Differs from loadProducts in three ways: the class id arrives as a string, the sort value is
	 * given by the caller, and the reply goes to ProductSearchResponseHandler.
	 */
	public void loadProductsByClass(String classId, int num, String sortType) {

		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}

		if (requestParams == null) {
			requestParams = new RequestParams();
		}
		requestParams.put("ClassID", classId);
		requestParams.put("num", String.valueOf(num));
		requestParams.put("a", sortType);
		Log.i("获取数据", "http://shop.example/ProductList.aspx?" + requestParams.toString());
		httpClient.get("http://shop.example/ProductList.aspx?" + requestParams.toString(), new ProductSearchResponseHandler(this));
	}

	
	@Override
	public void initData(){
		loadProductsByClass(String.valueOf(categoryId), pageSize, sortKey);
	}
	
	/**
	 * Clears the highlight on all eight popup items. The back-key handling calls it when it closes
	 * the popup, so the next time the popup opens no item looks selected.
	 */
	public void resetCategoryItems(){
		categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The filter tab highlights itself and dims the other two tabs, then toggles the popup.
		// Only groupView's visibility decides the toggle, and popView is shown with it or set to
		// GONE with it.
		case R.id.view1:
			canyImage.setImageResource(R.drawable.one_left2);
			canyText.setTextColor(getResources().getColor(R.color.text_read));
			sanImage.setImageResource(R.drawable.hong_san);
			commentImage.setImageResource(R.drawable.five_xing);
			commentText.setTextColor(getResources().getColor(R.color.textColor));
			latestImage.setImageResource(R.drawable.didi);
			latestText.setTextColor(getResources().getColor(R.color.textColor));
			if(groupView.getVisibility()==View.INVISIBLE){
				popView.setVisibility(View.VISIBLE);
				groupView.setVisibility(View.VISIBLE);
			}else{
				popView.setVisibility(View.GONE);
				groupView.setVisibility(View.INVISIBLE);
			}
			break;
		// Default sort: currentSortKey "1" goes out as "a". pageSize goes back to 20, so the
		// request starts again from one page's worth rather than any larger count set elsewhere.
		case R.id.view2:
			canyImage.setImageResource(R.drawable.one_left);
			canyText.setTextColor(getResources().getColor(R.color.textColor));
			sanImage.setImageResource(R.drawable.hong_san2);
			commentImage.setImageResource(R.drawable.five_xing2);
			commentText.setTextColor(getResources().getColor(R.color.text_read));
			latestImage.setImageResource(R.drawable.didi);
			latestText.setTextColor(getResources().getColor(R.color.textColor));
			pageSize = 20;
			currentSortKey = "1";
			sortProducts(currentSortKey);
			break;
		// Same as the default tab, except that the sort value is "2" and the highlight moves to
		// the third tab's icon and label.
		case R.id.view3:
			canyImage.setImageResource(R.drawable.one_left);
			canyText.setTextColor(getResources().getColor(R.color.textColor));
			sanImage.setImageResource(R.drawable.hong_san2);
			commentImage.setImageResource(R.drawable.five_xing);
			commentText.setTextColor(getResources().getColor(R.color.textColor));
			latestImage.setImageResource(R.drawable.didi1);
			latestText.setTextColor(getResources().getColor(R.color.text_read));
			pageSize = 20;
			currentSortKey = "2";
			sortProducts(currentSortKey);
			break;
		case R.id.item1:
			// The items map to parent ids out of order: item1 asks for 1007 and items 2 to 8 ask
			// for 1000 to 1006. This matches the label order in initView, where 1007 is listed
			// last.
			loadChildClasses(1007);
			// Each item case follows the same pattern: load that parent's child classes, give the
			// tapped item the pop_item_item background, and clear the other seven. Any new item
			// needs its own case and must be cleared in every other case and in
			// resetCategoryItems.
			categoryItem1.setBackgroundResource(R.drawable.pop_item_item);
			categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			break;
		case R.id.item2:
			loadChildClasses(1000);
			categoryItem2.setBackgroundResource(R.drawable.pop_item_item);
			categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			break;
		case R.id.item3:
			loadChildClasses(1001);
			categoryItem3.setBackgroundResource(R.drawable.pop_item_item);
			categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			break;
		case R.id.item4:
			loadChildClasses(1002);
			categoryItem4.setBackgroundResource(R.drawable.pop_item_item);
			categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			break;
		case R.id.item5:
			loadChildClasses(1003);
			categoryItem5.setBackgroundResource(R.drawable.pop_item_item);
			categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			break;
		case R.id.item6:
			loadChildClasses(1004);
			categoryItem6.setBackgroundResource(R.drawable.pop_item_item);
			categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			break;
		case R.id.item7:
			loadChildClasses(1005);
			categoryItem7.setBackgroundResource(R.drawable.pop_item_item);
			categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			break;
		case R.id.item8:
			loadChildClasses(1006);
			categoryItem8.setBackgroundResource(R.drawable.pop_item_item);
			categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));
			break;
		// The title bar's left button, set to a go-back image in initView, closes this screen.
		case R.id.first_page:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate.
		setContentView(R.layout.activity_cate);
		// setContentView runs before super.onCreate, so the layout is already in place if
		// BaseActivity's onCreate calls initView and initListener, which look up views by
		// id. Reversing the two lines would leave every findViewById returning null.
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		// Calls resetExecutor on SmartImageView before the base class's own teardown.
		SmartImageView.resetExecutor();
		super.onDestroy();
	}
	
	/**
	 * 返回键重写事件*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK event of a press is handled here; held-key repeats and every other
		// key go to the base handling. If the popup list, groupView and popView are all hidden,
		// the screen leaves as usual. Otherwise all three are hidden and the item highlights are
		// cleared. Returning false without calling super keeps the activity open, so closing an
		// open popup takes one press and leaving takes a second.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			 // 按下的如果是BACK，同时没有重复
            if (popupList.getVisibility() == View.INVISIBLE
					&& groupView.getVisibility() == View.INVISIBLE
					&& popView.getVisibility() == View.GONE) {
				return super.onKeyDown(keyCode, event);
			} else {
				popupList.setVisibility(View.INVISIBLE);
				groupView.setVisibility(View.INVISIBLE);
				popView.setVisibility(View.GONE);
				resetCategoryItems();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
