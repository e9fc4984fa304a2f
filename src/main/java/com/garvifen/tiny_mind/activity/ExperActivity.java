/*
 * Lets the user take a photo, crop it, and show it together with a mask image chosen by the
 * GameInfo passed in the "GAME" extra, while listing related items loaded from the server. The
 * camera button first saves a merge of pictureBitmap and frameBitmap (when both exist), then
 * starts capture with request code 2. onActivityResult chains code 2 (camera) or code 1 (gallery
 * pick) into a crop with code 3, and the cropped bitmap ends up in photoView. initView must run
 * before loadExperData, because the request is built from gameInfo.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.anjoyo.net.AsyncHttpClient;
import com.anjoyo.net.RequestParams;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.adapter.GameListAdapter;
import com.garvifen.tiny_mind.model.GameInfo;
import com.garvifen.tiny_mind.util.PrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 微体验 Activity
 * 
 */
public class ExperActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener
{

	/* 返回按钮 */
	private ImageButton backButton;
	/* 加载中视图 */
	View loadingView;

	/* title view */
	private TextView titleView;
	/* 拍照按钮 */
	private ImageButton cameraButton;
	/* 用户上传 身体照片 */
	ImageView photoView;
	/* 展示放大的 图片 */
	ImageView zoomView;
	/* 蒙版 */
	ImageView maskView;

	ExperListAdapter experAdapter;

	GameListAdapter listAdapter;

	ListView listView;
	ListView itemListView;
	/* 蒙板 图片 和 用户 上传 身体照片 图片合并 */
	Bitmap pictureBitmap, frameBitmap, zoomBitmap;
	/* GameInfo obj */
	private GameInfo gameInfo;
	List itemList, dataList;

	private AsyncHttpClient client;

	/**
	 * Sent as "num", the count of records asked for in one request.
	 */
	private int pageSize = 5;

	/**
	 * 将 蒙版图片 和 用户 身体照片 图片合并
	 * 
	 * @param pictureBitmap
	 * @param angleBitmap
	 * @return
	 */
	private Bitmap mergeBitmaps(Bitmap pictureBitmap, Bitmap angleBitmap)
	{

		Bitmap bitmap = Bitmap.createBitmap(pictureBitmap.getWidth(),
				pictureBitmap.getHeight(), pictureBitmap.getConfig());

		/* merge picture & angle */
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(pictureBitmap, new Matrix(), null);

		canvas.drawBitmap(angleBitmap, 0, 0, null);

		return bitmap;
	}

	/**
	 * 保存用户 身体照片
	 * 
	 * @param bit
	 */
	public void saveBitmap(Bitmap bit)
	{

		File directory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(directory, "testimg.jpg");

		// The folder is created before the stream is opened, so that opening the file does not
		// fail on a missing directory.
		directory.mkdirs();

		ByteArrayOutputStream bs = new ByteArrayOutputStream();

		bit.compress(Bitmap.CompressFormat.JPEG, 75, bs);
		byte[] bytes = bs.toByteArray();

		try (FileOutputStream stream = new FileOutputStream(file))
		{
			stream.write(bytes);
			stream.flush();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 展示 剪切 后的 结果图片
	 * 
	 * @param data
	 */
	private void showCropResult(Intent data)
	{

		// Reads the bitmap the crop activity returned under "data", which cropPicture requests
		// with return-data. Without extras nothing changes.
		Bundle extras = data.getExtras();

		if (extras != null)
		{

			Bitmap bitmap = extras.getParcelable("data");

			photoView.setImageBitmap(bitmap);
			// Once a cropped photo is shown, photoView stops responding to clicks.
			photoView.setClickable(false);
		}
	}

	/**
	 * 剪切 图片 到固定 大小
	 * 
	 * @param uri
	 */
	public void cropPicture(Uri uri)
	{
		Intent mIntent = new Intent("com.android.camera.action.CROP");
		mIntent.setDataAndType(uri, "image/*");
		mIntent.putExtra("crop", "false");
		mIntent.putExtra("aspectX", 3);
		mIntent.putExtra("aspectY", 3);
		mIntent.putExtra("outputX", 200);
		mIntent.putExtra("outputY", 200);
		mIntent.putExtra("return-data", true);
		startActivityForResult(mIntent, 3);
	}

	/**
	 * 设置 展示 图片
	 * 
	 * @param pathString
	 */
	public void downloadImage(String pathString, int defaultImageId)
	{

		Log.i("ExperActivity", "图片路径" + pathString);
		new PictureDownloadTask(this, pathString, defaultImageId).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		switch (requestCode)
		{
		case 1: // select from gallery

			if (data != null)
			{

				Uri uri = data.getData();
				cropPicture(uri);
			}
			break;
		case 2: // select from camera
			// Unlike code 1, a cancelled camera result is caught here by resultCode, because this
			// result carries no data to check.
			if (resultCode != RESULT_OK)
			{
				break; // cancelled: no photo to crop
			}
			// The same hospital.jpg in external storage that onClick gives the camera as
			// EXTRA_OUTPUT.
			Uri u = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory() + "/hospital.jpg"));

			cropPicture(u);
			Log.i("图片路径==》", "相机===>");
			break;
		case 3: // showCropResult
			if (data != null)
			{
				showCropResult(data);
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 添加监听器
	 */
	@Override
	public void initListener()
	{

		listView.setOnItemClickListener(this);
		photoView.setOnClickListener(this);
		photoView.setOnTouchListener(new PictureTouchListener(this));

		cameraButton.setOnClickListener(this);

		itemListView.setOnItemClickListener(new ExperItemClickListener(this));
	}

	@Override
	public void initData()
	{

		// 加载数据
		loadExperData();
	}

	/**
	 * 加载蒙板数据
	 */
	private void loadExperData()
	{

		if (client == null)
		{

			client = new AsyncHttpClient();
		}
		RequestParams params = new RequestParams();

		// 获取 蒙板数据
		params.put("num", String.valueOf(pageSize));
		params.put("shoptype", gameInfo.getShopType());
		params.put("tiyantypeid", String.valueOf(gameInfo.getId()));
		params.put("city", PrefsUtil.getString(this, "city"));
		client.get("http://wan.mall.example/TiYanDetailaa.aspx?" + params.toString(),
				new ExperDataCallback(this, params));
	}

	/**
	 * 初始化 控件信息
	 */
	@Override
	public void initView()
	{

		loadingView = findViewById(R.id.loading);
		photoView = (ImageView) findViewById(R.id.experImage);
		zoomView = (ImageView) findViewById(R.id.exper_zoom);
		maskView = (ImageView) findViewById(R.id.exper_k);

		Intent intent = getIntent();
		// The "GAME" extra must be present, or getTitle below throws a NullPointerException.
		gameInfo = (GameInfo) intent.getSerializableExtra("GAME");
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(gameInfo.getTitle());

		// The mask drawable depends on gameInfo's id; any other id clears it. The mask stays
		// hidden until the camera button shows it.
		if (gameInfo.getId() == 1006)
		{
			maskView.setImageResource(R.drawable.model);
		}
		else if (gameInfo.getId() == 1001)
		{
			maskView.setImageResource(R.drawable.modelman);
		}
		else if (gameInfo.getId() == 1002)
		{
			maskView.setImageResource(R.drawable.modelshous);
		}
		else
		{

			maskView.setImageBitmap(null);
		}
		maskView.setVisibility(View.GONE);

		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		backButton.setOnClickListener(this);

		itemListView = (ListView) findViewById(R.id.item_image);
		listView = (ListView) findViewById(R.id.listView_exper);

		cameraButton = (ImageButton) findViewById(R.id.delete);
		cameraButton.setVisibility(View.VISIBLE);
		cameraButton.setImageResource(R.drawable.paiz);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.first_page:
			finish();
			break;
		case R.id.delete:
			// 执行 照相 操作
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "hospital.jpg")));
			// 将 用户图片 和蒙板合并 执行保存包操作
			if (pictureBitmap != null && frameBitmap != null)
			{
				saveBitmap(mergeBitmaps(pictureBitmap, frameBitmap));
			}

			// 清除 蒙板图片显示
			zoomView.setImageBitmap(null);
			// 显示蒙板标示
			maskView.setVisibility(View.VISIBLE);

			startActivityForResult(intent, 2);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		setContentView(R.layout.activity_exper2);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Created with the activity instance, when its fields are initialised.
	 */
	Handler handler = new ExperHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(this, CateX_Activity.class);
		// The row id is narrowed to int and sent with tag 1.
		intent.putExtra("id", (int) id);
		intent.putExtra("tag", 1);
		startActivity(intent);

	}
}
