/*
 * Header row for the same Item-based list, showing two caption strings in a header_list_rubros
 * view under the ASIGNATURAS_HEADER_ITEM type.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmetec.classu.R;

public class AsigntaurasHeader implements Item {
    private final String asignatura;
    private final String creditos;

    public AsigntaurasHeader(String asignatura, String creditos) {
        this.asignatura = asignatura;
        this.creditos = creditos;
    }

    @Override
    public int getViewType() {
        return PlanEstudiosListAdapter.RowType.ASIGNATURAS_HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // Reuses convertView when given, then looks up both TextViews on every bind, since no
        // holder is kept.
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.header_list_rubros, null);
        } else {
            view = convertView;
        }

        ((TextView) view.findViewById(R.id.tvHeaderRubros)).setText(asignatura);
        ((TextView) view.findViewById(R.id.tvHeaderNota)).setText(creditos);

        return view;
    }
}
