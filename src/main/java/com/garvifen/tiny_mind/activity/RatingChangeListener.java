/*
 * Snaps the activity's rating bar to whole stars. Each change is cast to int, so 3.5 becomes 3,
 * and the result is set back on activity.ratingBar.
 */
package com.garvifen.tiny_mind.activity;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final PinLActivity activity;

    RatingChangeListener(PinLActivity activity) {
        this.activity = activity;
    }

    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {

        activity.ratingBar.setRating((int) rating);

    }
}
