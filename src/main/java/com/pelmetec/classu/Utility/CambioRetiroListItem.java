/*
 * Renders one row of a selectable subject list: a subject name plus either a credits or a seats
 * value, with an icon and text colours picked from a one-letter type code. getView inflates the
 * row once, caches its child views in a Fila holder stored as the view's tag, and rebinds text and
 * styling on every call. isPermitido decides the styling of the credits variant, while the seats
 * variant switches on the raw code itself.
 */
package com.pelmetec.classu.Utility;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelmetec.classu.R;

public class CambioRetiroListItem implements Item {

    private final String tipo;
    private final String asignatura;
    private final String creditos;
    private final String cupos;
    /**
     * Opaque payload returned by getItem and attached as the tag of the type icon, so code holding
     * the icon view can reach it.
     */
    private final Object item;

    public CambioRetiroListItem(String tipo, String asignatura, String creditos, String cupos, Object item) {
        this.tipo = tipo;
        this.asignatura = asignatura;
        this.creditos = creditos;
        this.cupos = cupos;
        this.item = item;
    }

    /**
     * Case-insensitive: any code except N, A or C counts as allowed, so "n" gives false while ""
     * or "X" give true; a null tipo throws.
     */
    public boolean isPermitido(){
        return !tipo.equalsIgnoreCase("N") && !tipo.equalsIgnoreCase("A") && !tipo.equalsIgnoreCase("C");
    }

    public Object getItem(){
        return this.item;
    }

    @Override
    public int getViewType() {
        return CambioRetiroListAdapter.RowType.RUBROS_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        Fila fila;
        if (convertView == null) {
            // Inflating with a null root means the layout root's own layout_ attributes are not
            // applied.
            view = inflater.inflate(R.layout.cambio_retiro_list_item, null);
            fila = new Fila();
            fila.ivTipo = view.findViewById(R.id.ivTipo);
            fila.textAsignatura = view.findViewById(R.id.tvAsignatura);
            fila.textCreditos = view.findViewById(R.id.tvCreditos);
            fila.textCupos = view.findViewById(R.id.tvCupos);

            fila.ivTipo.setTag(item);
            view.setTag(fila);

        } else {
            view = convertView;
            fila = (Fila) view.getTag();
        }

        fila.textAsignatura.setText(asignatura);

        // An empty credits string skips this whole block, leaving the credits view's text,
        // visibility and colours as they already were. Example: tipo "A" with credits "4" shows
        // the close icon and dark gray text.
        if(!creditos.isEmpty()){
            fila.textCreditos.setText(creditos);
            fila.textCreditos.setVisibility(View.VISIBLE);
            if(!isPermitido()) {
                fila.ivTipo.setImageResource(R.drawable.close_darkgray);
                fila.textAsignatura.setTextColor(ContextCompat.getColor(view.getContext(), R.color.DarkGray));
                fila.textCreditos.setTextColor(ContextCompat.getColor(view.getContext(), R.color.DarkGray));
            }else{
                fila.ivTipo.setImageResource(R.drawable.btn_check_off2);
                fila.textAsignatura.setTextColor(Color.parseColor("#555555"));
                fila.textCreditos.setTextColor(Color.parseColor("#555555"));
            }
        }
        // The switch is case-sensitive and handles only "A", "C" and ""; any other code, such as
        // "N" or "a", leaves icon and colours untouched here. When credits and seats are both
        // non-empty this block runs second, so its icon wins for the handled codes.
        if(!cupos.isEmpty()){
            fila.textCupos.setText(cupos);
            fila.textCupos.setVisibility(View.VISIBLE);
            switch(tipo){
                case "A":
                    fila.ivTipo.setImageResource(R.drawable.close_darkgray);
                    fila.textAsignatura.setTextColor(ContextCompat.getColor(view.getContext(), R.color.DarkGray));
                    fila.textCupos.setTextColor(ContextCompat.getColor(view.getContext(), R.color.DarkGray));
                    break;
                case "C":
                    fila.ivTipo.setImageResource(R.drawable.btn_check_off_darkgray);
                    fila.textAsignatura.setTextColor(ContextCompat.getColor(view.getContext(), R.color.DarkGray));
                    fila.textCupos.setTextColor(ContextCompat.getColor(view.getContext(), R.color.DarkGray));
                    break;
                case "":
                    fila.ivTipo.setImageResource(R.drawable.right_arrow_gray);
                    fila.textAsignatura.setTextColor(Color.parseColor("#555555"));
                    fila.textCupos.setTextColor(Color.parseColor("#555555"));
                    break;
            }
        }

        return view;
    }

    /**
     * View holder so findViewById runs once per inflated row rather than on every bind.
     */
    public static class Fila {
        ImageView ivTipo;
        TextView textAsignatura;
        TextView textCreditos;
        TextView textCupos;
    }

}
