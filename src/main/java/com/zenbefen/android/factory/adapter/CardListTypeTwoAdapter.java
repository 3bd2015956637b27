/*
 * Renders a list of card rows. appendData grows data and keeps slideImageViews the same length,
 * filling it with nulls. getView then builds each row from its CardItemBean's cssid. A "17" row
 * becomes a SliderImageViewBase that is built once per position and kept in slideImageViews. A
 * "41" row is an empty View. Any other row is a vertical column with an optional picture and a
 * text. Every row gets side padding and extra card spacing at card edges. Callers reach the kept
 * sliders and the ad map through getters.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardListTypeTwoAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Card gap in pixels, from the module's attrs/card_horizontal_space in dp (default 15). It is
     * added above a card's first row and below its last.
     */
    private final int space;
    private final ArrayList<CardItemBean> data = new ArrayList<>();
    private final ArrayList<SliderImageViewBase> slideImageViews = new ArrayList<>();
    /**
     * Map of ad beans keyed by string, handed out by getAdReportedMap for callers to fill and
     * read.
     */
    private final HashMap<String, CustomAdBean> adReportedMap = new HashMap<>();
    private SliderImageLoadListener sliderImageLoadListener;

    public CardListTypeTwoAdapter(Context context, Map<String, Object> module_data) {
        this.mContext = context;
        space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 15));
    }

    public void appendData(ArrayList<CardItemBean> items) {
        data.addAll(items);
        // Keeps slideImageViews index-aligned with data, so getView can set a slot by position.
        // For example, with 2 rows and 3 appended, data has 5 entries and three null slots are
        // added.
        while (slideImageViews.size() < data.size()) {
            slideImageViews.add(null);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        // Both lists are cleared together, so the slot indices still match the data positions
        // afterwards.
        slideImageViews.clear();
        notifyDataSetChanged();
    }

    public void setSliderImageLoadListener(SliderImageLoadListener listener) {
        sliderImageLoadListener = listener;
    }

    public HashMap<String, CustomAdBean> getAdReportedMap() {
        return adReportedMap;
    }

    public ArrayList<SliderImageViewBase> getSlideImageViews() {
        return slideImageViews;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardItemBean bean = data.get(position);
        String cssid = bean.getCssid();
        View view;
        if ("17".equals(cssid)) {
            // The slider is made once per position and the same view is returned on later calls,
            // so its pictures and turn timer are not rebuilt while scrolling.
            if (slideImageViews.get(position) == null) {
                slideImageViews.set(position, new SliderImageViewBase(mContext, bean, sliderImageLoadListener));
            }
            view = slideImageViews.get(position);
        } else if ("41".equals(cssid)) {
            view = new View(mContext);
        } else {
            // convertView is not used, so each non-slider row is built afresh on every call.
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            if (!TextUtils.isEmpty(bean.getIndexpic())) {
                ImageView picture = new ImageView(mContext);
                row.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(160));
                ImageLoader.getInstance().displayImage(bean.getIndexpic(), picture);
            }
            TextView text = new TextView(mContext);
            text.setText(bean.getTitle());
            // A row with no cssid whose is_title is false is treated as a "more" row. It shows
            // moreText instead of the title, and tapping it opens more_link through Go2Util.
            if (cssid == null && !ConvertUtils.toBoolean(bean.getIs_title())) {
                text.setText(bean.getMoreText());
                row.setOnClickListener(v -> Go2Util.goTo(mContext, "", bean.getMore_link(), "", null));
            } else if (ConvertUtils.toBoolean(bean.getIs_front_title())) {
                // front_color must be a string Color.parseColor accepts, such as "#ff4c87".
                // Otherwise parseColor throws IllegalArgumentException.
                text.setTextColor(Color.parseColor(bean.getFront_color()));
            }
            row.addView(text);
            view = row;
        }
        // Side padding as the footer's, and the card space above a card's first row and below its last
        int side = "1".equals(bean.getDingbian_outer_show()) ? 0 : Util.toDip(15);
        // With space at 15 dp, a card's first row gets 6 + 15 dp on top and 6 dp at the bottom,
        // and its last row gets the reverse. A row that is both first and last gets 21 dp on each
        // side. dingbian_outer_show "1" removes the 15 dp side padding.
        view.setPadding(side, Util.toDip(6) + (bean.isFirstItem() ? space : 0), side,
                Util.toDip(6) + (bean.isLastItem() ? space : 0));
        return view;
    }
}
