/*
 * Binds a list of event items to rows of the eventos_list_item layout, reusing recycled rows.
 * getView looks up the item by position and inflates a row only when no recycled view is given. It
 * caches the row's views in a Fila holder stored as the view's tag. It then fills in the title,
 * the HTML-rendered description and the start and end text, and shows or hides the attachment
 * icon.
 */
package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelmetec.classu.R;

import java.util.ArrayList;

public class EventsListAdapter extends BaseAdapter {

    /**
     * View holder for one row; its fields are filled once at inflation and read back from the tag
     * on reuse.
     */
    public static class Fila {
        TextView titulo_itm;
        TextView descripcion_itm;
        TextView inicio_itm;
        TextView fin_itm;
        ImageView adjuntos_itm;
    }

    private Activity activity;

    /**
     * Backing list held by reference from the constructor; getCount, getItem and getView all index
     * into it.
     */
    ArrayList<EventsListItem> arrayitms;

    public EventsListAdapter(Activity activity, ArrayList<EventsListItem> arrayitms) {
        super();
        this.activity = activity;
        this.arrayitms = arrayitms;
    }

    @Override
    public Object getItem(int position) {
        return arrayitms.get(position);
    }

    @Override
    public int getCount() {
        return arrayitms.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EventsListItem item = arrayitms.get(position);

        LayoutInflater inflater = activity.getLayoutInflater();

        Fila fila;

        if (convertView == null) {
            fila = new Fila();
            convertView = inflater.inflate(R.layout.eventos_list_item, null);
            fila.titulo_itm = ((TextView) convertView.findViewById(R.id.tvEventoTitulo));
            fila.descripcion_itm = ((TextView) convertView.findViewById(R.id.tvEventoDsc));
            fila.inicio_itm = ((TextView) convertView.findViewById(R.id.tvHinicio));
            fila.fin_itm = ((TextView) convertView.findViewById(R.id.tvHfin));
            fila.adjuntos_itm = convertView.findViewById(R.id.ivAdjuntos);

            // Storing the holder as the tag lets the else branch skip the findViewById lookups
            // when a row is recycled.
            convertView.setTag(fila);
        } else {
            fila = (Fila) convertView.getTag();
        }

        fila.titulo_itm.setText(item.getTitulo());
        fila.descripcion_itm.setText(Utils.fromHtml(item.getDescripcion()));
        fila.inicio_itm.setText(item.getInicio());
        fila.fin_itm.setText(item.getFin());

        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state.
        if (item.isAdjuntos()) {
            fila.adjuntos_itm.setVisibility(View.VISIBLE);
            Utils.myColorTint(Color.parseColor("#555555"), ContextCompat.getDrawable(activity, R.drawable.paper_clip_attachment));
        } else {
            fila.adjuntos_itm.setVisibility(View.GONE);
        }

        return convertView;
    }
}
