/*
 * Dismisses the dialog it is attached to; the stored activity is kept but onClick never reads it.
 */
package com.garvifen.tiny_mind.activity;

import android.content.DialogInterface;

/**
 * “以后再说”: closes the buy dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final VideoActivity activity;

    CancelClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
