/*
 * Shows a product list for one category id, taken from the launching intent, and lets the user
 * re-sort it, load more of it and pick other categories from a popup. initView looks up every view
 * and builds the list footer, initListener routes clicks to this activity, and initData starts the
 * first list request. Every request goes through one lazily created AsyncHttpClient and is
 * answered by a handler object that is given this activity. Three tabs either toggle the category
 * popup or reset currentPage to 1 and request a sorted list, while the eight popup items each
 * request one category's child classes. Row clicks open a detail activity, and Back hides an open
 * popup before it leaves.
 */
package com.garvifen.tiny_mind.activity;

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

import java.util.LinkedList;

/**
 * One listener instance, this activity, serves both plain view clicks and product-row clicks.
 */
public class CityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Page index sent as currentpageindex by the sort requests; it starts at 1 and is put back to
     * 1 whenever the second or third tab is tapped, so a re-sort always asks for the first page.
     */
    int currentPage = 1;
    /**
     * Sent as MarketClassID by the rating sort and as ChildClassID by the price sort, passed
     * through as a string with no conversion.
     */
    String subClassId = "";
    /**
     * Category id read in initView from the intent extra "id"; it drives the first tab's label,
     * the first list request and both sort requests.
     */
    int categoryId;
    ListView productList;
    LinkedList productItems;
    ChildClassAdapter productAdapter;
    /**
     * Id of the popup item last tapped, set right after its child-class request is sent; it is
     * kept apart from categoryId, which the tabs go on using.
     */
    int selectedCategoryId;
    ListView popupList;
    LinkedList popupItems;
    CategoryMenu cityMenu;
    /**
     * Created by whichever request method runs first and then reused by all of them.
     */
    private AsyncHttpClient httpClient;
    /**
     * One params object shared by every list request; each method re-puts ClassID and
     * currentpageindex before reading its string form into the URL.
     */
    private RequestParams requestParams;
    View loadingView;

    /**
     * Puts parentId straight into the pid query value, e.g. 1004 gives
     * ProductChildClass.aspx?pid=1004; unlike the list requests it never touches requestParams.
     */
    private void loadChildClasses(int parentId) {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        String url = "http://api.shop.example/ProductChildClass.aspx" +
                "?pid=" +
                parentId;
        Log.i("CityActivity", url);
        httpClient.get(url, new ChildClassHandler(this));
    }

    /**
     * Int variant of the plain list request: both numbers are turned into strings by
     * concatenation, so classId 1002 and pageIndex 3 become ClassID=1002 and currentpageindex=3,
     * sent to ProductList1.aspx and answered by ProductListHandler.
     */
    void loadProductPage(int classId, int pageIndex) {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        requestParams.put("ClassID", classId + "");
        requestParams.put("currentpageindex", pageIndex + "");
        String url = "http://api.shop.example/ProductList1.aspx?";
        // The base URL ends in a question mark, so the params' string form is appended directly as
        // the query; the same text is logged first.
        Log.i("获取数据", url + requestParams.toString());
        httpClient.get(url + requestParams.toString(), new ProductListHandler(this));
    }

    /**
     * Rating-sort request built from fields, not parameters: it reads categoryId, currentPage and
     * subClassId, so a caller must set currentPage first, as the second tab does by resetting it
     * to 1.
     */
    private void loadCommentOrder() {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        requestParams.put("ClassID", categoryId + "");
        requestParams.put("currentpageindex", currentPage + "");
        // Only this request adds MarketClassID; the price request sends the same subClassId under
        // ChildClassID instead.
        requestParams.put("MarketClassID", subClassId);
        String url = "http://api.shop.example/PingLunPaiXu.aspx?";
        Log.i("获取条件好评数据", url + requestParams.toString());
        httpClient.get(url + requestParams.toString(), new CommentOrderHandler(this));
    }

    /**
     * Price-sort counterpart of loadCommentOrder, built from the same three fields but sent to
     * ProductListPri.aspx; being final, it cannot be overridden by a subclass.
     */
    final void loadPriceOrder() {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        requestParams.put("ClassID", categoryId + "");
        requestParams.put("currentpageindex", currentPage + "");
        requestParams.put("ChildClassID", subClassId);
        String url = "http://api.shop.example/ProductListPri.aspx?";
        Log.i("获取条件检索数据", url + requestParams.toString());
        httpClient.get(url + requestParams.toString(), new PriceOrderHandler(this));
    }

    /**
     * Must run before initListener and initData: the view fields and categoryId get their values
     * only here, initListener dereferences those fields, and initData run earlier would send
     * ClassID=0.
     */
    @Override
    public void initView() {
        popupView = findViewById(R.id.pop);
        popupGroup = findViewById(R.id.group);
        categoryItem1 = (TextView) findViewById(R.id.item1);
        categoryItem2 = (TextView) findViewById(R.id.item2);
        categoryItem3 = (TextView) findViewById(R.id.item3);
        categoryItem4 = (TextView) findViewById(R.id.item4);
        categoryItem5 = (TextView) findViewById(R.id.item5);
        categoryItem6 = (TextView) findViewById(R.id.item6);
        categoryItem7 = (TextView) findViewById(R.id.item7);
        categoryItem8 = (TextView) findViewById(R.id.item8);
        // A missing extra falls back to 1065, the same id the first popup item sends and the first
        // case of the label switch below.
        categoryId = getIntent().getIntExtra("id", 1065);
        loadingView = findViewById(R.id.loading);
        backButton = (ImageButton) findViewById(R.id.first_page);
        backButton.setImageResource(R.drawable.btn_goback);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("微商城");

        //绑定组件
        tabView1 = findViewById(R.id.view1);
        tabView2 = findViewById(R.id.view2);
        tabView3 = findViewById(R.id.view3);
        cannyImage = (ImageView) findViewById(R.id.image_cany);
        cannyText = (TextView) findViewById(R.id.text_cany);
        sanImage = (ImageView) findViewById(R.id.image_san);
        commentImage = (ImageView) findViewById(R.id.image_pingl);
        commentText = (TextView) findViewById(R.id.text_pingl);
        latestImage = (ImageView) findViewById(R.id.image_zuij);
        latestImage.setImageResource(R.drawable.didi);
        latestText = (TextView) findViewById(R.id.text_zuij);
        latestText.setText("兑币最低");
        Log.i("CityActivity", categoryId + "");
        // Picks the first tab's label from the id; an id not listed here, such as 1007, keeps
        // whatever label the layout gives.
        switch (categoryId) {
            case 1065:
                cannyText.setText("餐饮娱乐");

                break;
            case 1001:
                cannyText.setText("潮流衣包");

                break;
            case 1002:
                cannyText.setText("数码产品");


                break;
            case 1003:
                cannyText.setText("美容美发");


                break;
            case 1004:
                cannyText.setText("居家百货");


                break;
            case 1005:
                cannyText.setText("文体用品");


                break;
            case 1006:
                cannyText.setText("母婴用品");


                break;
            case 1008:
                cannyText.setText("保健养生");


                break;
        }
        productList = (ListView) findViewById(R.id.list_C);
        // The footer Button gets its own LoadMoreClickListener holding this activity, while taps
        // on ordinary product rows go to onItemClick.
        Button button = new Button(this);
        button.setText("点击加载更多·····");
        productList.addFooterView(button);
        productList.setOnItemClickListener(this);
        button.setOnClickListener(new LoadMoreClickListener(this));
        // The popup list gets a separate listener object that also holds this activity, so popup
        // rows never reach onItemClick.
        popupList = (ListView) findViewById(R.id.list_v);
        popupList.setOnItemClickListener(new PopupItemClickListener(this));
    }


    /**
     * Back arrow in the title bar; its click reaches onClick under R.id.first_page and finishes
     * the activity.
     */
    private ImageButton backButton;

    /**
     * String variant used for the first load: the values go into requestParams unchanged, so a
     * categoryId of 1065 and currentPage of 1 give ClassID=1065 and currentpageindex=1 on
     * ProductList.aspx, answered by ProductListStringHandler.
     */
    public void loadProductList(String classId, String pageIndex) {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        requestParams.put("ClassID", classId);
        requestParams.put("currentpageindex", pageIndex);
        String url = "http://api.shop.example/ProductList.aspx?";
        Log.i("获取数据", url + requestParams.toString());
        httpClient.get(url + requestParams.toString(), new ProductListStringHandler(this));
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
        tabView3.setOnClickListener(this);
        categoryItem1.setOnClickListener(this);
        categoryItem2.setOnClickListener(this);
        categoryItem3.setOnClickListener(this);
        categoryItem4.setOnClickListener(this);
        categoryItem5.setOnClickListener(this);
        categoryItem6.setOnClickListener(this);
        categoryItem7.setOnClickListener(this);
        categoryItem8.setOnClickListener(this);

    }

    @Override
    public void initData() {
        loadProductList(categoryId + "", currentPage + "");
    }

    /**
     * Called by onKeyDown when Back hides the popup; gives all eight items the same
     * transparent-colour value that each item click gives to the seven items it did not pick.
     */
    public void resetItemBackgrounds() {
        categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));
    }


    /**
     * Icon and label of the first tab; the label shows the category name and turns text_read while
     * that tab is the chosen one.
     */
    private ImageView cannyImage;
    TextView cannyText;
    /**
     * Set to hong_san when the first tab is tapped and to hong_san2 when either other tab is.
     */
    private ImageView sanImage;
    private ImageView commentImage;
    private TextView commentText;
    private ImageView latestImage;
    private TextView latestText;
    private View tabView1;
    private View tabView2;
    private View tabView3;
    /**
     * The two views of the category popup: onClick reads only popupGroup's visibility to decide
     * whether to open or close, opening shows both, and closing leaves popupView GONE and
     * popupGroup INVISIBLE.
     */
    View popupView;
    View popupGroup;
    private TextView categoryItem1;
    private TextView categoryItem2;
    private TextView categoryItem3;
    private TextView categoryItem4;
    private TextView categoryItem5;
    private TextView categoryItem6;
    private TextView categoryItem7;
    private TextView categoryItem8;
    private TextView titleView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_page:
                finish();
                break;
            case R.id.view1:
                cannyImage.setImageResource(R.drawable.one_left2);
                cannyText.setTextColor(getResources().getColor(R.color.text_read));
                sanImage.setImageResource(R.drawable.hong_san);
                commentImage.setImageResource(R.drawable.five_xing);
                commentText.setTextColor(getResources().getColor(R.color.textColor));
                latestImage.setImageResource(R.drawable.didi);
                latestText.setTextColor(getResources().getColor(R.color.textColor));
                // Only popupGroup is tested: INVISIBLE means closed and opens it, and any other
                // state, VISIBLE included, closes it.
                if (popupGroup.getVisibility() == View.INVISIBLE) {
                    popupView.setVisibility(View.VISIBLE);
                    popupGroup.setVisibility(View.VISIBLE);
                } else {
                    popupView.setVisibility(View.GONE);
                    popupGroup.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.view2:

                cannyImage.setImageResource(R.drawable.one_left);
                cannyText.setTextColor(getResources().getColor(R.color.textColor));
                sanImage.setImageResource(R.drawable.hong_san2);
                commentImage.setImageResource(R.drawable.five_xing2);
                commentText.setTextColor(getResources().getColor(R.color.text_read));
                latestImage.setImageResource(R.drawable.didi);
                latestText.setTextColor(getResources().getColor(R.color.textColor));
                // Page goes back to 1 before the request, because loadCommentOrder reads
                // currentPage from the field.
                currentPage = 1;
                loadCommentOrder();
                break;
            case R.id.view3:
                cannyImage.setImageResource(R.drawable.one_left);
                cannyText.setTextColor(getResources().getColor(R.color.textColor));
                sanImage.setImageResource(R.drawable.hong_san2);
                commentImage.setImageResource(R.drawable.five_xing);
                commentText.setTextColor(getResources().getColor(R.color.textColor));
                latestImage.setImageResource(R.drawable.didi1);
                latestText.setTextColor(getResources().getColor(R.color.text_read));
                // Same reset as the second tab, ahead of loadPriceOrder, which reads the same
                // field.
                currentPage = 1;
                loadPriceOrder();
                break;
            case R.id.item1:
                // Each category item first requests that category's child classes and then records
                // the id. The item's id numbers match the case values of the title switch in
                // initView.
                loadChildClasses(1065);
                selectedCategoryId = 1065;
                // The picked item gets the pop_item_item drawable and the other seven get the
                // transparent-colour value, so only one item looks selected; every item case below
                // repeats this pattern with its own item first.
                categoryItem1.setBackgroundResource(R.drawable.pop_item_item);
                categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem8.setBackgroundResource(getResources().getColor(android.R.color.transparent));

                break;
            // Items two to seven send 999 plus their number, so item2 sends 1001 and item7 sends
            // 1006.
            case R.id.item2:
                loadChildClasses(1001);
                selectedCategoryId = 1001;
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
                loadChildClasses(1002);
                selectedCategoryId = 1002;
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
                loadChildClasses(1003);
                selectedCategoryId = 1003;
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
                loadChildClasses(1004);
                selectedCategoryId = 1004;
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
                loadChildClasses(1005);
                selectedCategoryId = 1005;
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
                loadChildClasses(1006);
                selectedCategoryId = 1006;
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
                // The last item skips 1007 and sends 1008, matching the last case of the label
                // switch in initView.
                loadChildClasses(1008);
                selectedCategoryId = 1008;
                categoryItem8.setBackgroundResource(R.drawable.pop_item_item);
                categoryItem2.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem3.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem4.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem5.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem6.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem7.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                categoryItem1.setBackgroundResource(getResources().getColor(android.R.color.transparent));

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate, so the activity_cate views are already in
        // place if the base class reaches initView during its own onCreate.
        setContentView(R.layout.activity_cate);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // SmartImageView's static reset runs before the superclass teardown, each time this
        // activity is destroyed.
        SmartImageView.resetExecutor();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens City_xiangActivity with the tapped row's adapter item id under "ID"; the long id
        // is narrowed to int, so it passes unchanged only when it fits in 32 bits, e.g. 5321 stays
        // 5321.
        Intent intent = new Intent(this, City_xiangActivity.class);
        intent.putExtra("ID", (int) parent.getAdapter().getItemId(position));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event of a press, with repeat count 0, is inspected; key repeats and
        // every other key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The popup counts as closed only when all three views are in exactly these states:
            // after the first tab closes it, popupView is GONE and popupGroup INVISIBLE, so
            // popupList must also be INVISIBLE for Back to reach the superclass.
            if (popupList.getVisibility() == View.INVISIBLE &&
                    popupGroup.getVisibility() == View.INVISIBLE &&
                    popupView.getVisibility() == View.GONE) {
                return super.onKeyDown(keyCode, event);
            }
            // Back first closes the open category popup and consumes the key
            popupList.setVisibility(View.INVISIBLE);
            popupGroup.setVisibility(View.INVISIBLE);
            popupView.setVisibility(View.GONE);
            resetItemBackgrounds();
            // Returns false without calling super.onKeyDown, so this press skips the superclass's
            // Back handling and only hides the popup; the next Back press then finds all three
            // views closed.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
