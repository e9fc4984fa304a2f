/*
 * Moves the gallery one item forward and reposts itself after autoInterval ms. The loop ends once
 * autoScrollPaused is set, and stopAutoScroll also removes any pending post.
 */
package com.garvifen.tiny_mind.customview;

/**
 * 自动滚动任务
 */
class AutoScrollTask implements Runnable {

    private final CustomHomeGallery gallery;

    AutoScrollTask(CustomHomeGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        if (!gallery.autoScrollPaused) {
            gallery.scrollToNext();
            gallery.handler.postDelayed(this, gallery.autoInterval);
        }
    }
}
