/*
 * Wraps an XListView and an empty-state text in a frame whose height and bottom padding are fixed
 * at construction. Load listeners and adapters pass straight to the list. showData is called after
 * each load: it shows the empty text only when the adapter has no rows, and stops the refresh when
 * isEnd is true.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

public class ListViewLayout extends FrameLayout implements DataListView {
    private final XListView listView;
    private final TextView emptyView;

    public ListViewLayout(Context context, AttributeSet attrs, int defStyle, int bottomOffset, int height) {
        super(context, attrs, defStyle);
        // Sets FrameLayout parameters of the given height, which a parent adding this view with
        // other parameters replaces.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setPadding(0, 0, 0, bottomOffset);
        listView = new XListView(context);
        addView(listView);
        emptyView = new TextView(context);
        // Hidden until showData finds the adapter empty. It is added after the list, so it is
        // drawn on top.
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    public void setListLoadCall(DataLoadListener loadCall) {
        listView.setLoadCall(loadCall);
    }

    public XListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    @Override
    public void showData(boolean isEnd) {
        // An adapter must be set before this is called, since getAdapter is used directly.
        emptyView.setVisibility(listView.getAdapter().isEmpty() ? VISIBLE : GONE);
        if (isEnd) {
            listView.stopRefresh();
        }
    }
}
