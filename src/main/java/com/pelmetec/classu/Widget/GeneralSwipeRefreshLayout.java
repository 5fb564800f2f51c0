package com.pelmetec.classu.Widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose "can the content still scroll up" test is given by the screen, so a
 * pull only refreshes when the screen's own list is at its top.
 */
public class GeneralSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Return true while the screen's list can still scroll up. A pull then scrolls it instead of
     * refreshing.
     */
    public interface OnChildScrollUpListener {
        boolean canChildScrollUp();
    }

    private OnChildScrollUpListener mOnChildScrollUpListener;

    public GeneralSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener listener) {
        mOnChildScrollUpListener = listener;
    }

    @Override
    public boolean canChildScrollUp() {
        // With no listener set, SwipeRefreshLayout's own test of its target view applies.
        if (mOnChildScrollUpListener != null) {
            return mOnChildScrollUpListener.canChildScrollUp();
        }
        return super.canChildScrollUp();
    }
}
