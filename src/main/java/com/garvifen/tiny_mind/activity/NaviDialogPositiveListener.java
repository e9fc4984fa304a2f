package com.garvifen.tiny_mind.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 安装百度地图对话框的确定按钮的监听器: opens the app store page of the maps app.
 */
class NaviDialogPositiveListener implements DialogInterface.OnClickListener {
    final CateX_Activity activity;

    NaviDialogPositiveListener(CateX_Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the new screen is started.
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.baidu.BaiduMap")));
    }
}
