/*
 * Lets each row Item choose its own layout. The adapter reports the row kinds, asks each Item for
 * its kind and its view, and shares one inflater built in the constructor.
 */
package com.pelmetec.classu.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Message rows followed by the optional "Ver Más" footer; each Item inflates and fills its own
 * view.
 */
public class MessageListAdapter extends ArrayAdapter<Item> {
    private LayoutInflater mInflater;

    public enum RowType {
        MENSAJES_LIST_ITEM,
        MENSAJES_FOOTER_ITEM
    }

    public MessageListAdapter(Context context, List<Item> items) {
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Two RowType constants give a count of 2, so each Item.getViewType result must be 0 or 1.
        // A new row kind needs a new constant here.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // parent is not passed on; the Item gets only the shared inflater and a convertView that
        // ListView recycles from a row of the same type.
        return getItem(position).getView(mInflater, convertView);
    }
}
