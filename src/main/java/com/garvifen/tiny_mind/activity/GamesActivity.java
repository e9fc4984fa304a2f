/*
 * Shows an auto-scrolling banner gallery with page-indicator dots above a fixed list of three
 * entries. initData requests the banners through BannerCallback and builds the list locally.
 * buildDots makes one dot per entry in bannerList, and onItemChanged lights the dot for the
 * current banner, so bannerList and the dots must have the same count before the gallery reports
 * changes. Tapping a banner opens a web view, and tapping a list row opens either the games menu
 * or the video screen, depending on the row id.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.GameListAdapter;
import com.garvifen.tiny_mind.model.BannerItem;
import com.garvifen.tiny_mind.model.GameInfo;
import com.garvifen.tiny_mind.customview.CustomHomeGallery;
import com.garvifen.tiny_mind.customview.GalleryItemChangedListener;
import com.garvifen.tiny_mind.customview.GalleryItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用大厅 中 微体验
 * 
 */
public class GamesActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, GalleryItemChangedListener,
		GalleryItemClickListener
{

	private ImageButton backButton;
	private LinearLayout dotsLayout;

	private AsyncHttpClient client;
	CustomHomeGallery gallery;
	List bannerList;

	private List gameData;
	private GameListAdapter gameAdapter;

	/**
	 * 标题
	 */
	private TextView titleView;
	private ListView gameListView;

	/**
	 * 加载 Banner 视图信息
	 */
	private void loadBanners()
	{

		if (client == null)
		{

			client = new AsyncHttpClient();
		}
		client.get("http://wan.mall.example/LunBoTu.aspx", new BannerCallback(this));
	}

	/**
	 * 创建 pageControl 点图片
	 */
	final void buildDots()
	{

		dotsLayout.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++)
		{

			ImageView dotImage = new ImageView(this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 0, 0, 0);
			dotImage.setLayoutParams(params);
			dotImage.setBackgroundResource(R.drawable.liner1);

			dotsLayout.addView(dotImage);
		}
	}

	@Override
	public void initView()
	{

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("微介乐园");
		backButton = (ImageButton) findViewById(R.id.first_page);

		gallery = (CustomHomeGallery) findViewById(R.id.games_gallery);
		dotsLayout = (LinearLayout) findViewById(R.id.games_diandian);
		gallery.setAutoInterval(3000);

		gameListView = (ListView) findViewById(R.id.listView_games);
	}

	@Override
	public void onItemChanged(int position)
	{

		for (int i = 0; i < bannerList.size(); i++)
		{

			if (i == position)
			{
				dotsLayout.getChildAt(i).setBackgroundResource(R.drawable.liner);
			}
			else
			{

				dotsLayout.getChildAt(i)
						.setBackgroundResource(R.drawable.liner1);
			}
		}
	}

	@Override
	public void onItemClick(int index)
	{

		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("URL", ((BannerItem) bannerList.get(index)).getPrice());
		intent.putExtra("number", 1);

		startActivity(intent);
	}

	/**
	 * 添加点击监听 事件
	 */
	@Override
	public void initListener()
	{

		backButton.setOnClickListener(this);
		gallery.setOnItemChanged(this);
		gallery.setOnItemClick(this);

		gameListView.setOnItemClickListener(this);
	}

	@Override
	public void initData()
	{

		// 加载广告
		loadBanners();
		// The three entries are built locally with ids 1, 2 and 3; only the banners come from the
		// network.
		gameData = new ArrayList();

		gameData.add(new GameInfo(1, "购买体验", "专属您的私人定制", false,
				"http://houtai.mall.example/xing/buyicon.png"));
		gameData.add(new GameInfo(2, "视频在线", "随时随地商学院", false,
				"http://houtai.mall.example/xing/videoicon.png"));
		gameData.add(new GameInfo(3, "互动游戏", "放松心情", false,
				"http://houtai.mall.example/xing/gamesicon.png"));

		gameAdapter = new GameListAdapter(this, gameData, false, false);
		gameListView.setAdapter(gameAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		setContentView(R.layout.activity_games);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.first_page:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		Intent intent;
		// A row id of 2 opens GamesMenuActivity; any other id opens VideoActivity with that id
		// passed as an int.
		if (id == 2)
		{

			intent = new Intent(this, GamesMenuActivity.class);

		}
		else
		{

			intent = new Intent(this, VideoActivity.class);
			intent.putExtra("ID", (int) id);

		}
		startActivity(intent);
	}
}
