/*
 * Home screen. It loads banner data from LunBo.aspx, shows the banners in a CustomHomeGallery with
 * a row of dot images marking the current one, and opens other screens from its buttons.
 * BannerLoadHandler, BannerChangeListener and BannerClickListener each get this activity and call
 * back into it. onBannersLoaded and onBannerSelected both read bannerItems, so that list must be
 * filled before either of them runs.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.customview.CustomHomeGallery;

import java.util.List;

/**
 * 首页：轮播图和各模块入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private LinearLayout dotsLayout;
	private Button homeButton, buyButton, gamesButton, firstButton, newsButton;
	private AsyncHttpClient httpClient;
	CustomHomeGallery bannerGallery;
	/**
	 * Package-private so the banner handlers can fill and read it; onBannerSelected relies on it
	 * having as many entries as dotsLayout has children.
	 */
	List bannerItems;

	@Override
	public void initView() {
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("首页");
		bannerGallery = (CustomHomeGallery) findViewById(R.id.main_gallery);
		dotsLayout = (LinearLayout) findViewById(R.id.main_diandian);
		homeButton = (Button) findViewById(R.id.main_home);
		buyButton = (Button) findViewById(R.id.main_buy);
		gamesButton = (Button) findViewById(R.id.main_games);
		firstButton = (Button) findViewById(R.id.main_first);
		newsButton = (Button) findViewById(R.id.main_news);
	}

	@Override
	public void initData() {
		// The client is created once and reused if initData runs again.
		if (httpClient == null)
			httpClient = new AsyncHttpClient();
		httpClient.get("http://appserver.example/LunBo.aspx", new BannerLoadHandler(this));
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		bannerGallery.setOnItemChanged(new BannerChangeListener(this));
		bannerGallery.setOnItemClick(new BannerClickListener(this));
		homeButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		gamesButton.setOnClickListener(this);
		firstButton.setOnClickListener(this);
		newsButton.setOnClickListener(this);
	}

	/**
	 * 创建 pageControl 点图片
	 */
	void onBannersLoaded() {
		// Clearing first keeps exactly one dot per banner when the banners are loaded again.
		dotsLayout.removeAllViews();
		for (int i = 0; i < bannerItems.size(); i++) {
			ImageView dotImage = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each dot gets a 4 px left margin as a gap from the previous dot.
			params.setMargins(4, 0, 0, 0);
			dotImage.setLayoutParams(params);
			dotImage.setBackgroundResource(R.drawable.liner1);
			dotsLayout.addView(dotImage);
		}
	}

	void onBannerSelected(int position) {
		for (int i = 0; i < bannerItems.size(); i++) {
			// The selected dot gets the liner drawable and every other dot gets liner1, so
			// position 2 of 4 marks only the third dot.
			if (i == position)
				dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.liner);
			else
				dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.liner1);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.first_page:
			finish();
			break;
		case R.id.main_home:
			startActivity(new Intent(this, HomeActivity.class));
			break;
		case R.id.main_buy:
			startActivity(new Intent(this, Home_BuyActivity.class));
			break;
		case R.id.main_games:
			startActivity(new Intent(this, GamesActivity.class));
			break;
		case R.id.main_first:
			startActivity(new Intent(this, FirstActivity.class));
			break;
		case R.id.main_news:
			intent = new Intent(this, NewsActivity.class);
			intent.putExtra("flag", false);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the content view is in place before the base
		// onCreate runs.
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
	}
}
