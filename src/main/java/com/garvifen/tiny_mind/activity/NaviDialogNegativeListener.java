/*
 * Dismisses the dialog it is attached to; the stored CateX_Activity is held, but onClick never
 * uses it.
 */
package com.garvifen.tiny_mind.activity;

import android.content.DialogInterface;

/**
 * 安装百度地图对话框的取消按钮的监听器
 */
class NaviDialogNegativeListener implements DialogInterface.OnClickListener {
    final CateX_Activity activity;

    NaviDialogNegativeListener(CateX_Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
