/*
 * A TextView that cycles headline titles: setData shows the first, and with more than one headline
 * show posts mShowNext, which moves to the next index and reposts itself through show. A tap hands
 * the listener the headline at mIndex. Detaching removes the pending runnable so cycling stops.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.headline.domain.DailyHeadline;

import java.util.List;

/**
 * Shows the daily headlines one after another; a tap calls the click listener with the one shown.
 */
public class HomeHeadlineScrollTopView extends TextView {

    public interface OnAdapterClickListener<T> {
        void onAdapterClick(View view, T value);
    }

    /**
     * Milliseconds between one title and the next.
     */
    private static final long SCROLL_DELAY = 3000L;

    private List<DailyHeadline> mHeadlines;
    private int mIndex;
    private OnAdapterClickListener<DailyHeadline> mClickListener;

    private final Runnable mShowNext = new Runnable() {
        @Override
        public void run() {
            // The index wraps: with three headlines, index 2 goes to (2 + 1) % 3 = 0.
            show((mIndex + 1) % mHeadlines.size());
        }
    };

    public HomeHeadlineScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before data or a listener is set, a tap does nothing.
                if (mClickListener != null && mHeadlines != null) {
                    mClickListener.onAdapterClick(v, mHeadlines.get(mIndex));
                }
            }
        });
    }

    public void setData(List<DailyHeadline> headlines) {
        mHeadlines = headlines;
        // The list must hold at least one headline, since show(0) reads item 0.
        show(0);
    }

    public void setClickListener(OnAdapterClickListener<DailyHeadline> clickListener) {
        mClickListener = clickListener;
    }

    private void show(int index) {
        mIndex = index;
        setText(mHeadlines.get(index).getTitle());
        // Removing first keeps one pending runnable, so calling setData again does not speed up
        // the cycle.
        removeCallbacks(mShowNext);
        if (mHeadlines.size() > 1) {
            postDelayed(mShowNext, SCROLL_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mShowNext);
        super.onDetachedFromWindow();
    }
}
