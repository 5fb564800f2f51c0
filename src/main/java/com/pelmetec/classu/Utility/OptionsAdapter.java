/*
 * Binds a list of Opcion objects to rows showing an icon and a label, reusing each row's child
 * views through the Fila holder kept in its tag.
 */
package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetec.classu.Model.Opcion;
import com.pelmetec.classu.R;

import java.util.ArrayList;

public class OptionsAdapter extends BaseAdapter 
{	
	ArrayList<Opcion> arrayitms;
	private Activity activity;
	
	public OptionsAdapter(Activity activity, ArrayList<Opcion> arrayitms)
	{
		this.activity = activity;
		this.arrayitms = arrayitms;
	}

	@Override 
	public Object getItem(int position) 
	{ 
		return arrayitms.get(position);
	}

	@Override 
	public int getCount() 
	{ 
		return arrayitms.size();
	}

	@Override 
	public long getItemId(int position)
	{ 
		// Ids are just positions, so an item's id changes if the list is reordered.
		return position;
	}
	
	public static class Fila
	{
		ImageView ivIcon;
		TextView tvOption;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Fila fila = null;
		// Fetched before binding; a position outside the list throws IndexOutOfBoundsException.
		final Opcion itm = arrayitms.get(position);
				 
		LayoutInflater inflater=activity.getLayoutInflater();
		View vi = convertView; 
		if (convertView==null)
		{
			fila = new Fila();
			vi = inflater.inflate(R.layout.more_option_item, null);
	        	fila.ivIcon = (ImageView)vi.findViewById(R.id.ivIcon); // icono
	        	fila.tvOption = (TextView)vi.findViewById(R.id.tvOption);

			vi.setTag(fila);
		}
		else
		{
			fila = (Fila) vi.getTag();
		}
		
		fila.ivIcon.setImageDrawable(itm.getImage());	
		fila.tvOption.setText(itm.getOpcion());
		// Stores the row's Opcion on the label view, so code that holds that view can get the
		// option back without the position.
		fila.tvOption.setTag(itm);
		
		return vi;
	}
}
