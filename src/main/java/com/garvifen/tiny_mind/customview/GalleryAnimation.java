/*
 * Slides all three gallery pages from their current scroll to the rest position of the target
 * page. settle calls moveTo and then starts the animation. applyTransformation interpolates one
 * shared offset between startOffset and endOffset and applies it to every page relative to
 * currentPage. getTransformation snaps the pages to endOffset when the time runs out.
 */
package com.garvifen.tiny_mind.customview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 动画效果
 */
class GalleryAnimation extends Animation {

    private boolean started = false;

    private final CustomHomeGallery gallery;

    private int currentPage = 0;

    private int startOffset = 0;

    private int endOffset = 0;

    private int delta = 0;

    GalleryAnimation(CustomHomeGallery gallery) {
        this.gallery = gallery;
    }

    public void moveTo(int targetPage) {
        if (currentPage != targetPage) {
            // While a slide is still running, the pages are first snapped to its end when the new
            // target's direction matches the sign of the running delta.
            if (started) {

                int previous = gallery.wrapPrevious(currentPage);
                boolean forward = (targetPage == previous);
                boolean incremental = (delta < 0);

                if (forward == incremental) {
                    gallery.pages[0].scrollTo(endOffset, 0, currentPage);
                    gallery.pages[1].scrollTo(endOffset, 0, currentPage);
                    gallery.pages[2].scrollTo(endOffset, 0, currentPage);
                }

            }
            currentPage = targetPage;
        }

        // endOffset is offsetFor(page, page), which is 0, so each slide ends with the target page
        // at scroll 0; a start scroll of -150 gives a delta of 150.
        startOffset = gallery.pages[currentPage].getScroll();
        endOffset = gallery.offsetFor(currentPage, currentPage);
        delta = endOffset - startOffset;

        this.setDuration(gallery.animDuration);
        this.setInterpolator(gallery.interpolator);

        started = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Caps time at 1 so that the offset never passes endOffset.
        float val = interpolatedTime > 1 ? 1 : interpolatedTime;
        int position = startOffset + ((int) (delta * val));

        for (int i = 0; i < 3; i++) {
            // A zero delta leaves the pages untouched.
            if (delta != 0) {
                gallery.pages[i].scrollTo(position, 0, currentPage);
            }
        }
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        boolean more = super.getTransformation(currentTime, outTransformation);

        if (!more) {
            gallery.pages[0].scrollTo(endOffset, 0, currentPage);
            gallery.pages[1].scrollTo(endOffset, 0, currentPage);
            gallery.pages[2].scrollTo(endOffset, 0, currentPage);

            started = false;
        }

        // Reporting no more frames during a drag stops the slide where it is. The end snap above
        // runs only when the time itself runs out.
        return (gallery.dragging || gallery.dragStarted) ? false : more;
    }
}
