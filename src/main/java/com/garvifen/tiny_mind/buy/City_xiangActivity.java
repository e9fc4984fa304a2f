/*
 * Product detail screen: it fetches one product by the integer ID extra from its launching Intent
 * and shows its images in an auto-scrolling gallery with indicator dots, along with its price,
 * rating and user comments. The user can pick a quantity, pay, add to cart or open related
 * screens. initView binds the views, initData makes this activity the click listener for them, and
 * initListener starts two requests: the product detail and a per-user rating check. The price
 * string filled in by parseDetail and the quantity counter are the state the purchase methods
 * read, and until price is set, cart and payment clicks do nothing.
 */
package com.garvifen.tiny_mind.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.garvifen.tiny_mind.activity.BaseActivity;
import com.garvifen.tiny_mind.activity.CateX_Activity;
import com.garvifen.tiny_mind.activity.LoginActivity;
import com.garvifen.tiny_mind.activity.PinLActivity;
import com.garvifen.tiny_mind.activity.WebActivity;
import com.garvifen.tiny_mind.adapter.GalleryAdapter;
import com.garvifen.tiny_mind.pay.PaymentHelper;
import com.garvifen.tiny_mind.customview.CustomHomeGallery;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City_xiangActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton infoButton,shopButton,addButton,minusButton;
    private Button buyButton,addToCartButton;
    private TextView titleView,nameView,scoreView,codeView,typeView,priceView,duoBiView,quantityView;
    private RatingBar ratingBar;
    private LinearLayout commentsContainer,dotsLayout;

    private RequestParams requestParams;
    private AsyncHttpClient httpClient;
    private ImageButton backButton;
    private CustomHomeGallery gallery;

    private GalleryAdapter galleryAdapter;
    private View commentsView;
    View loadingView;
    private String shopId,shopClassId;
    /**
     * Quantity chosen with the plus and minus buttons; it starts at 1 and the minus button never
     * takes it below 1. submitOrder multiplies the price by this value, while the cart and
     * direct-purchase requests read the quantity text view instead.
     */
    int quantity = 1;
    /**
     * Passed to the payment helper in submitOrder as the handler for its result.
     */
    Handler orderHandler = new PayResultHandler(this);
    /**
     * Unit price as the raw string from the detail response; it stays null until parseDetail runs,
     * and that null is what the early returns in addToCart and submitOrder test for.
     */
    String price;
    /**
     * Gates the comment screen: while false, tapping the comments area only shows a toast.
     */
    boolean purchased ;
    ArrayList imageUrls;
    /**
     * Marks the dot at the given gallery position with the selected drawable and every other dot
     * with the unselected one; a position outside the child range leaves all dots unselected.
     */
    void selectDot(int position){
        int children = dotsLayout.getChildCount();
        for(int i=0;i<children;i++){
            if(i == position){
                dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.liner);
            }else{
                dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.liner1);
            }
        }
    }
    /**
     * Sends a direct purchase request as a GET carrying the buyer's user ID, unit price, shop ID,
     * product ID and the trimmed quantity text as query parameters, and hands the response to
     * DirectChangeHandler. The product ID falls back to 0 when the Intent has no ID extra.
     */
    final void submitDirectPurchase(){
        ensureClients();
        requestParams.put("MID",PrefsUtil.getString(this,"userID"));//登陆用户的id
        requestParams.put("ProductPrice",price);//金额
            requestParams.put("ShopMID",shopId);
        requestParams.put("ProductId", getIntent().getIntExtra("ID", 0)+"");//商品id
        requestParams.put("Quantity", quantityView.getText().toString().trim());//数量
        Log.i("兑换接口","http://staging.store.example/DirectChanges.aspx?"+requestParams.toString());
        httpClient.get("http://staging.store.example/DirectChanges.aspx?" + requestParams.toString(), new DirectChangeHandler(this));
    }

    /**
     * Creates the HTTP client and the shared parameter object on first use; later calls reuse the
     * same instances.
     */
    private void ensureClients() {
        if(httpClient == null){
            httpClient = new AsyncHttpClient();
        }
        if(requestParams == null){
            requestParams = new RequestParams();
        }
    }

    @Override
    public void initView() {
        infoButton = (ImageButton)findViewById(R.id.btn_baob);
        shopButton = (ImageButton)findViewById(R.id.cheack);
        quantityView = (TextView)findViewById(R.id.shu);
        addButton = (ImageButton)findViewById(R.id.btn_add);
        minusButton = (ImageButton)findViewById(R.id.btn_jian);
        commentsContainer = (LinearLayout)findViewById(R.id.father);
        commentsView = findViewById(R.id.pp);
        buyButton = (Button)findViewById(R.id.btn_dd);
        buyButton.setText("直接购买");
        addToCartButton = (Button)findViewById(R.id.btn_input);
        nameView = (TextView)findViewById(R.id.title_n);
        scoreView = (TextView)findViewById(R.id.pingfen);
        ratingBar = (RatingBar)findViewById(R.id.ratingBar2);
        codeView = (TextView)findViewById(R.id.num);
        typeView = (TextView)findViewById(R.id.type);
        priceView = (TextView)findViewById(R.id.money);
        duoBiView = (TextView)findViewById(R.id.money_two);
        duoBiView.setVisibility(View.VISIBLE);
        backButton = (ImageButton)findViewById(R.id.first_page);
        backButton.setImageResource(R.drawable.btn_goback);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText("产品详情");
        loadingView = findViewById(R.id.loading);
        dotsLayout = (LinearLayout)findViewById(R.id.first_diandian_xiang);
        gallery = (CustomHomeGallery)findViewById(R.id.first_gallery_xiang);
        // Auto-scroll interval value of 3000, which takes effect once parseDetail starts the
        // scroll.
        gallery.setAutoInterval(3000);
        gallery.setOnItemChanged(new GalleryChangeListener(this));
        gallery.setOnItemClick(new GalleryClickListener(this));

    }

    /**
     * Fills the screen from a detail JSON response. Any missing key throws JSONException to the
     * caller, and the fields already set by then stay in place.
     */
    public void parseDetail(String result) throws JSONException {
        Log.i("json返回数据",result);
        JSONObject obj = new JSONObject(result);
        JSONArray data = obj.getJSONArray("ProductPic");
        if(data != null && data.length() > 0){
            imageUrls = new ArrayList();
            for(int i=0;i<data.length();i++){
                // Each image file name is prefixed with the image host path to form a full URL.
                String imageUrl = "http://admin.store.example/IMG/"+ data.getJSONObject(i).getString("ProductImg");
                imageUrls.add(imageUrl);
            }
            // The gallery adapter is built only on the first call and reused afterwards.
            if(galleryAdapter == null){
                galleryAdapter = new GalleryAdapter(this,imageUrls);
            }
            gallery.setAdapter(galleryAdapter);
            gallery.startAutoScroll();
        }
        JSONObject product = obj.getJSONObject("ProductDetail");
        String code = product.getString("ID");
        codeView.setText("商品编号：" + code);
        String firstClass = product.getString("ProductFirstClassName");
        String childClass = product.getString("ProductSecondClassName");
        // The first and second class names are joined with no separator.
        typeView.setText("商品类型:" + firstClass + childClass);
        String productName = product.getString("ProductName");
        // Both the shop class ID used by the shop button and the shop ID sent with a direct
        // purchase are read from ProductClassShopID.
        this.shopClassId = product.getString("ProductClassShopID");
        this.shopId = product.getString("ProductClassShopID");
            nameView.setText(productName);
        // Kept as a string so that submitOrder can build an exact BigDecimal from it.
        price = product.getString("ProductPrice");
        priceView.setText("价格：" + price + "元");
        String duobi = product.getString("DuoBi");
        duoBiView.setText("购买赠送" + duobi + "多币");
        String score = product.getString("PingFen");
        // A blank score becomes "0" so that Integer.valueOf does not fail on it; each comment's
        // Evaluation gets the same treatment below.
        if(score.equals("")){
            score = "0";
        }
        ratingBar.setProgress(Integer.valueOf(score).intValue());
        scoreView.setText(score + "分");
        JSONArray comments = obj.getJSONArray("PingLun");
        if(comments != null && comments.length() > 0){
            for(int i=0;i<comments.length();i++){
                JSONObject item = comments.getJSONObject(i);
                String id = item.getString("ID");
                String userName = item.getString("BBSPubMUserName");
                String commentScore = item.getString("Evaluation");
                if(commentScore.equals("")){
                    commentScore = "0";
                }
                String date = item.getString("BBSPubTime");
                // Only the text before the first space is kept, which drops the time part of the
                // timestamp.
                date = date.substring(0, date.indexOf(" "));
                String content = item.getString("BBSContent");
                // Each comment gets its own inflated row, appended to the container without
                // clearing earlier rows.
                View comment = LayoutInflater.from(this).inflate(R.layout.list_item_ping, null);
                TextView contentView = (TextView)comment.findViewById(R.id.item_content);
                TextView userNameView = (TextView)comment.findViewById(R.id.item_name_t);
                TextView dateView = (TextView)comment.findViewById(R.id.item_date);
                RatingBar rating = (RatingBar)comment.findViewById(R.id.ratingBar_item);
                userNameView.setText("  " + userName);
                dateView.setText(date);
                contentView.setText(content);
                rating.setProgress(Integer.valueOf(commentScore).intValue());
                commentsContainer.addView(comment);
            }
        }else{
            // An empty PingLun array shows a toast instead of rows.
            showToast("暂无评论消息···");
        }
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        commentsView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        if(httpClient == null){
            httpClient = new AsyncHttpClient();
        }
        httpClient.get("http://api.store.example/ProductDetail.aspx?ID=" + getIntent().getIntExtra("ID", 0), new DetailResponseHandler(this));
        httpClient.get(
                "http://api.store.example/BaoBeiPingFen.aspx?ProductId=" + getIntent().getIntExtra("ID", 0) + "&pf=1&MemberId=" + PrefsUtil.getString(this, "userID"), new ShopCheckHandler(this));
    }

    /**
     * Adds the product to the cart with a GET carrying the user ID, unit price, product ID and
     * quantity text; it does nothing until the detail response has set price.
     */
    public void addToCart(){
        if(price == null) return;
        ensureClients();
        requestParams.put("MID",PrefsUtil.getString(this,"userID"));//登陆用户的id
        requestParams.put("ProductPrice",price);//金额
        requestParams.put("ProductId", getIntent().getIntExtra("ID", 0)+"");//商品id
        requestParams.put("ProductNum", quantityView.getText().toString().trim());//数量
        httpClient.get("http://api.store.example/AddGouWuChe.aspx?" + requestParams.toString(), new AddToCartHandler(this));
    }
    /**
     * Starts payment for the chosen quantity at the loaded price, using the product name as both
     * subject and body and a fresh order number.
     */
    public void submitOrder(){
        if(price == null) return;
        PaymentHelper helper = new PaymentHelper(this);
        String subject = nameView.getText().toString();
        String body = subject;
        // Exact decimal multiplication: price "19.90" with quantity 3 gives "59.70".
        String totalFee = new BigDecimal(price).multiply(BigDecimal.valueOf(quantity)).toPlainString();
        helper.pay(PrefsUtil.createOrderNumber(), subject, body, totalFee, orderHandler);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_baob:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("ID",getIntent().getIntExtra("ID",0));
                intent.putExtra("flag",1);
                intent.putExtra("content", 1);
                startActivity(intent);
                break;
            case R.id.cheack:
                // Before the detail response arrives, shopClassId is null and the click is
                // ignored; afterwards it is passed on as an Integer extra.
                if(shopClassId == null) break;
                Intent intent1 = new Intent(this,CateX_Activity.class);
                intent1.putExtra("id", Integer.valueOf(shopClassId));
                intent1.putExtra("tag",1);
                startActivity(intent1);
                break;
            case R.id.btn_jian:
                // Lower bound of 1; the plus button below has no upper bound.
                if(quantity > 1) {
                    quantity--;
                    quantityView.setText(new StringBuilder(String.valueOf(quantity)).toString());
                }
                break;
            case R.id.btn_add:
                quantity++;
                quantityView.setText(new StringBuilder(String.valueOf(quantity)).toString());
                break;
            case R.id.btn_dd:
                // Ordering and cart actions require the stored login flag to equal "1"; otherwise
                // the login screen opens and nothing is sent.
                if(PrefsUtil.getString(this, "login").equals("1")){
                    submitOrder();
                }else{
                    startActivity(new Intent(this,LoginActivity.class));
                }
                break;
            case R.id.btn_input:
                if(PrefsUtil.getString(this, "login").equals("1")){
                    addToCart();
                }else{
                    startActivity(new Intent(this,LoginActivity.class));
                }
                break;
            case R.id.pp:
                // The comment screen opens with the same product ID and a tag of true.
                if(purchased){
                    Intent intent2 = new Intent(this,PinLActivity.class);
                    intent2.putExtra("ID",getIntent().getIntExtra("ID",0));
                    intent2.putExtra("tag", true);
                    startActivity(intent2);
                }else{
                    showToast("购买后才可以评论哦！");
                }
                break;
            case R.id.first_page:
                finish();
                break;
            default:
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place if the base class
        // looks up views during its own onCreate.
        setContentView(R.layout.activity_xiang_city);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Resets SmartImageView's static executor before the base teardown runs.
        SmartImageView.resetExecutor();
        super.onDestroy();
    }
}
