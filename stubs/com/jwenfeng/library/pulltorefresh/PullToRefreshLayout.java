// Stand-in for the pull-to-refresh library's layout: a drag down from the top of its one scrolling child calls
// refresh(), a drag up from the bottom calls loadMore(); no new pull is taken until finishRefresh/finishLoadMore.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private BaseRefreshListener listener;
    private float downY;
    private boolean atTop, atBottom, busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(BaseRefreshListener l) {
        listener = l;
    }

    public void finishRefresh() {
        busy = false;
    }

    public void finishLoadMore() {
        busy = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            atTop = !child.canScrollVertically(-1);
            atBottom = !child.canScrollVertically(1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !busy) {
            float dy = ev.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
            if (dy > min && atTop) {
                busy = true;
                listener.refresh();
            } else if (dy < -min && atBottom) {
                busy = true;
                listener.loadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
