/*
 * A list row that reports the ASIGNATURAS_HEADER_ITEM ordinal and inflates the
 * lista_asistencia_header layout only when no recycled view is passed; it binds no data.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;

import com.pelmetec.classu.R;

public class ListaAsigntaurasHeader implements Item {

    @Override
    public int getViewType() {
        return PlanEstudiosListAdapter.RowType.ASIGNATURAS_HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lista_asistencia_header, null);
        }

        return convertView;
    }
}
