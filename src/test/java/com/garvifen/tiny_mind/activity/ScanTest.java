/*
 * Checks that the home screen's scan tab opens MipcaActivityCapture and that a decoded code leads
 * to ShowQRcodeActivtiy. scan() draws a ZXing-encoded code in black at the centre of an otherwise
 * white preview frame sized from the camera's preview size, delivers it through the shadow
 * camera's preview callback, and returns the intent that the finishing capture screen starts. A QR
 * code yields CODE 0 and its text, while an EAN-13 barcode yields CODE 1, its digits and a product
 * looked up from the server.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.garvifen.com.tiny_mind.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	@Before
	public void setUp() {
		server();
	}

	/** Feeds a frame holding the code to the scanner that the scan tab opens; returns the intent it starts. */
	private static Intent scan(BitMatrix code) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_sao).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, open).setup().get();
		// The frame has to match the preview size that the camera reports.
		Camera.Size size = capture.camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// A YUV 4:2:0 frame: w × h luma bytes followed by half as many chroma bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// Luma is filled with 255 (white) and chroma with 128, which carries no colour.
		Arrays.fill(frame, w * h, frame.length, (byte) 128);
		// Centres the code; for example a 200-wide code in a 640-wide frame starts at x 220.
		int x0 = (w - code.getWidth()) / 2, y0 = (h - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				if (code.get(x, y)) frame[(y0 + y) * w + x0 + x] = 0;
		shadowOf(capture.camera).invokePreviewCallback(frame);
		// A decoded frame finishes the capture screen.
		assertTrue(capture.isFinishing());
		return shadowOf(capture).getNextStartedActivity();
	}

	@Test
	public void qrCodeShowsTextAndBarcodeShowsProduct() throws Exception {
		// The UTF-8 hint lets the non-ASCII text survive encoding and decoding.
		Intent qr = scan(new QRCodeWriter().encode("http://tiny.example/扫一扫", BarcodeFormat.QR_CODE, 200, 200,
				Map.of(EncodeHintType.CHARACTER_SET, "UTF-8")));
		assertEquals(ShowQRcodeActivtiy.class.getName(), qr.getComponent().getClassName());
		assertEquals(0, qr.getIntExtra("CODE", -1));
		ShowQRcodeActivtiy show = Robolectric.buildActivity(ShowQRcodeActivtiy.class, qr).setup().get();
		assertEquals("http://tiny.example/扫一扫", show.resultView.getText().toString());

		Intent bar = scan(new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 300, 120));
		assertEquals("6901234567892", bar.getStringExtra("qrcode"));
		assertEquals(1, bar.getIntExtra("CODE", -1));
		ShowQRcodeActivtiy product = Robolectric.buildActivity(ShowQRcodeActivtiy.class, bar).setup().get();
		// The product name and price arrive after a lookup, so the text is polled for.
		assertTrue(waitFor(() -> product.resultView.getText().toString().equals("商品名:麻辣火锅双人餐\n价格:20")));
	}
}
