/*
 * List row that shows a note, a state and a profesor value, each string rendered through
 * Utils.fromHtml so markup in it is interpreted.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmetec.classu.R;

/**
 * Este objeto contiene un listItem sin cabecera
 */

public class EstadoListItem implements Item {

    private final String nota;
    private final String estado;
    private final String profesor;

    public EstadoListItem(String nota, String estado, String profesor) {
        this.nota = nota;
        this.estado = estado;
        this.profesor = profesor;
    }

    @Override
    public int getViewType() {
        return HistorialCursoListAdapter.RowType.ESTADO_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        if (convertView == null) {
            // Inflated with no parent on first use; a recycled view is reused without inflating
            // again.
            view = inflater.inflate(R.layout.estado_list_item, null);
        } else {
            view = convertView;
        }
        TextView notaItem = (TextView)view.findViewById(R.id.tvNota);

        // Each view is null-checked, so a layout lacking one of the three ids simply skips that
        // field instead of crashing.
        if(notaItem != null) {
            notaItem.setText(Utils.fromHtml(nota));
        }
        TextView itemResultado = (TextView)view.findViewById(R.id.tvEstado);
        if(itemResultado != null) {
            itemResultado.setText(Utils.fromHtml(estado));
        }
        TextView itemProfesor = (TextView)view.findViewById(R.id.tvProfesor);
        if(itemProfesor != null) {
            itemProfesor.setText(Utils.fromHtml(profesor));
        }

        return view;
    }
}
