/*
 * Data-row counterpart of CustomHeader for the same table-style lists: it inflates the row layout
 * matching the table kind and fills it from one of two constructor variants, a subject row with
 * state and note or a rubro row with a note. Every bind also tags the first text view with the
 * attached object. Subject rows are styled differently for the asignatura and factura kinds, keyed
 * on the note value.
 */
package com.pelmetec.classu.Utility;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelmetec.classu.R;

/**
 * Defines the dynamic list items.
 */
public class CustomListItem implements Item {

    private final String asignatura;
    private final String rubro;
    private final String nota;
    private final String estado;
    private final String tipoTabla;
    /**
     * Arbitrary payload attached as the tag of the tvRubros view on every bind.
     */
    private final Object objeto;

    public CustomListItem(String asignatura, String nota, String estado, String tipoTabla, Object objeto) {
        this.asignatura = asignatura;
        this.rubro = "";
        this.nota = nota;
        this.estado = estado;
        this.tipoTabla = tipoTabla;
        this.objeto = objeto;
    }

    public CustomListItem(String rubro, String nota, String tipoTabla, Object objeto) {
        this.asignatura = "";
        this.rubro = rubro;
        this.nota = nota;
        this.estado = "";
        this.tipoTabla = tipoTabla;
        this.objeto = objeto;
    }

    @Override
    public int getViewType() {
        // Same rule as the header: "requisito" picks HistorialCursoListAdapter's item type,
        // otherwise CustomListAdapter's.
        if(nota.equalsIgnoreCase("requisito")){
            return HistorialCursoListAdapter.RowType.RUBROS_LIST_ITEM.ordinal();
        }
        return CustomListAdapter.RowType.RUBROS_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;

        // Layout picked from tipoTabla only on first inflation; unknown kinds fall back to the
        // calificacion layout.
        if (convertView == null) {
            if(tipoTabla.equalsIgnoreCase("asistencia")) {
                view = inflater.inflate(R.layout.asistencia_list_item, null);
            }else if(tipoTabla.equalsIgnoreCase("asignatura")){
                view = inflater.inflate(R.layout.asignatura_list_item, null);
            }else if(tipoTabla.equalsIgnoreCase("rubros")){
                view = inflater.inflate(R.layout.rubros_list_item, null);
            }else if(tipoTabla.equalsIgnoreCase("factura")){
                view = inflater.inflate(R.layout.factura_list_item, null);
            }else{
                view = inflater.inflate(R.layout.calificacion_list_item, null);
            }
        } else {
            view = convertView;
        }
        TextView itemRubro = (TextView)view.findViewById(R.id.tvRubros);

        // Set on every bind, not only at inflation, so a recycled row carries the current item's
        // object.
        itemRubro.setTag(this.objeto);

        // A non-empty rubro wins over the subject branches; when both are empty only the tag is
        // updated.
        if(!rubro.isEmpty()) {
            itemRubro.setText(rubro);
            TextView itemNota = (TextView)view.findViewById(R.id.tvNota);
            itemNota.setText(nota);
        }else if(!asignatura.isEmpty() && tipoTabla.equalsIgnoreCase("asignatura")) {
            itemRubro.setText(asignatura);
            TextView item= (TextView)view.findViewById(R.id.tvEstado);
            item.setText(estado);
            // Requisito rows get background styles on both views and do not show the note; other
            // notes reveal tvNota with their text.
            if(nota.equalsIgnoreCase("requisito")) {
                itemRubro.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.item_requisito_bg_style));
                item.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.item_estado_bg_style));
            }else{
                TextView itemNota = (TextView)view.findViewById(R.id.tvNota);
                itemNota.setText(nota);
                itemNota.setVisibility(View.VISIBLE);
            }
        }else if(!asignatura.isEmpty() && tipoTabla.equalsIgnoreCase("factura")) {
            itemRubro.setText(asignatura);
            TextView item= (TextView)view.findViewById(R.id.tvEstado);
            item.setText(estado);
            // Only "financiado" and "efectivo" (any case) set colours; any other note leaves the
            // colours the view already had.
            if(nota.equalsIgnoreCase("financiado")) {
                itemRubro.setTextColor(ContextCompat.getColor(view.getContext(), R.color.SaddleBrown));
                item.setTextColor(ContextCompat.getColor(view.getContext(), R.color.SaddleBrown));
            }else if(nota.equalsIgnoreCase("efectivo")){
                itemRubro.setTextColor(Color.parseColor("#555555"));
                item.setTextColor(Color.parseColor("#555555"));
            }
        }
        return view;
    }
}
