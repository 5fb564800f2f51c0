/*
 * Holds the data for one message row and builds or refills that row's view when a list adapter
 * asks for it. On first use getView inflates message_list_item and caches its child views in a
 * Fila stored as the view's tag, so a recycled view skips the lookups. The status code picks the
 * mailunread or mailread icon and whether the rating checkbox is ticked, and adjuntos shows or
 * hides the clip icon.
 */
package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelmetec.classu.R;

public class MessageListItem implements Item{
	private final String remitente, asunto, fecha, status;
	
	private final boolean adjuntos;
	/**
	 * Used only as the Context for loading drawables through ContextCompat.
	 */
	private Activity activity;
	
	public MessageListItem(Activity activity, String remitente, String asunto, String fecha, String status, boolean adjuntos)
	{
		this.activity = activity;
		this.remitente = remitente;
		this.asunto = asunto;
		this.fecha = fecha;
		this.status = status;
		this.adjuntos = adjuntos;
	}
	
	public static class Fila
    {
    	TextView remitente_itm, asunto_itm, fecha_itm; 
    	CheckBox rating_itm;
    	ImageView status_itm, adjuntos_itm;
    	
    }
	
	@Override
	public int getViewType()
	{
		return MessageListAdapter.RowType.MENSAJES_LIST_ITEM.ordinal();
	}
	
	@Override
	public View getView(LayoutInflater inflater, View convertView) 
	{
		Fila fila = null;
		View vi = convertView;
		
		if (convertView == null)
		{
			fila = new Fila();
			vi = inflater.inflate(R.layout.message_list_item, null);
			fila.remitente_itm = (TextView) vi.findViewById(R.id.tvRemitente);
			fila.asunto_itm = (TextView) vi.findViewById(R.id.tvAsunto);
			fila.fecha_itm = (TextView) vi.findViewById(R.id.tvFecha);
			fila.status_itm = (ImageView) vi.findViewById(R.id.ivIconoMensaje);
			fila.adjuntos_itm = (ImageView) vi.findViewById(R.id.ivAdjuntosMensaje);
			fila.rating_itm = (CheckBox) vi.findViewById(R.id.chkRating);					
			
			vi.setTag(fila);			  
		}	
		else
		{
			// The cast relies on recycled views of this type having been built by this method.
			fila = (Fila) vi.getTag();
		}	
		
		fila.remitente_itm.setText(remitente);	
		fila.asunto_itm.setText(asunto);	
		fila.fecha_itm.setText(fecha);
		fila.rating_itm.setChecked(false);
	
		switch (status)
		{
		case "N":
		{
			fila.status_itm.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mailunread));
			break;
		}
		case "E":
		{
			fila.status_itm.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mailread));
			break;
		}
		case "Y":
		{
			fila.status_itm.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mailunread));
			fila.rating_itm.setChecked(true);
			break;
		}
		case "I":
		{
			fila.status_itm.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mailread));
			fila.rating_itm.setChecked(true);
			break;
		}
		case "L":
		{
			fila.status_itm.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.mailread));
			break;
		}
		}
		
		if (adjuntos)
		{
			fila.adjuntos_itm.setVisibility(View.VISIBLE);			
			Utils.myColorTint(Color.parseColor("#555555"), ContextCompat.getDrawable(activity, R.drawable.paper_clip_attachment));

		}
		else
		{
			// INVISIBLE rather than GONE keeps the icon's space, so rows with and without
			// attachments keep the same layout.
			fila.adjuntos_itm.setVisibility(View.INVISIBLE);			
		}
		
        return vi;
	}
}
