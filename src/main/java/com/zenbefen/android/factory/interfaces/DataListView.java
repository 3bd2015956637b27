/*
 * Told by a loader that a load has finished; isEnd also ends the refresh.
 */
package com.zenbefen.android.factory.interfaces;

public interface DataListView {
    void showData(boolean isEnd);
}
