/*
 * Footer row of the MENSAJES_FOOTER_ITEM type that shows either a progress bar or a layout with
 * the given text. The progress flag picks between them each time getView runs, so a change made
 * through setProgress takes effect the next time the row is drawn.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetec.classu.R;

public class MessageFooter implements Item {

    private final String texto;
    /**
     * False by default, so a new footer shows its text until setProgress(true) is called.
     */
    private boolean isProgress;

    public MessageFooter(String texto) {
        this.texto = texto;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    public static class Fila {
        LinearLayout llVerMas_itm;
        ProgressBar pbVerMas_itm;
        TextView tvVerMas_itm;
    }

    @Override
    public int getViewType() {
        return MessageListAdapter.RowType.MENSAJES_FOOTER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        Fila fila;
        if (convertView == null) {
            fila = new Fila();
            convertView = inflater.inflate(R.layout.message_footer_item, null);
            fila.llVerMas_itm = convertView.findViewById(R.id.llVerMas);
            fila.pbVerMas_itm = convertView.findViewById(R.id.pbVerMas);
            fila.tvVerMas_itm = convertView.findViewById(R.id.tvVerMas);

            convertView.setTag(fila);
        } else {
            fila = (Fila) convertView.getTag();
        }

        // Both views get an explicit visibility in each branch so a row drawn earlier in the other
        // mode switches fully; the text is written only when the text block is shown.
        if (isProgress) {
            fila.llVerMas_itm.setVisibility(View.GONE);
            fila.pbVerMas_itm.setVisibility(View.VISIBLE);
        } else {
            fila.pbVerMas_itm.setVisibility(View.GONE);
            fila.llVerMas_itm.setVisibility(View.VISIBLE);
            fila.tvVerMas_itm.setText(texto);
        }

        return convertView;
    }
}
