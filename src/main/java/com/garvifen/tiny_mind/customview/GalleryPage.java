/*
 * Wraps one of the gallery's three full-size LinearLayout containers. showItem swaps in the
 * adapter's view for a data position. scrollTo places the container at a shared drag offset plus
 * its own slot offset from offsetFor.
 */
package com.garvifen.tiny_mind.customview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 相册页面
 */
class GalleryPage {

    private final CustomHomeGallery gallery;
    private LinearLayout container;
    /**
     * Fixed slot 0, 1 or 2, which offsetFor uses to place this page.
     */
    private int pageIndex;
    private View view;

    GalleryPage(CustomHomeGallery gallery, int index, FrameLayout parent) {
        this.gallery = gallery;
        pageIndex = index;

        container = new LinearLayout(gallery.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);

        parent.addView(container);
    }

    public int getScroll() {
        return container.getScrollX();
    }

    public void showItem(int dataIndex) {
        if (view != null) {
            container.removeView(view);
        }

        if (gallery.adapter != null) {
            if (-1 < dataIndex && dataIndex <= gallery.lastIndex) {
                // The old view is passed back as convertView so the adapter may reuse it; with no
                // adapter or an out-of-range position, the previous view is re-added unchanged.
                view = gallery.adapter.getView(dataIndex, view, container);
            }
        }

        if (view != null) {
            container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void scrollTo(int x, int y, int anchor) {
        // With a width of 400, anchor 0 and a drag x of 50, page 1 scrolls to -405 + 50 = -355.
        container.scrollTo(gallery.offsetFor(pageIndex, anchor) + x, y);
    }

    public void focus() {
        container.requestFocus();
    }
}
