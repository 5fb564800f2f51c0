/*
 * ArrayAdapter for a ListView that mixes headers with change or withdrawal rows, where each Item
 * inflates and binds its own view and reports its own type.
 */
package com.pelmetec.classu.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class CambioRetiroListAdapter extends ArrayAdapter<Item> {
    private LayoutInflater mInflater;

    public enum RowType {
        RUBROS_LIST_ITEM,
        PERIODO_HEADER_ITEM,
        RUBROS_HEADER_ITEM
    }

    public CambioRetiroListAdapter(Context context, List<Item> items) {
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isEnabled(int position) {
        // Matches the item by simple class name, ignoring case, before casting. Such rows are
        // enabled only when isPermitido is true, while every other item, headers included, stays
        // enabled.
        Item rowObject = getItem(position);
        if (rowObject.getClass().getSimpleName().equalsIgnoreCase("CambioRetiroListItem")){
            CambioRetiroListItem crListItem = (CambioRetiroListItem) rowObject;
            return crListItem.isPermitido();
        }else{
            return true;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Three types, one per RowType value; every Item's getViewType must return 0 to 2, since
        // ListView indexes its recycled views by that number.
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
