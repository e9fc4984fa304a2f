/*
 * An ImageView that loads its bitmap on a static three-thread pool shared by every instance. load
 * shows an optional placeholder, calls cancel on the view's previous ImageLoadTask, and submits a
 * new task for the given BitmapSource. The result goes through an ImageLoadCallback that holds the
 * error image. setImageUrl and setImageLocalUrl wrap the string in a UrlImageSource or
 * LocalFileImageSource and pass no error or default image.
 */
package com.garvifen.tiny_mind.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 支持异步加载 URL 与本地文件的自定义 ImageView
 */
public class SmartImageView extends ImageView {

    // 全局共享的线程池，限制并发图片加载任务数
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    // 当前正在执行的加载任务，用来在需要时取消
    private ImageLoadTask currentTask;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重置全局线程池
     */
    public static void resetExecutor() {
        // shutdownNow tries to interrupt running loads and drops queued ones; later loads go to
        // the new pool.
        executor.shutdownNow();
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * 异步加载图片（网络或本地）
     *
     * @param imageSource  图片来源类型
     * @param errorImage   出错时图片资源id
     * @param defaultImage 默认图片资源id
     */
    public void load(BitmapSource imageSource, Integer errorImage, Integer defaultImage) {

        // 如果当前没有任何图片，先显示占位图
        if (defaultImage != null && this.getDrawable() == null) {
            // Only when nothing is shown yet, so a reload keeps the current image instead of
            // showing the placeholder.
            this.setImageResource(defaultImage.intValue());
        }

        // 如果已经有任务在执行，先取消掉
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }

        // 创建新的图片加载任务
        currentTask = new ImageLoadTask(getContext(), imageSource);

        // 设置任务完成后的回调
        currentTask.setCallback(new ImageLoadCallback(this, errorImage));

        // 提交到线程池执行
        executor.execute(currentTask);
    }

    /**
     * 从自定义图片来源加载
     *
     * @param imageSource 自定义图片来源
     */
    public void setImage(BitmapSource imageSource) {
        load(imageSource, null, null);
    }

    /**
     * 从本地文件加载图片
     *
     * @param filePath 文件路径
     */
    public void setImageLocalUrl(String filePath) {
        setImage(new LocalFileImageSource(filePath));
    }

    /**
     * 从 URL 加载图片
     *
     * @param url 图片地址
     */
    public void setImageUrl(String url) {
        setImage(new UrlImageSource(url));
    }

}
