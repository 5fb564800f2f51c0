/*
 * Wraps one ListaAsistencia entry as a list row of the ASIGNATURAS_LIST_ITEM type. It inflates
 * rubros_list_item when no view is recycled and caches the row's text and image views in a Fila
 * holder stored as the tag. Callers reach the wrapped entry through getItem.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetec.classu.Model.ListaAsistencia;
import com.pelmetec.classu.R;

public class ListaAsistenciaItem implements Item {

    /**
     * Entry held by this row, set once at construction.
     */
    private final ListaAsistencia lista;

    public ListaAsistenciaItem(ListaAsistencia lista) {
        this.lista = lista;
    }

    public ListaAsistencia getItem() {
        return lista;
    }

    public static class Fila {
        TextView tvUni;
        TextView tvNombre;
        TextView tvCif;
        ImageView tvPresente;
        ImageView tvAusente;
        ImageView tvTardia;
    }

    @Override
    public int getViewType() {
        return PlanEstudiosListAdapter.RowType.ASIGNATURAS_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        Fila fila;
        if (convertView == null) {
            fila = new Fila();
            convertView = inflater.inflate(R.layout.rubros_list_item, null);
            fila.tvUni = convertView.findViewById(R.id.tvUni);
            fila.tvNombre = convertView.findViewById(R.id.tvNombre);
            fila.tvCif = convertView.findViewById(R.id.tvCif);
            fila.tvPresente = convertView.findViewById(R.id.tvPresente);
            fila.tvTardia = convertView.findViewById(R.id.tvTardia);
            fila.tvAusente = convertView.findViewById(R.id.tvAusente);
            // The tag lets a recycled view return its holder in the else branch instead of
            // repeating the lookups.
            convertView.setTag(fila);
        } else {
            fila = (Fila) convertView.getTag();
        }

        return convertView;
    }
}
