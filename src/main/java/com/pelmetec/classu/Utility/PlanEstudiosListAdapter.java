/*
 * Lists mixed Item rows, headers and AsignaturasListItem entries, letting each Item report its
 * view type and build its own view from the shared inflater.
 */
package com.pelmetec.classu.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class PlanEstudiosListAdapter extends ArrayAdapter<Item> 
{	
	private LayoutInflater mInflater;
	
	/**
	 * Declaration order sets the ordinals items return as view types, and getViewTypeCount reports
	 * 3, so valid types are 0 to 2.
	 */
	public enum RowType
	{
	    ASIGNATURAS_HEADER_ITEM, PERIODO_HEADER_ITEM, ASIGNATURAS_LIST_ITEM
	}

	@Override
	public boolean isEnabled(int position)
	{
		Item itm = getItem(position);
		Class t = itm.getClass();
		boolean enrolled = SessionInfo.getInstance().isInscrita();		
		
		// Matched by simple class name, ignoring case; such a row is disabled only when the
		// session is inscrita and the item's getInscrita is "No", and every other row stays
		// enabled.
		if (t.getSimpleName().equalsIgnoreCase("AsignaturasListItem"))
		{
			AsignaturasListItem item = (AsignaturasListItem) itm;
			
			if ((enrolled) && (item.getInscrita().equalsIgnoreCase("No")))
				return false;
			else if (item.isPagada());
		}
		
		return true;
	}

	public PlanEstudiosListAdapter(Context context, List<Item> items) {
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getViewTypeCount() 
	{
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position)
	{
		return getItem(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		return getItem(position).getView(mInflater, convertView);
	}

	@Override
	public boolean areAllItemsEnabled() 
	{
		return true;
	}
}
