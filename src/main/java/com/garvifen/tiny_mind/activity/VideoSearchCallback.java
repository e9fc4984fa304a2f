package com.garvifen.tiny_mind.activity;

/**
 * Replaces VideoGame_Activity's rows with the videos whose name matches the search; the same
 * "VideoList" reply as VideoListCallback reads, without the load-more footer.
 */
class VideoSearchCallback extends VideoListCallback {

    VideoSearchCallback(VideoGame_Activity activity) {
        super(activity);
    }

    /**
     * Returns false, so search results never get the load-more footer, even when the reply fills a
     * page.
     */
    @Override
    boolean paged() {
        return false;
    }
}
