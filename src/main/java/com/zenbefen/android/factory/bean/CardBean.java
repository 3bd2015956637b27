/*
 * A card returned by the card API, filled by CardJsonUtil through reflection. Each field's name is
 * the JSON key it is read from, so renaming a field stops it being parsed. Every field is a string
 * except cardItems, which is parsed as a list of CardItemBean rows. The beans are only read here.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class CardBean {
    private String cardId, title, is_title, is_front_title, front_color, title_icon, more_link,
            moreText, showMore, showChange, change_type, display_num, dingbian_inner_show,
            dingbian_outer_show, cdsp_ad;
    private ArrayList<CardItemBean> cardItems;

    public String getCardId() { return cardId; }
    public String getTitle() { return title; }
    public String getIs_title() { return is_title; }
    public String getIs_front_title() { return is_front_title; }
    public String getFront_color() { return front_color; }
    public String getTitle_icon() { return title_icon; }
    public String getMore_link() { return more_link; }
    public String getMoreText() { return moreText; }
    public String getShowMore() { return showMore; }
    public String getShowChange() { return showChange; }
    public String getChange_type() { return change_type; }
    public String getDisplay_num() { return display_num; }
    public String getDingbian_inner_show() { return dingbian_inner_show; }
    public String getDingbian_outer_show() { return dingbian_outer_show; }
    public ArrayList<CardItemBean> getCardItems() { return cardItems; }
    /**
     * cdsp_ad is exposed only as a flag converted by ConvertUtils.toBoolean.
     */
    public boolean isCDSPAd() { return ConvertUtils.toBoolean(cdsp_ad); }
}
