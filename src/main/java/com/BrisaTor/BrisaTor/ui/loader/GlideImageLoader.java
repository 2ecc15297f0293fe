/*
 * Banner image loader that loads any path Glide accepts into the given ImageView, and supplies
 * RoundAngleImageView instances as the banner's item views.
 */
package com.BrisaTor.BrisaTor.ui.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.BrisaTor.BrisaTor.ui.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 图片加载类
 */

public class GlideImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        createImageView(context);
        // Glide is bound to the application context, so the request follows the application's
        // lifecycle rather than that of the context passed in.
        Glide.with(context.getApplicationContext()).load(path).into(imageView);

    }

    @Override
    public AppCompatImageView createImageView(Context context) {
        return new RoundAngleImageView(context);
    }
}
