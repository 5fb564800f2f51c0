/*
 * Header row for CambioRetiroListAdapter that fills a header_list_cambio_retiro view with a
 * subject caption and, when given, credits and places captions. Its view type is the
 * RUBROS_HEADER_ITEM ordinal, so the list only recycles other headers of this type into it.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmetec.classu.R;

public class CambioReitoHeader implements Item {
    private final String asignatura;
    private final String creditos;
    private final String cupos;

    public CambioReitoHeader(String asignatura, String creditos, String cupos) {
        this.asignatura = asignatura;
        this.creditos = creditos;
        this.cupos = cupos;
    }

    @Override
    public int getViewType() {
        return CambioRetiroListAdapter.RowType.RUBROS_HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.header_list_cambio_retiro, null);
        } else {
            view = convertView;
        }

        TextView asig = (TextView) view.findViewById(R.id.tvHeaderAsignatura);
        asig.setText(asignatura);

        // creditos and cupos must be non-null. An empty string skips the update, leaving that
        // TextView's text and visibility as the layout or an earlier bind set them.
        if (!creditos.isEmpty()) {
            TextView cred = (TextView) view.findViewById(R.id.tvHeaderCreditos);
            cred.setText(creditos);
            cred.setVisibility(View.VISIBLE);
        }

        if (!cupos.isEmpty()) {
            TextView cup = (TextView) view.findViewById(R.id.tvHeaderCupos);
            cup.setText(cupos);
            cup.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
