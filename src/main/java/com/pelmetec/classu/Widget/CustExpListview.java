package com.pelmetec.classu.Widget;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * ExpandableListView nested as the child row of another one: it measures itself at the full height
 * of its rows, since the outer list gives it no height to scroll in.
 */
public class CustExpListview extends ExpandableListView {

    public CustExpListview(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec holds. AT_MOST lets the list grow to
        // all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
