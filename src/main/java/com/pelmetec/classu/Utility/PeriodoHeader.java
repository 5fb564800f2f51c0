/*
 * Section header row that shows the periodo text and is reused by several sectioned list adapters.
 */
package com.pelmetec.classu.Utility;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmetec.classu.R;

public class PeriodoHeader implements Item
{
	private final String periodo, tipo;
	
	public PeriodoHeader(String periodo, String tipo)
	{
		this.periodo = periodo;
		this.tipo = tipo;
	}
	
	public static class Fila
    {
    	TextView perioto_itm; 
    }
	
	@Override
	public int getViewType()
	{
		// tipo picks whose RowType ordinal is returned: "periodo" gives
		// HistorialCursoListAdapter's, "cambio" gives CambioRetiroListAdapter's, and any other
		// text gives PlanEstudiosListAdapter's, which is 1; a null tipo throws
		// NullPointerException.
		if (tipo.equalsIgnoreCase("periodo"))
			return HistorialCursoListAdapter.RowType.PERIODO_HEADER_ITEM.ordinal();
		else if (tipo.equalsIgnoreCase("cambio"))
			return CambioRetiroListAdapter.RowType.PERIODO_HEADER_ITEM.ordinal();
		else
			return PlanEstudiosListAdapter.RowType.PERIODO_HEADER_ITEM.ordinal();
	}
	
	@Override
	public View getView(LayoutInflater inflater, View convertView) 
	{
		Fila fila = null;
		View vi = convertView;
		
		if (convertView == null)
		{
			fila = new Fila();
			vi = inflater.inflate(R.layout.header_list_periodo, null);
			fila.perioto_itm = (TextView) vi.findViewById(R.id.tvHeaderPeriodo);
		     
			vi.setTag(fila);			  
		}	
		else
		{
			// Assumes the recycled view is a header built by this method.
			fila = (Fila) vi.getTag();
		}	

		fila.perioto_itm.setText(periodo);		
        return vi;
	}
}
