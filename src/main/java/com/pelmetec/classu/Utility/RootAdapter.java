/*
 * Top level of a two-level expandable Receptor picker: each entry in padres becomes a group with a
 * bold title and a select-all checkbox, and each group's only child is one shared CustExpListview
 * whose EstudiantesLevelAdapter shows receptores and their maphijos. The select-all checkbox
 * rewrites the root, parent and child checkbox flags and the selected Receptor slots kept in
 * SessionInfo, then refreshes the nested adapter. The group and child click listeners passed in go
 * to the nested list, not to this one.
 */
package com.pelmetec.classu.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelmetec.classu.Model.Receptor;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Widget.CustExpListview;

import java.util.List;
import java.util.Map;

public class RootAdapter extends BaseExpandableListAdapter {

    /**
     * Pairs the nested list with its adapter so group views can reach the adapter's child counts
     * and items.
     */
    public class Entry {
        public final CustExpListview cls;
        public final EstudiantesLevelAdapter  eadpt;
        public Entry(CustExpListview cls, EstudiantesLevelAdapter eadpt) {
            this.cls = cls;
            this.eadpt = eadpt;
        }
    }

    private final LayoutInflater inflater; 
    public Entry lsfirst;
    private List<String> padres, receptores;

    public RootAdapter(Context context, List<String> padres, List<String> receptores, 
    		Map<String, List<Receptor>> maphijos, ExpandableListView.OnGroupClickListener oglis, ExpandableListView.OnChildClickListener oclis) {
        this.padres = padres;
        this.receptores = receptores;
        inflater = LayoutInflater.from(context);

		// Built once and returned as the child of every group, so all groups show the same nested
		// list.
		CustExpListview nestedList = new CustExpListview(context);
		AbsListView.LayoutParams layoutParams;			
		// AbsListView params because the nested list is placed as a row of an expandable list;
		// full width, height from content.
		layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);	
		nestedList.setLayoutParams(layoutParams);

        EstudiantesLevelAdapter estudiantesAdapter = new EstudiantesLevelAdapter(context,receptores,maphijos,this);
        nestedList.setAdapter(estudiantesAdapter);
        lsfirst = new Entry(nestedList, estudiantesAdapter);
        nestedList.setGroupIndicator(null); //para que no salga el indicador
        nestedList.setSelector(R.drawable.abc_list_selector_holo_light);
        nestedList.setDivider(null); //para que no salga el divisor
        // Clicks inside the nested list reach the caller through these listeners.
        nestedList.setOnChildClickListener(oclis);
        nestedList.setOnGroupClickListener(oglis);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the position itself, not a data object.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return lsfirst.cls; 
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return padres.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return padres.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, 
            ViewGroup parent) {

        GroupViewHolder holder; 
        if (convertView == null) {
            // Passing parent with false applies the layout's params without attaching the view;
            // the list attaches it.
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            holder = new GroupViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvProfesores);
            holder.chkTodos = (CheckBox) convertView.findViewById(R.id.chkTodosGroup);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        String title = (String) getGroup(groupPosition);
        holder.title.setTypeface(null, Typeface.BOLD);
        holder.title.setText(title);
        
        if (lsfirst.eadpt != null) {
        	holder.chkTodos.setChecked(SessionInfo.getInstance().isSelectedRootCheckBoxStateEstudiantes());
        }
        
        // Final copy so the click listener reads this row's checkbox.
        final GroupViewHolder holderRef = holder;

        holder.chkTodos.setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v) 
           { 
       			if (lsfirst.eadpt != null) 
       			{
           				// estado is the root flag before the click, and every parent and child
           				// flag becomes !estado. Example: with estado false all flags become true
           				// and each slot [i][ii] gets eadpt.getChild(i, ii); with estado true all
           				// flags become false and every slot is nulled.
           				boolean estado = SessionInfo.getInstance().isSelectedRootCheckBoxStateEstudiantes();	           
           				SessionInfo.getInstance().setSelectedRootCheckBoxStateEstudiantes(holderRef.chkTodos.isChecked());	           
           				for(int i = 0; i < receptores.size(); i++)
           				{	    	           
           					// Remove then add at i replaces the value in place, so the list keeps
           					// its size; it must already hold at least receptores.size() entries or
           					// remove throws IndexOutOfBoundsException.
           					SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().remove(i);	  
           					SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().add(i, !estado);	    	            	   
           					
           					for (int ii = 0; ii < lsfirst.eadpt.getChildrenCount(i); ii++)	    	   
           					{	    	                
           						// Same in-place replacement for each child flag; child list i must
           						// hold getChildrenCount(i) entries.
           						SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(i).remove(ii);	    	                
           						SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(i).add(ii, !estado);	
           						
           						if (estado)
		    	                {
           							// null keeps the slot so indexes still match child positions.
           							SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(i).set(ii, null);
		    	                }
    	                		else
    			                {
    	                			Receptor r = (Receptor) lsfirst.eadpt.getChild(i, ii); 
    	                			SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(i).set(ii, r);	
    			                }
	    	                }      
           					
           					// Called once per group inside the loop, so the nested list is
           					// refreshed with the new flags.
           					lsfirst.eadpt.notifyDataSetChanged();	
	    	            }
       			}
           }
        });

        return convertView;
    }
    
    private static class GroupViewHolder {
        public TextView title;
        public CheckBox chkTodos;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
}
