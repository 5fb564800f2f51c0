/*
 * Shows a list of comments, each row holding a description and a date taken from a
 * ComentsListItem, using the activity's inflater and a Fila holder cached in the row tag to avoid
 * repeated view lookups.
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

/**
 * Adaptador de la lista de comentarios
 */

public class ComentsListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The caller's list is kept by reference; the position-based methods index straight into it.
     */
    ArrayList<ComentsListItem> arrayitms;

    public ComentsListAdapter(Activity activity, ArrayList<ComentsListItem> itms) {
        this.activity = activity;
        this.arrayitms = itms;
    }

    public static class Fila {
        TextView descripcion_itm;
        TextView fecha_itm;
    }

    @Override
    public int getCount() {
        return arrayitms.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayitms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        //Seteando los objetos al view de la pantalla
        Fila fic;
        ComentsListItem item = arrayitms.get(posicion);
        LayoutInflater inflator = activity.getLayoutInflater();

        View itemView = view;
        if (itemView == null) {
            fic = new Fila();
            // Inflated without a parent, so the layout root's layout_ attributes are not applied.
            itemView = inflator.inflate(R.layout.coments_list_item, null);
            fic.descripcion_itm = (TextView) itemView.findViewById(R.id.tvDescripcion);
            fic.fecha_itm = (TextView) itemView.findViewById(R.id.tvFecha);
            itemView.setTag(fic);

        } else {
            // Recycled row: reuse the holder saved at inflation instead of calling findViewById
            // again.
            fic = (Fila) itemView.getTag();
        }

        //Seteo los datos a la fila
        fic.descripcion_itm.setText(item.getDescripcion());
        fic.fecha_itm.setText(item.getFecha());
        return itemView;
    }

}
