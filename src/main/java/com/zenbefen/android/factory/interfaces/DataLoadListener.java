/*
 * Called to load data into listView, with a flag saying whether it is a refresh.
 */
package com.zenbefen.android.factory.interfaces;

public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
