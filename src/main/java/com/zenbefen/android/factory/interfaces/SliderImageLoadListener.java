/*
 * Callbacks from slider views. SliderImageViewBase calls setSliderHeight with its height in pixels
 * when it is the first slider.
 */
package com.zenbefen.android.factory.interfaces;

import android.graphics.Bitmap;

public interface SliderImageLoadListener {
    void setSliderHeight(int height);

    void putImageBitmap(int position, Bitmap bitmap);

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
