package com.zenbefen.android.factory.bean;

/** A card API answer saved under its URL, with the time (millis) it was saved. */
public class DBListBean {
    private String url, data, save_time;

    public String getData() {
        return data;
    }

    public String getSave_time() {
        return save_time;
    }
}
