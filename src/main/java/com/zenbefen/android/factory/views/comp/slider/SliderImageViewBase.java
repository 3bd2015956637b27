/*
 * A ViewAnimator with one ImageView per picture, each loaded asynchronously and kept in memory
 * cache. The turn runnable shows the next picture and reposts itself every 3000 ms. It is started
 * when the view is attached and stopped when detached, so pictures only turn while the view is on
 * screen. When the view is resized, the first slider reports its new height to the listener.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SizeUtils;

/** A slider item's pictures, turning every 3 s while started. */
public class SliderImageViewBase extends ViewAnimator {
    private final CardItemBean bean;
    private final SliderImageLoadListener listener;
    /**
     * showNext wraps from the last picture back to the first, so the loop cycles endlessly while
     * posted.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, 3000);
        }
    };

    public SliderImageViewBase(Context context, CardItemBean bean, SliderImageLoadListener listener) {
        super(context);
        this.bean = bean;
        this.listener = listener;
        // Uses AbsListView parameters because the view is placed as a list row, 180 dp tall.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180)));
        if (bean.getPics() != null) {
            for (String pic : bean.getPics()) {
                ImageView imageView = new ImageView(context);
                addView(imageView);
                ImageLoader.getInstance().displayImage(pic, imageView, ImageLoaderUtil.loading_50);
            }
        }
    }

    public void setPageStart(Context context) {
        // Removing before posting keeps repeated starts from running two timers at once.
        removeCallbacks(turn);
        // With zero or one picture there is nothing to turn, so no timer is posted.
        if (getChildCount() > 1) {
            postDelayed(turn, 3000);
        }
    }

    public void setPageStop() {
        removeCallbacks(turn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPageStart(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPageStop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // h is the new height in pixels. Only the bean marked as first slider reports it, and only
        // when a listener was given.
        if (bean.isFirstSlider() && listener != null) {
            listener.setSliderHeight(h);
        }
    }
}
