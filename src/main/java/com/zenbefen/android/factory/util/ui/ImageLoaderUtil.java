/*
 * Shared image display options that keep loaded images in the memory cache; the slider uses them.
 */
package com.zenbefen.android.factory.util.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtil {
    public static final DisplayImageOptions loading_50 = new DisplayImageOptions.Builder()
            .cacheInMemory(true).build();
}
