/*
 * Holds one list row for CardListTypeTwoAdapter. Its fields are filled by reflection from
 * same-named JSON keys, or set one by one through the setters. The adapter reads cssid to pick the
 * row view, and firstItem and lastItem to add card spacing. SliderImageViewBase reads pics for its
 * images and firstSlider to decide whether to report its height.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

/** A list row: a card's item, or its title, more/change or ad row. */
public class CardItemBean {
    /**
     * String fields: cssid selects the row view, is_title and is_front_title are flags read
     * through ConvertUtils.toBoolean, and front_color is a colour string.
     */
    private String title, is_front_title, front_color, is_title, more_link, showMore, title_icon,
            dingbian_inner_show, dingbian_outer_show, fid, showChange, change_type, display_num,
            cssid, module_id, moreText, indexpic, is_ad;
    /**
     * Default false. When parsed from JSON they go through ConvertUtils.toBoolean.
     */
    private boolean firstItem, lastItem, firstSlider;
    /**
     * Parsed as a list of strings, one picture each. It is null when the key is absent, and the
     * slider then shows no picture.
     */
    private ArrayList<String> pics;

    public String getTitle() { return title; }
    public String getIs_title() { return is_title; }
    public String getIs_front_title() { return is_front_title; }
    public String getFront_color() { return front_color; }
    public String getMore_link() { return more_link; }
    public String getMoreText() { return moreText; }
    public String getCssid() { return cssid; }
    public String getModule_id() { return module_id; }
    public String getDingbian_outer_show() { return dingbian_outer_show; }
    public String getIndexpic() { return indexpic; }
    public ArrayList<String> getPics() { return pics; }
    public boolean isFirstItem() { return firstItem; }
    public boolean isLastItem() { return lastItem; }
    public boolean isFirstSlider() { return firstSlider; }
    public void setTitle(String title) { this.title = title; }
    public void setIs_front_title(String is_front_title) { this.is_front_title = is_front_title; }
    public void setFront_color(String front_color) { this.front_color = front_color; }
    public void setIs_title(String is_title) { this.is_title = is_title; }
    public void setMore_link(String more_link) { this.more_link = more_link; }
    public void setShowMore(String showMore) { this.showMore = showMore; }
    public void setTitle_icon(String title_icon) { this.title_icon = title_icon; }
    public void setFirstItem(boolean firstItem) { this.firstItem = firstItem; }
    public void setDingbian_inner_show(String dingbian_inner_show) { this.dingbian_inner_show = dingbian_inner_show; }
    public void setDingbian_outer_show(String dingbian_outer_show) { this.dingbian_outer_show = dingbian_outer_show; }
    public void setFid(String fid) { this.fid = fid; }
    public void setShowChange(String showChange) { this.showChange = showChange; }
    public void setChange_type(String change_type) { this.change_type = change_type; }
    public void setDisplay_num(String display_num) { this.display_num = display_num; }
    public void setLastItem(boolean lastItem) { this.lastItem = lastItem; }
    public void setCssid(String cssid) { this.cssid = cssid; }
    public void setFirstSlider(boolean firstSlider) { this.firstSlider = firstSlider; }
    public void setMoreText(String moreText) { this.moreText = moreText; }
    public boolean isAD() { return ConvertUtils.toBoolean(is_ad); }
}
