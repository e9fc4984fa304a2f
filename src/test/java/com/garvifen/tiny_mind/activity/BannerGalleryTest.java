/*
 * Checks MainActivity's banner gallery once its banners load. Looper time drives the automatic
 * scrolling, and the paging calls wrap at both ends, judged by which dot is lit.
 */
package com.garvifen.tiny_mind.activity;

import static com.garvifen.tiny_mind.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.garvifen.com.tiny_mind.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerGalleryTest {
	/** The index of the dot MainActivity lights for the banner shown, -1 for none. */
	private static int lit(MainActivity main) {
		ViewGroup dots = main.findViewById(R.id.main_diandian);
		for (int i = 0; i < dots.getChildCount(); i++)
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.liner) return i;
		return -1;
	}

	@Test
	public void bannersAutoScrollAndPageBothWaysWithWrapAround() {
		server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> main.bannerItems != null));
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.main_diandian)).getChildCount());
		assertEquals(-1, lit(main));
		for (int expected : new int[] {1, 2, 0}) {
			// Each 3000 ms of looper time moves on one banner of the three: 1, then 2, then back
			// to 0.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(expected, lit(main));
		}
		// From 0, previous wraps to 2; the two nexts then go from 2 to 0 and on to 1.
		main.bannerGallery.scrollToPrevious();
		assertEquals(2, lit(main));
		main.bannerGallery.scrollToNext();
		main.bannerGallery.scrollToNext();
		assertEquals(1, lit(main));
	}
}
