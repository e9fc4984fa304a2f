/*
 * Scanner screen. It opens the camera in onResume, starts the preview once both the camera and the
 * surface exist, and asks for one preview frame at a time. Each frame is decoded as a luminance
 * image by a MultiFormatReader limited to QR and four barcode formats. A miss re-arms the one-shot
 * callback; a hit beeps, opens ShowQRcodeActivtiy with the text and a format code, and closes this
 * screen. onPause stops and releases the camera so it can be opened again on resume.
 */
package com.garvifen.tiny_mind.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvifen.com.tiny_mind.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫: decodes the camera's preview frames (QR codes and product barcodes) and shows the result
 * in ShowQRcodeActivtiy.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	Camera camera;
	private SurfaceView surfaceView;
	/**
	 * Set by the surface callbacks; together with camera it decides whether onResume or
	 * surfaceCreated starts the preview, whichever of the two comes second.
	 */
	private boolean hasSurface;
	private MediaPlayer mediaPlayer;
	private MultiFormatReader reader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		ImageButton backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		backButton.setOnClickListener(new CaptureCloseListener(this));
		((TextView) findViewById(R.id.title)).setText("扫一扫");
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
				BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_128));
		reader = new MultiFormatReader();
		reader.setHints(hints);
		// null when the sound can't be played
		mediaPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new BeepCompletionListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// A one-shot callback fires for a single frame only; onPreviewFrame re-registers it after
		// each frame that holds no code.
		camera.setOneShotPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceView.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame's width and height come from the camera's preview size, and the whole frame is
		// used as the crop.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			// decodeWithState reuses the format hints set in onCreate.
			handleDecode(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
		} catch (NotFoundException e) {
			// nothing in this frame: wait for the next one
			camera.setOneShotPreviewCallback(this);
		} finally {
			// Reset after every attempt, hit or miss, so the next frame starts with no state left
			// over from this one.
			reader.reset();
		}
	}

	/**
	 * 扫描结果：QR码只显示文字（CODE 0），条形码查商品（CODE 1）
	 */
	private void handleDecode(Result result) {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		Intent intent = new Intent(this, ShowQRcodeActivtiy.class);
		intent.putExtra("qrcode", result.getText());
		// Any format other than QR_CODE, e.g. EAN_13, is sent as CODE 1.
		intent.putExtra("CODE", result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? 0 : 1);
		startActivity(intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// Starts the preview only if onResume has already opened the camera.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
