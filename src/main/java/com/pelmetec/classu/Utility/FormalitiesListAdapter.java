/*
 * Binds a list of formality items to rows showing a title and a date. A Fila holder kept in each
 * row's tag lets recycled rows skip the view lookups. getView reads the item at the given position
 * and writes its two strings into the row.
 */
package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetec.classu.R;

import java.util.ArrayList;

public class FormalitiesListAdapter extends BaseAdapter {

    public static class Fila {
        TextView titulo_itm;
        TextView fecha_itm;
    }

    private Activity activity;

    /**
     * Backing list kept by reference; the item count and the positions come straight from it.
     */
    ArrayList<FormalitiesListItem> arrayitms;

    public FormalitiesListAdapter(Activity activity, ArrayList<FormalitiesListItem> arrayitms) {
        super();
        this.activity = activity;
        this.arrayitms = arrayitms;
    }

    @Override
    public Object getItem(int position) {
        return arrayitms.get(position);
    }

    @Override
    public int getCount() {
        return arrayitms.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FormalitiesListItem item = arrayitms.get(position);

        LayoutInflater inflater = activity.getLayoutInflater();

        Fila fila;

        if (convertView == null) {
            fila = new Fila();
            convertView = inflater.inflate(R.layout.formalities_list_item, null);
            fila.titulo_itm = (TextView) convertView.findViewById(R.id.tvTitulo);
            fila.fecha_itm = (TextView) convertView.findViewById(R.id.tvFecha);

            convertView.setTag(fila);
        } else {
            fila = (Fila) convertView.getTag();
        }

        fila.titulo_itm.setText(item.getTitulo());
        fila.fecha_itm.setText(item.getFecha());

        return convertView;
    }
}
