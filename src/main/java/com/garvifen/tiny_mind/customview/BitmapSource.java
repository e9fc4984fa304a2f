package com.garvifen.tiny_mind.customview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 表示图片来源的接口
 */
public interface BitmapSource {

    /**
     * 加载并返回一个 Bitmap
     *
     * @param context Android 上下文
     * @return Bitmap 对象
     */
    Bitmap loadBitmap(Context context);
}
