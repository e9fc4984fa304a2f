/*
 * Shows a full-screen gallery of the image URLs passed in the launching intent's "url" string-list
 * extra and starts it scrolling on its own; with no URLs it shows a toast and closes at once.
 */
package com.garvifen.tiny_mind.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garvifen.tiny_mind.customview.SmartImageView;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.GalleryAdapter;
import com.garvifen.tiny_mind.customview.CustomHomeGallery;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.util.ArrayList;

public class AllShowActivity extends Activity{

	private CustomHomeGallery gallery;
	private GalleryAdapter adapter;
	private ArrayList urls;
	private void initViews() {
		gallery = (CustomHomeGallery) findViewById(R.id.showGallery);
		// The adapter guard keeps initViews from rebuilding the gallery once it has been filled.
		if (adapter == null) {
			urls = getIntent().getStringArrayListExtra("url");
			if (urls != null && urls.size()>0) {
				adapter = new GalleryAdapter(AllShowActivity.this, urls);
				gallery.setAdapter(adapter);
				gallery.startAutoScroll();
			}else {
				PrefsUtil.showToast(this, "没有相关图片····");
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all);
		initViews();
	}

	@Override
	protected void onDestroy() {
		SmartImageView.resetExecutor();
		super.onDestroy();
	}
	
	
}
