/*
 * Stand-in for the youth5201314 banner library (not served by any registry): an image loader on a
 * plain ImageView; subclasses only load the image.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
