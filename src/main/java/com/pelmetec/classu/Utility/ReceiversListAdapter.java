/*
 * Shows the chosen recipients as rows with a delete icon. Tapping delete removes the row from the
 * shared list and clears the matching checkbox flags and the selected Receptor slot in the
 * SessionInfo singleton, so the selection state and the list stay in step. When the list empties,
 * the llDestinarios container is hidden.
 */
package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetec.classu.R;

import java.util.ArrayList;

public class ReceiversListAdapter extends BaseAdapter 
{	
	/**
	 * Held by reference, so removals here change the caller's list.
	 */
	ArrayList<ReceiversListItem> arrayitms;
	private Activity activity;
	
	public ReceiversListAdapter(Activity activity, ArrayList<ReceiversListItem> arrayitms)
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
		return position;
	}
	
	public static class Fila
	{
		ImageView delete_itm;
		TextView receptor_itm;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		Fila fila = null;
		final ReceiversListItem itm = arrayitms.get(position);
				 
		LayoutInflater inflater=activity.getLayoutInflater();
		View vi = convertView; 
		if (convertView==null)
		{
			fila = new Fila();
			vi = inflater.inflate(R.layout.receivers_list_item, null);
	        	fila.receptor_itm = (TextView) vi.findViewById(R.id.tvReceptor);
	        	fila.delete_itm = (ImageView) vi.findViewById(R.id.ivDelete); // icono
			  
			vi.setTag(fila);
		}
		else
		{
			fila = (Fila) vi.getTag();
		}		

		fila.receptor_itm.setText(Utils.fromHtml(itm.getReceptor()));	
		
		// A new listener replaces the old one on every bind, so a recycled row deletes the
		// position it now shows.
		fila.delete_itm.setOnClickListener(new View.OnClickListener() {
			 
			  @Override
			  public void onClick(View v) 
			  {
				  arrayitms.remove(position);
				  
				  // Uses the captured itm, so its group and child positions are still available
				  // after removal; other tipo values only shrink the list.
				  switch (itm.getTipo())
				  {
				  	case "Profesores":
				  	{
				  		SessionInfo.getInstance().getSelectedParentCheckBoxesState().set(itm.getGroupPosition(), false);
				  		SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(itm.getGroupPosition()).set(itm.getChildPosition(), false);
				  		// Set to null rather than removed so later child positions keep their
				  		// indexes.
				  		SessionInfo.getInstance().getReceptoresSeleccionados().get(itm.getGroupPosition()).set(itm.getChildPosition(), null); 
				  		break;
				  	}
				  	case "Estudiantes":
				  	{
				  		// The root select-all flag is cleared too, since the whole Estudiantes set
				  		// is no longer selected.
				  		SessionInfo.getInstance().setSelectedRootCheckBoxStateEstudiantes(false);
				  		SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().set(itm.getGroupPosition(), false);
				  		SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(itm.getGroupPosition()).set(itm.getChildPosition(), false);
				  		SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(itm.getGroupPosition()).set(itm.getChildPosition(), null); 
				  		break;
				  	}
				  }
				  
				  notifyDataSetChanged();
				  
				  if (arrayitms.size() == 0)
					  ((LinearLayout) activity.findViewById(R.id.llDestinarios)).setVisibility(View.GONE);
			  }
		});
		
        return vi;
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller must refresh the list.
	 */
	public void removeItem(int pos)
	{
		arrayitms.remove(pos);
	}
}
