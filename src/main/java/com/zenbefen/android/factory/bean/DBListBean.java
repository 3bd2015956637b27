/*
 * A row of the DBListBean cache table, filled by Util.find through its field names.
 */
package com.zenbefen.android.factory.bean;

public class DBListBean {
    private String url, data, save_time;

    public String getData() { return data; }
    public String getSave_time() { return save_time; }
}
