/*
 * Contract for a list row that supplies its view type and view.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;

public interface Item {
    public int getViewType();

    public View getView(LayoutInflater inflater, View convertView);
}
