/*
 * Closes the ShowActivity it was given when the attached view is clicked.
 */
package com.garvifen.tiny_mind.activity;

import android.view.View;

class ShowCloseListener implements View.OnClickListener {
    final ShowActivity activity;

    ShowCloseListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
