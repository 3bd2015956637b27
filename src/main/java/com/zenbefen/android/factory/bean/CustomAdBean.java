/*
 * Holds an ad id. The card adapter keeps these in a map keyed by string.
 */
package com.zenbefen.android.factory.bean;

public class CustomAdBean {
    private String ad_id;

    public String getAd_id() { return ad_id; }
    public void setAd_id(String ad_id) { this.ad_id = ad_id; }
}
