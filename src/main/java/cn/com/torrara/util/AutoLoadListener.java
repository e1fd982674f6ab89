/*
 * Lets a list ask for more rows when the user reaches the end. The owner passes an
 * AutoLoadCallBack, which onScrollStateChanged invokes; onScroll stays empty because only the idle
 * state matters.
 */
package cn.com.torrara.util;

import android.widget.AbsListView;

/**
 * Calls back once each time the list comes to rest with its last item visible.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {
    public interface AutoLoadCallBack {
        void execute();
    }

    private final AutoLoadCallBack callBack;

    public AutoLoadListener(AutoLoadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An empty list never calls back. With 30 items, coming to rest with position 29 on screen
        // calls execute, while coming to rest with 28 as the last visible position does not.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            callBack.execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
