/*
 * Lets each row Item choose its own layout. The adapter reports how many row kinds exist, asks
 * each Item for its kind and its view, and hands every Item the one shared inflater.
 */
package com.pelmetec.classu.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Tables of a header row and item rows (grades, attendance, invoices); each Item inflates and
 * fills its own view.
 */
public class CustomListAdapter extends ArrayAdapter<Item> {
    private LayoutInflater mInflater;

    public enum RowType {
        RUBROS_LIST_ITEM,
        RUBROS_HEADER_ITEM
    }

    public CustomListAdapter(Context context, List<Item> items) {
        // Resource id 0 is never used, because getView is overridden and ArrayAdapter's own
        // inflation never runs.
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Two RowType constants give a count of 2, so ListView needs each Item.getViewType result
        // to be 0 or 1. A new row kind needs a new constant here.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(mInflater, convertView);
    }
}
