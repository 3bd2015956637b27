/*
 * Receives the pull header's current height and the label text that matches it.
 */
package com.zenbefen.android.factory.views.xlistview;

public interface IXListViewMoveListener {
    void getHeaderHeight(int height);

    void setRefreshText(String text);
}
