/*
 * Rating screen for one item. The user picks a star rating and writes a short comment, which is
 * POSTed with the item ID and the stored user ID. The ID extra selects the item and the boolean
 * tag extra selects one of two base URLs. CommentSubmitHandler receives the reply, and rating
 * changes go to RatingChangeListener.
 */
package com.garvifen.tiny_mind.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.util.PrefsUtil;

/**
 * 评论界面
 */
public class PinLActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageButton backButton;
	private Button submitButton;
	private EditText contentEdit;
	private AsyncHttpClient httpClient;
	RatingBar ratingBar; 

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("宝贝评分");
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		submitButton = (Button) findViewById(R.id.submint);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar_ping); 
		contentEdit = (EditText) findViewById(R.id.p_content);
	}
	
	/**
	 * Content and grade both arrive as strings. ProductId falls back to 0 when the ID extra is
	 * missing, and a missing tag extra selects the second base URL.
	 */
	public void postComment(String content, String grade) {
		// Created on the first post and reused for later ones.
		if (httpClient == null)
			httpClient = new AsyncHttpClient();
		String url;
		RequestParams params = new RequestParams();
		params.put("BBSContent", content);
		params.put("ProductId", getIntent().getIntExtra("ID", 0) + "");
		params.put("BBSPubMID", PrefsUtil.getString(this, "userID")); 
		params.put("Evaluation", grade);	
		if (getIntent().getBooleanExtra("tag", false))  
			url = "http://mai.shop.example/";
		else
			url = "http://test.shop.example/";
		Log.i("content", url + "BaoBeiPingFen.aspx?" + params.toString());
		httpClient.post(url + "BaoBeiPingFen.aspx?" , params, new CommentSubmitHandler(this)); 
	}   

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_page:
			finish();
			break;
		case R.id.submint:
			// The rating is cut down to an int, so 0.5 stars becomes 0 and is treated as no
			// rating, and 3.5 is sent as "3".
			int grades = (int) ratingBar.getRating(); 
			if (grades == 0) {
				showToast("请评分！");
				return;
			}
			final String content = contentEdit.getText().toString().trim();
			// Length limits apply after trimming: 51 characters is rejected, 50 is accepted, and
			// an empty string is rejected by the next check.
			if (content.length() > 50) {
				showToast("评论字数在50字以内！");
				return;
			}
			if (content.length() <= 0) {
				showToast("请输入评论内容");
				return;
			}
			postComment(content, grades + "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so views found from the base class's onCreate
		// already exist.
		setContentView(R.layout.activity_pingl);
		super.onCreate(savedInstanceState);
	}
}
