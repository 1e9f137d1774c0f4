package com.torlaren.privatealbum;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pages a horizontal RecyclerView one item at a time and tells the delegate whenever the shown page
 * changes. Page indexes here are 0-based.
 */
public class PagingScrollHelper {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private scrollDelegate mDelegate;
    private RecyclerView recyclerView;
    private int pageIndex = 0;
    private boolean isfinish = false;

    public interface scrollDelegate {
        void scrollItem();
    }

    /**
     * width x height is the page size that the adapter's items have; snapping finds each page from
     * the items themselves.
     */
    public void setUpRecyclerView(RecyclerView recyclerView, int width, int height) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // A page counts once the scroll has settled on it; nothing is reported while the
                // screen is closing.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || isfinish) {
                    return;
                }
                View page = snapHelper.findSnapView(view.getLayoutManager());
                if (page == null) {
                    return;
                }
                int index = view.getLayoutManager().getPosition(page);
                if (index != pageIndex) {
                    pageIndex = index;
                    if (mDelegate != null) {
                        mDelegate.scrollItem();
                    }
                }
            }
        });
    }

    /**
     * Shows page num, counted from 1.
     */
    public void scrollToPage(int num) {
        pageIndex = num - 1;
        recyclerView.scrollToPosition(pageIndex);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * The list now has pageNum pages; a shown page past its end moves back to the last one.
     */
    public void setPageNum(int pageNum) {
        if (pageIndex >= pageNum) {
            pageIndex = Math.max(pageNum - 1, 0);
        }
    }

    public void setIsfinish(boolean isfinish) {
        this.isfinish = isfinish;
    }

    public void setDelegate(scrollDelegate delegate) {
        this.mDelegate = delegate;
    }
}
