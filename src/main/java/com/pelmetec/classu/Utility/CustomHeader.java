/*
 * Header row for several table-style lists. The table kind chooses which header layout is
 * inflated, and the fields filled depend on the constructor used: the subject variant sets
 * subject, state and note, the rubro variant sets rubro and note, and the unused strings are left
 * empty. getViewType picks the header row-type constant of one of two adapters.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmetec.classu.R;

public class CustomHeader implements Item {

    private final String asignatura;
    private final String rubro;
    private final String nota;
    private final String estado;
    private final String tipoTabla;

    public CustomHeader(String asignatura, String nota, String estado, String tipoTabla) {
        this.asignatura = asignatura;
        this.rubro = "";
        this.nota = nota;
        this.estado = estado;
        this.tipoTabla = tipoTabla;
    }

    /**
     * Leaves asignatura and estado empty, so getView takes the rubro branch whenever rubro is
     * non-empty.
     */
    public CustomHeader(String rubro, String nota, String tipoTabla) {
        this.asignatura = "";
        this.rubro = rubro;
        this.nota = nota;
        this.estado = "";
        this.tipoTabla = tipoTabla;
    }

    @Override
    public int getViewType() {
        // A note of "requisito" (any case) selects HistorialCursoListAdapter's header type;
        // anything else uses CustomListAdapter's.
        if(nota.equalsIgnoreCase("requisito")){
            return HistorialCursoListAdapter.RowType.RUBROS_HEADER_ITEM.ordinal();
        }
        return CustomListAdapter.RowType.RUBROS_HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        // The layout is chosen only when inflating; a recycled view is reused as is. Any
        // unrecognised table kind, such as "notas", falls back to the calificacion layout.
        if (convertView == null) {

            if(tipoTabla.equalsIgnoreCase("asistencia")) {
                view = inflater.inflate(R.layout.header_list_asistencia, null);
            }else if(tipoTabla.equalsIgnoreCase("asignatura")) {
                view = inflater.inflate(R.layout.header_list_asignatura, null);
            }else if(tipoTabla.equalsIgnoreCase("rubros")) {
                view = inflater.inflate(R.layout.header_list_rubros, null);
            }else if(tipoTabla.equalsIgnoreCase("factura")) {
                view = inflater.inflate(R.layout.header_list_factura, null);
            }else{
                view = inflater.inflate(R.layout.header_list_calificacion, null);
            }
        } else {
            view = convertView;
        }

        if(!rubro.isEmpty()) {
            TextView headerRubro= (TextView)view.findViewById(R.id.tvHeaderRubros);
            headerRubro.setText(rubro);
            TextView headerNota= (TextView)view.findViewById(R.id.tvHeaderNota);
            headerNota.setText(nota);
        }else if(!asignatura.isEmpty() && (tipoTabla.equalsIgnoreCase("asignatura") || tipoTabla.equalsIgnoreCase("factura"))){
            TextView headerAsignatura= (TextView)view.findViewById(R.id.tvHeaderRubros);
            headerAsignatura.setText(asignatura);
            TextView head= (TextView)view.findViewById(R.id.tvHeaderEstado);
            head.setText(estado);
            // The note column is revealed only when nota equals "Nota", ignoring case.
            if(nota.equalsIgnoreCase("Nota")){
                TextView headerNota= (TextView)view.findViewById(R.id.tvHeaderNota);
                headerNota.setText(nota);
                headerNota.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

}
