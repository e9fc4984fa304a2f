/*
 * Turns touch gestures on the gallery into page movement. A down stops auto-scroll and clears
 * pendingStep, and a fling past 30px steps one item at once. A scroll past 30px drags all three
 * pages by a speed-capped offset. A long press settles with no step; the finger lift is handled in
 * CustomHomeGallery.onTouchEvent.
 */
package com.garvifen.tiny_mind.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势监听器
 */
class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final CustomHomeGallery gallery;

    GalleryGestureListener(CustomHomeGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        gallery.stopAutoScroll();
        gallery.pendingStep = 0;
        // Returning true makes the gallery's onTouchEvent return true for the down, so it keeps
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Both checks compare the down and up points, not the velocity; a leftward move goes to
        // the next item.
        if ((e1.getX() - e2.getX()) > 30.0F) {
            gallery.flingDirection = -1;
            gallery.scrollToNext();
        }
        if ((e2.getX() - e1.getX()) > 30.0F) {
            gallery.flingDirection = 1;
            gallery.scrollToPrevious();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Re-centres the current page without changing the item.
        gallery.pendingStep = 0;
        gallery.settle();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging starts only after more than 30px of horizontal travel from the down point.
            if ((e1.getX() - e2.getX()) > 30.0F
                    || (e2.getX() - e1.getX()) > 30.0F) {
                if ((e1.getX() - e2.getX()) > 30.0F) {
                    gallery.flingDirection = -1;
                }
                if ((e2.getX() - e1.getX()) > 30.0F) {
                    gallery.flingDirection = 1;
                }

                // The first qualifying move records the start time and the centred page's scroll;
                // later moves are measured from these.
                if (!gallery.dragStarted) {
                    gallery.dragging = true;
                    gallery.dragStarted = true;
                    gallery.pendingStep = 0;
                    gallery.dragStartTime = System.currentTimeMillis();
                    gallery.dragStartOffset = gallery.pages[gallery.currentIndex].getScroll();
                }

                // The allowed travel grows by one page width per animDuration. With a width of 400
                // and 250ms this is 1600px/s, so 0.1s into the drag the offset may change by at
                // most 160px.
                float pixelsPerSecond = gallery.width / ((float) gallery.animDuration / 1000.0f);
                float elapsed = ((System.currentTimeMillis() - gallery.dragStartTime) / 1000.0f);
                float maxSpeed = pixelsPerSecond * elapsed;
                // A positive delta means the finger moved left.
                float delta = (e1.getX() - e2.getX());

                if (delta < (maxSpeed * -1.0f)) {
                    delta = maxSpeed * -1.0f;
                }
                if (delta > maxSpeed) {
                    delta = maxSpeed;
                }

                // The offset is kept within one width of rest in either direction.
                int offset = Math.round(gallery.dragStartOffset + delta);
                if (offset >= gallery.width)
                    offset = gallery.width;
                if (offset <= (gallery.width * -1))
                    offset = gallery.width * -1;
                // Every page takes the same offset relative to the centre, so all three move
                // together.
                gallery.pages[0].scrollTo(offset, 0, gallery.currentIndex);
                gallery.pages[1].scrollTo(offset, 0, gallery.currentIndex);
                gallery.pages[2].scrollTo(offset, 0, gallery.currentIndex);
            }
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        gallery.pendingStep = 0;
        return false;
    }
}
