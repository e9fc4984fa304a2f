/*
 * Shows an adapter's views as an endless horizontal carousel using only three GalleryPage
 * containers. The page at currentIndex holds item dataIndex, and its two neighbours hold the
 * previous and next items, wrapping at both ends. GalleryGestureListener drags all pages and sets
 * pendingStep. settle then applies that step, refills the page left two steps away and starts
 * GalleryAnimation to slide the pages to rest. AutoScrollTask calls scrollToNext through the
 * shared handler until a touch stops it.
 */
package com.garvifen.tiny_mind.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 首页相册 自定义控件
 */
public class CustomHomeGallery extends FrameLayout {

	Context context;
	private GestureDetector gestureDetector;
	/**
	 * Horizontal travel in pixels at or under which a finger lift counts as a click.
	 */
	private final int swipeThreshold = 30;
	private GalleryAnimation animation;
	Interpolator interpolator;
	/**
	 * Three recycled slots whose indices wrap 0, 1, 2 and back to 0, independently of data
	 * positions.
	 */
	GalleryPage pages[];
	int width = 0;
	int currentIndex;
	/**
	 * Highest data position (count - 1); it is 0 both for an empty adapter and for a single item.
	 */
	int lastIndex = 0;
	/**
	 * Set by gestures: 1 moves to the previous item, -1 to the next and 0 stays; settle applies it
	 * and resets it to 0.
	 */
	int pendingStep = 0;
	/**
	 * Direction of the last swipe, set by the gesture listener: -1 for a leftward finger move and
	 * 1 for a rightward one.
	 */
	public int flingDirection = 1;

	public boolean dragging = false;
	public boolean dragStarted = false;
	
	/**
	 * Fraction of the width a drag must cover to change item; with a width of 400 the drag must
	 * reach 200px.
	 */
	private float edgeRatio = 0.5F;
	/**
	 * Extra pixels added to the width when neighbour pages are placed, which leaves a gap between
	 * pages.
	 */
	private int overshoot = 5;

	long dragStartTime = 0L;
	float dragStartOffset = 0;

	int animDuration = 250;
	int autoInterval = 3000;

	/**
	 * Adapter position of the item on the centred page.
	 */
	private int dataIndex = 0;

	Adapter adapter;

	GalleryItemClickListener itemClickListener;
	GalleryItemChangedListener itemChangedListener;

	Handler handler = new Handler();

	public CustomHomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		pages = new GalleryPage[3];

		pages[0] = new GalleryPage(this, 0, this);
		pages[1] = new GalleryPage(this, 1, this);
		pages[2] = new GalleryPage(this, 2, this);

		gestureDetector = new GestureDetector(new GalleryGestureListener(this));

		animation = new GalleryAnimation(this);

		interpolator = AnimationUtils.loadInterpolator(context,android.R.anim.decelerate_interpolator);

	}

	

	/**
	 * Previous data position, wrapping from 0 to lastIndex; with 5 items, previousIndex(0) is 4.
	 */
	private int previousIndex(int index) {
		int previous = index - 1;

		if (previous < 0) {
			previous = lastIndex;
		}

		return previous;
	}

	private int nextIndex(int index) {
		int next = index + 1;

		if (next > lastIndex) {
			next = 0;
		}

		return next;
	}

	/**
	 * Wraps over the three page slots instead of data positions: 0 goes to 2.
	 */
	final int wrapPrevious(int index) {
		if (index == 0) {
			return 2;
		}
		return index - 1;
	}

	private int wrapNext(int index) {
		if (index == 2) {
			return 0;
		}
		return index + 1;
	}

	/**
	 * 滑动结束后切换页面并播放归位动画
	 */
	final void settle() {
		// Starts as the current page so that a zero pendingStep only re-centres it.
		int targetPage = currentIndex;
		dragging = false;
		dragStarted = false;

		// 需要重新填充内容的页面及其数据位置
		int refreshPage = 0;
		int refreshItem = 0;

		// 切换到上一项
		if (pendingStep > 0) {
			// Going back, the left page becomes the centre and the right page is refilled. With 5
			// items, dataIndex 0 and currentIndex 0, the target page is 2, dataIndex becomes 4,
			// and page 1 gets item 3.
			targetPage = wrapPrevious(currentIndex);
			dataIndex = previousIndex(dataIndex);
			refreshPage = wrapNext(currentIndex);
			refreshItem = previousIndex(dataIndex);
		}

		// 切换到下一项
		if (pendingStep < 0) {
			// Going forward mirrors this: with 5 items from dataIndex 0 on page 0, the target page
			// is 1, dataIndex becomes 1, and page 2 gets item 2.
			targetPage = wrapNext(currentIndex);
			dataIndex = nextIndex(dataIndex);
			refreshPage = wrapPrevious(currentIndex);
			refreshItem = nextIndex(dataIndex);
		}
		// Fires even when pendingStep was 0 and the item did not change.
		if (itemChangedListener != null) {
			itemChangedListener.onItemChanged(dataIndex);
		}
		// Refills only on a real move; with one item both index helpers return 0, so every page
		// shows item 0.
		if (targetPage != currentIndex) {
			currentIndex = targetPage;
			pages[refreshPage].showItem(refreshItem);
		}

		pages[currentIndex].focus();
		// The animation slides all pages from their current scroll to the rest position of the new
		// centre.
		animation.moveTo(currentIndex);
		this.startAnimation(animation);
		// Reset last so the step is applied only once.
		pendingStep = 0;
	}

	/**
	 * Gives the slot offset of a page relative to the anchor page. The page before the anchor gets
	 * width + overshoot, the page after gets its negative, and the anchor gets 0. With a width of
	 * 400, the pages before and after get 405 and -405.
	 */
	public int offsetFor(int position, int anchor) {
		int offset = width + overshoot;

		if (position == wrapPrevious(anchor)) {
		} else if (position == wrapNext(anchor)) {
			offset *= -1;
		} else {
			offset = 0;
		}

		return offset;
	}

	public void scrollToPrevious() {
		pendingStep = 1;
		settle();
	}

	public void scrollToNext() {
		pendingStep = -1;
		settle();
	}

	/**
	 * Turns the finished drag into pendingStep. With a width of 400, a scroll of -200 or less
	 * means previous and 200 or more means next. Anything between leaves pendingStep as it was.
	 */
	void clampToBounds() {
		float threshold = width * edgeRatio;
		int edge = width - (int) threshold;
		int offset = pages[currentIndex].getScroll();
		if (offset <= (edge * -1)) {
			pendingStep = 1;
		}

		if (offset >= edge) {
			pendingStep = -1;
		}
	}

	public void stopAutoScroll() {
		// Pausing first also stops an AutoScrollTask that is already running from reposting
		// itself.
		autoScrollPaused = true;
		handler.removeCallbacks(autoScrollTask);
	}

	/**
	 * Starts true so that the first startAutoScroll call can begin the loop.
	 */
	boolean autoScrollPaused = true;
	private Runnable autoScrollTask = new AutoScrollTask(this);

	public void startAutoScroll() {
		// No loop runs for zero or one item, since lastIndex is 0 in both cases. The paused check
		// stops a second post while one is already queued.
		if (lastIndex != 0) {
			if (autoScrollPaused) {
				autoScrollPaused = false;
				handler.postDelayed(autoScrollTask, autoInterval);
			}
		}
	}

	public int getAutoInterval() {
		return autoInterval;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// width feeds offsetFor, clampToBounds and the drag speed limit, so the pages are
		// re-placed when the layout changes.
		width = right - left;

		if (changed) {
			pages[0].scrollTo(0, 0, currentIndex);
			pages[1].scrollTo(0, 0, currentIndex);
			pages[2].scrollTo(0, 0, currentIndex);
		}
	}

	private float touchDownX = 0;

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = gestureDetector.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A lift within 30px of the down point counts as a click on the current item.
			if (Math.abs(event.getX() - touchDownX) <= swipeThreshold) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(dataIndex);
				}
			}
			// A fling has already cleared these flags when its scroll call settled, so this runs
			// only for drags that ended without a fling.
			if (dragging || dragStarted) {
				this.clampToBounds();
				this.settle();
			}
			dragging = false;
			// Auto-scroll resumes after every lift.
			this.startAutoScroll();
		}

		return result;
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;

		if (adapter == null) {
			lastIndex = 0;
		} else {
			// A count of 5 gives lastIndex 4; counts of 0 and 1 both give 0.
			lastIndex = adapter.getCount() == 0 ? 0 : adapter.getCount() - 1;
		}

		if (lastIndex >= 0) {
			dataIndex = 0;

			currentIndex = 0;

			// Item 0 goes on page 0, the next item on page 1 and the previous on page 2, which
			// matches the slot wrapping that settle relies on.
			pages[0].showItem(dataIndex);
			pages[1].showItem(nextIndex(dataIndex));
			pages[2].showItem(previousIndex(dataIndex));

			pages[0].scrollTo(0, 0, currentIndex);
			pages[1].scrollTo(0, 0, currentIndex);
			pages[2].scrollTo(0, 0, currentIndex);
		}
	}

	/**
	 * 设置图片切换时间间隔
	 */
	public void setAutoInterval(int ms) {
		this.autoInterval = ms;
	}

	/**
	 * 图片切换监听器
	 * 
	 * @param listener
	 */
	public void setOnItemChanged(GalleryItemChangedListener listener) {
		this.itemChangedListener = listener;
	}

	/**
	 * 图片点击监听器
	 * 
	 * @param listener
	 */
	public void setOnItemClick(GalleryItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
