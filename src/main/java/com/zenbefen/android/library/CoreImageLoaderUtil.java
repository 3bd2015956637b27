/*
 * Shows an app drawable resource in an ImageView through the shared Universal Image Loader
 * instance, using the options the caller passes in.
 */
package com.zenbefen.android.library;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CoreImageLoaderUtil {
    public static void loadingGifImg(Context context, int resId, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, imageView, options);
    }
}
