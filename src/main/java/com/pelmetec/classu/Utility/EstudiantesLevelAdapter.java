/*
 * Drives an expandable checklist of groups. Each group is keyed by a name in the receptores list,
 * and its children are the Receptor list looked up in the map by that name. All checkbox state
 * lives in the SessionInfo singleton, not in the adapter: one Boolean per group, one Boolean list
 * per group for its children, a parallel per-group list holding each selected Receptor or null,
 * and one overall "all" flag. A child or group click rewrites these lists, recomputes the group
 * and overall flags, then notifies this adapter and the RootAdapter so every checkbox redraws from
 * the stored state.
 */
package com.pelmetec.classu.Utility;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmetec.classu.Model.Receptor;
import com.pelmetec.classu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EstudiantesLevelAdapter extends BaseExpandableListAdapter {

    private Context context;
    // child data in format of header title, child list
    private Map<String, List<Receptor>> receptoresCollections;
    /**
     * Group names in display order; a group's position indexes every SessionInfo state list, and
     * its name is the key into receptoresCollections.
     */
    private List<String> receptores;

    /**
     * Notified after every checkbox click so the view holding the overall selection checkbox
     * redraws from SessionInfo.
     */
    private RootAdapter rootAdapter;

    public EstudiantesLevelAdapter(Context context, List<String> receptores,
                                   Map<String, List<Receptor>> receptoresCollections, RootAdapter rootAdapter) {
        this.context = context;
        this.receptoresCollections = receptoresCollections;
        this.receptores = receptores;
        this.rootAdapter = rootAdapter;

        // State is built here only when both the child and parent lists in SessionInfo are empty,
        // so selections made earlier in the session survive a new adapter instance; otherwise any
        // missing entries are filled in lazily by the views.
        if (SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().size() == 0 && SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().size() == 0) {
            initCheckStates(false);
        }
    }

    /**
     * Fills the three per-group SessionInfo lists so that index i matches group i: the parent
     * flag, one flag per child, and one null placeholder per child in the selected-receptor list.
     * For groups of 2 and 3 children with check false this gives parents [false,false], children
     * [[false,false],[false,false,false]] and receptors [[null,null],[null,null,null]].
     */
    private void initCheckStates(boolean check) {
        for (int i = 0; i < receptores.size(); i++) {
            SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().add(i, check);
            ArrayList<Boolean> childArr = new ArrayList<>();
            ArrayList<Receptor> receptoresSeleccionadosList = new ArrayList<>();

            for (int j = 0; j < getChildrenCount(i); j++) {
                childArr.add(check);
                receptoresSeleccionadosList.add(null);
            }
            SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().add(i, childArr);
            SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().add(i, receptoresSeleccionadosList);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Precondition: every group name must have a list in the map, since the lookup result is
        // used directly.
        return this.receptoresCollections.get(this.receptores.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // Child views are inflated and cached only when no recycled row is supplied; a recycled
        // row brings its ChildHolder in its tag.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_item, null);

            childHolder = new ChildHolder();
            childHolder.chkSelectChild = (CheckBox) convertView.findViewById(R.id.chkSelectChild);
            childHolder.tvProfesor = (TextView) convertView.findViewById(R.id.tvProfesor);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        final Receptor receptor = (Receptor) getChild(groupPosition, childPosition);
        childHolder.tvProfesor.setText(Utils.fromHtml(receptor.getNombre_receptor()));

        // Si está vacio
        if (SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().size() <= groupPosition) {
            // definiendo arreglo auxiliar
            ArrayList<Boolean> aux = new ArrayList<>();
            // When this group has no stored child states yet, a list of false flags and a list of
            // null receptors, each sized to the group's child count, are appended.
            ArrayList<Receptor> receptoresAux = new ArrayList<>();
            for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                receptoresAux.add(null);
                // Añadiendo el estado del item hijo
                if (aux.size() > childPosition)
                    aux.add(childPosition, false);
                else
                    aux.add(false);
            }
            if (SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().size() > groupPosition) {
                SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().add(groupPosition, aux);
            } else {
                SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().add(aux);
            }
            // The receptor list is appended only if it is also missing for this group, keeping it
            // parallel to the child-state list.
            if (SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().size() <= groupPosition) {
                SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().add(receptoresAux);
            }

        } else {
            // The checkbox is set from the stored state because a recycled row still shows the
            // previous row's check.
            childHolder.chkSelectChild.setChecked(
                    SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).get(childPosition)
            );
        }
        // Se define listener para el item
        childHolder.chkSelectChild.setOnClickListener(new View.OnClickListener() {
            // The listener is re-registered on every bind so the captured groupPosition and
            // childPosition match the row currently shown.
            @Override
            public void onClick(View v) {

                // The state is replaced with its negation by removing and re-inserting at the same
                // index, which keeps the list length unchanged.
                boolean wasChecked = SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).get(childPosition);
                SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).remove(childPosition);
                SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).add(childPosition, !wasChecked);

                if (wasChecked) { // Quita el receptor.
                    // Unchecking stores null rather than removing the entry, so each selected
                    // receptor keeps its child index.
                    SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(groupPosition).set(childPosition, null);
                } else { // Añade el receptor.
                    Receptor receptor = (Receptor) getChild(groupPosition, childPosition);
                    SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(groupPosition).set(childPosition, receptor);
                }

                // Actuliza el chk_parent de esta fila.
                int j;
                // Finds the first unchecked child; j reaching the child count means every child in
                // the group is now checked.
                for (j = 0; j < getChildrenCount(groupPosition); j++) {
                    if (!SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).get(j))
                        break;
                }
                // The group flag becomes true only when all children are checked, and is cleared
                // when any child is unchecked; for example, children [true,false,true] stop j at
                // 1, so a checked group is set back to false.
                if (j == getChildrenCount(groupPosition)) {
                    SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().set(groupPosition, true);
                } else if (SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().get(groupPosition)) {
                    SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().set(groupPosition, false);
                }

                // Actualiza el chkSelectAll del RootExplorer
                boolean rootTodos = true; // Se usa para determinar si se deben seleccionar todos los padres.

                // The loop stops at the first group that is not fully checked, leaving rootTodos
                // false; with no groups it never runs and the flag stays true. For groups
                // [[true,true],[true,false]] the second group breaks at j=1, so the overall flag
                // ends false.
                for (int i = 0; i < receptores.size() && rootTodos; i++) {
                    for (j = 0; j < getChildrenCount(i); j++) {
                        if (!SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(i).get(j))
                            break;
                    }
                    if (j == getChildrenCount(i)) rootTodos = true;
                    else rootTodos = false;
                }
                SessionInfo.getInstance().setSelectedRootCheckBoxStateEstudiantes(rootTodos); // Marca o desmarca el checkbox de todos.

                // Both adapters are refreshed so the root checkbox and this group's header
                // checkbox redraw from the updated SessionInfo.
                rootAdapter.notifyDataSetChanged();
                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The size of the mapped list is the child count used to size every per-group state list.
        return this.receptoresCollections.get(this.receptores.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.receptores.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.receptores.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expand_item, null);

            groupHolder = new GroupHolder();
            groupHolder.tvProfesores = (TextView) convertView.findViewById(R.id.tvProfesores);
            groupHolder.chkTodosGroup = (CheckBox) convertView.findViewById(R.id.chkTodosGroup);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        String nombreCurso = (String) getGroup(groupPosition);

        groupHolder.tvProfesores.setTypeface(null, Typeface.BOLD);
        groupHolder.tvProfesores.setText(nombreCurso);

        // Si está vacio
        if (SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().size() <= groupPosition) {
            // A group seen for the first time gets a false flag at its own index; List.add at an
            // index requires that index to be no greater than the list size.
            SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().add(groupPosition, false);
        } else {
            // Recycled group rows still show the previous group's check, so the box is reset from
            // SessionInfo here.
            groupHolder.chkTodosGroup.setChecked(SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().get(groupPosition));
        }

        groupHolder.chkTodosGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Actualiza el estado del checkbox padre.
                boolean wasChecked = SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().get(groupPosition);
                // The flag is toggled by removing and re-inserting it at the same index, which
                // keeps the list length and every other group's index unchanged.
                SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().remove(groupPosition);
                SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().add(groupPosition, !wasChecked);

                // Actualiza el estado de los checkbox hijos.
                for (int j = 0; j < getChildrenCount(groupPosition); j++) {
                    // Actualiza el estado del checkbox Hijo.
                    SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).remove(j);
                    // Every child takes the group's new state, and the selected-receptor list is
                    // filled with each child or cleared to null in step, so one group click
                    // selects or deselects the whole group.
                    SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).add(j, !wasChecked);
                    // Añade o quita receptores
                    if (wasChecked) {
                        SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(groupPosition).set(j, null);
                    } else {
                        Receptor receptor = (Receptor) getChild(groupPosition, j);
                        SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(groupPosition).set(j, receptor);
                    }
                }
                // Actualiza el estado del RootExplorer.
                int j;
                // The overall flag is true only when every group flag is true; a single false
                // group breaks the loop early and leaves j short of the group count.
                for (j = 0; j < getGroupCount(); j++) {
                    if (!SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().get(j))
                        break;
                }
                if (j == getGroupCount()) // Selecciona todos
                    SessionInfo.getInstance().setSelectedRootCheckBoxStateEstudiantes(true);
                else // Se define como desmarcado
                    SessionInfo.getInstance().setSelectedRootCheckBoxStateEstudiantes(false);

                rootAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, so they identify the same item only while the lists
        // keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // ViewHolder para el ChildView
    class ChildHolder {
        /**
         * Checkbox whose click listener rewrites the SessionInfo child state for the bound
         * position.
         */
        public CheckBox chkSelectChild;
        public TextView tvProfesor;
    }

    // ViewHolder para el GroupView
    class GroupHolder {
        public TextView tvProfesores;
        public CheckBox chkTodosGroup;
    }
}
