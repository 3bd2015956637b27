/*
 * A ListView with pull-to-refresh and pull-to-load: onTouchEvent turns half of each downward drag
 * at the top of the list into header height. setHeaderHeight clamps that height and reports it,
 * with a pull, release or refreshing label, to the move listener. Letting go at or past fullHeight
 * starts a refresh through loadCall, and a long upward swipe at the end of the list asks loadCall
 * for more rows. stopRefresh collapses the header again.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcardstyle2.R;
import com.zenbefen.android.util.SizeUtils;

/** Its header, pulled down past full height, refreshes; pulled up at the end, it loads more. */
public class XListView extends ListView {
    /**
     * The release threshold, 60 dp in pixels, which is also the height the header keeps while
     * refreshing.
     */
    private final int fullHeight = SizeUtils.dp2px(60);
    private final TextView header;
    private IXListViewMoveListener moveListener;
    private DataLoadListener loadCall;
    private boolean pullLoadEnable = true, refreshing;
    private int headerHeight;
    /**
     * lastY is -1 between gestures, and downY is where the current gesture began.
     */
    private float downY, lastY = -1;

    public XListView(Context context) {
        super(context);
        header = new TextView(context);
        FrameLayout headerView = new FrameLayout(context);
        headerView.addView(header);
        addHeaderView(headerView, null, false);
        setHeaderHeight(0);
    }

    /** Loads into the list's parent, a DataListView. */
    public void setLoadCall(DataLoadListener loadCall) {
        this.loadCall = loadCall;
    }

    public void setHeaderMoveListener(IXListViewMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setRefreshTime(String millis) {
        // The string is parsed as epoch milliseconds, so a value that is not a number throws
        // NumberFormatException.
        header.setText(DateFormat.format("MM-dd HH:mm", Long.parseLong(millis)));
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0, so an upward drag cannot shrink the header below hidden.
        headerHeight = Math.max(height, 0);
        header.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        if (moveListener != null) {
            moveListener.getHeaderHeight(headerHeight);
            moveListener.setRefreshText(getContext().getString(refreshing ? R.string.xlistview_refreshing
                    : headerHeight >= fullHeight ? R.string.xlistview_release : R.string.xlistview_pull));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1 || ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || delta > 0)) {
                    // Half the finger travel is applied: a 20 px drag grows the header by 10 px.
                    // This happens only at the top of the list, and an upward move can only shrink
                    // a header that is already open.
                    setHeaderHeight(headerHeight + (int) (delta / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && headerHeight >= fullHeight) {
                    refreshing = true;
                    setHeaderHeight(fullHeight);
                    // Needs loadCall to be set and the list's parent to be a DataListView; the
                    // header stays at fullHeight until stopRefresh.
                    loadCall.onLoadMore((DataListView) getParent(), true);
                } else if (!refreshing && headerHeight > 0) {
                    setHeaderHeight(0);
                } else if (pullLoadEnable && downY - ev.getRawY() > fullHeight
                        && getLastVisiblePosition() == getCount() - 1) {
                    // Fires only when the finger rose more than fullHeight since DOWN and the last
                    // item is visible; at density 2 that means more than 120 px.
                    loadCall.onLoadMore((DataListView) getParent(), false);
                }
                break;
        }
        // The event still reaches ListView, so the list scrolls alongside the header drag.
        return super.onTouchEvent(ev);
    }
}
