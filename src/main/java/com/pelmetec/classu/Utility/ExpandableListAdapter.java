/*
 * Drives an ExpandableListView of groups of Receptor entries, each group and child with a
 * checkbox, and keeps the checked state in the SessionInfo singleton rather than in the adapter.
 * SessionInfo holds three parallel lists indexed by group position: a Boolean per group, a list of
 * Booleans for each group's children, and a list per group holding the selected Receptor or null
 * at each child index. A child click updates its own entry and then recomputes the group's flag,
 * while a group click pushes its new state to every child. Both handlers call notifyDataSetChanged
 * so the checkboxes are redrawn from the stored lists.
 */
package com.pelmetec.classu.Utility;

import android.app.Activity;
import android.content.Context;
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

/**
 * Adaptador para el control ExpandableListView. Incluye dos clases, el parent y el child holder
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Activity context;
    /**
     * Maps each group key to its children; every key in receptores must be present, since getChild
     * and getChildrenCount dereference the lookup result directly.
     */
    private Map<String, List<Receptor>> receptoresCollections;
    /**
     * Group keys in display order; a key's index is the group position used in all SessionInfo
     * lists.
     */
    private List<String> receptores;

    public ExpandableListAdapter(Activity context, List<String> receptores,
                                 Map<String, List<Receptor>> receptoresCollections) {
        this.context = context;
        this.receptoresCollections = receptoresCollections;
        this.receptores = receptores;

        // State is created only when both lists are empty, so selections made earlier in the
        // session survive a new adapter instance.
        if (SessionInfo.getInstance().getSelectedChildCheckBoxStates().size() == 0 &&
                SessionInfo.getInstance().getSelectedParentCheckBoxesState().size() == 0) {
            initCheckStates(false);
        }
    }

    /**
     * Builds one entry per group in each of the three lists, sized from the group's child count.
     * Example: groups with 3 and 2 children and state false give parents [false, false], children
     * [[false, false, false], [false, false]] and selections [[null, null, null], [null, null]].
     */
    private void initCheckStates(boolean state) {
        for (int i = 0; i < receptores.size(); i++) {
            SessionInfo.getInstance().getSelectedParentCheckBoxesState().add(i, state); // adding first-level (parent) checkbox state

            ArrayList<Boolean> childCheckStates = new ArrayList<>();
            ArrayList<Receptor> childItem = new ArrayList<>();
            for (int ii = 0; ii < getChildrenCount(i); ii++) {
                childCheckStates.add(state);  // on each children states
                // Null placeholders let later clicks call set at any child index without growing
                // the list.
                childItem.add(null);
            }
            SessionInfo.getInstance().getSelectedChildCheckBoxStates().add(i, childCheckStates);
            SessionInfo.getInstance().getReceptoresSeleccionados().add(i, childItem);
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return receptoresCollections.get(receptores.get(groupPosition)).get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return receptoresCollections.get(receptores.get(groupPosition)).size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder childHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_item, null);

            childHolder = new ChildHolder();
            childHolder.chkSelectChild = convertView.findViewById(R.id.chkSelectChild);
            childHolder.tvProfesor = convertView.findViewById(R.id.tvProfesor);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        final Receptor profesor = (Receptor) getChild(groupPosition, childPosition);
        childHolder.tvProfesor.setText(Utils.fromHtml(profesor.getNombre_receptor()));

        // Creates this group's entries lazily when the stored lists are too short; because plain
        // add appends at the end, indexes stay aligned only if every earlier group already has its
        // entries.
        if (SessionInfo.getInstance().getSelectedChildCheckBoxStates().size() <= groupPosition) {
            ArrayList<Boolean> checkStates = new ArrayList<>();

            for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                if (checkStates.size() > childPosition) {
                    checkStates.add(childPosition, false);
                } else {
                    checkStates.add(false);
                }
            }

            if (SessionInfo.getInstance().getSelectedChildCheckBoxStates().size() > groupPosition) {
                SessionInfo.getInstance().getSelectedChildCheckBoxStates().add(groupPosition, checkStates);
            } else {
                SessionInfo.getInstance().getSelectedChildCheckBoxStates().add(checkStates);
            }

            if (SessionInfo.getInstance().getReceptoresSeleccionados().size() <= groupPosition) {
                ArrayList<Receptor> childItem = new ArrayList<>();
                for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                    childItem.add(null);
                }
                SessionInfo.getInstance().getReceptoresSeleccionados().add(childItem);
            }
        } else {
            // Stored state is pushed to the checkbox on each bind, because a recycled view may
            // still show another child's check.
            childHolder.chkSelectChild.setChecked(SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).get(childPosition));
        }

        // A new listener is attached on every bind so its captured positions and Receptor belong
        // to the row now shown, not the row the view was recycled from.
        childHolder.chkSelectChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean newState = !SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).get(childPosition);
                SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).remove(childPosition); // remove the previous state in order to replace it
                SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).add(childPosition, newState);
                // The selection list mirrors the check list: a checked child holds its Receptor,
                // and an unchecked one holds null.
                if (newState) {
                    SessionInfo.getInstance().getReceptoresSeleccionados().get(groupPosition).set(childPosition, profesor);
                } else {
                    SessionInfo.getInstance().getReceptoresSeleccionados().get(groupPosition).set(childPosition, null);
                }


                // The scan stops at the first unchecked child, so i equals the child count only
                // when all children are checked. Example: states [true, true, false] and a click
                // on index 2 give [true, true, true]; the loop runs out with i = 3, and the group
                // is marked checked.
                int i = 0;
                for (i = 0; i < getChildrenCount(groupPosition); i++) {
                    if (!SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).get(i))
                        break;
                }
                if (i == getChildrenCount(groupPosition)) {
                    SessionInfo.getInstance().getSelectedParentCheckBoxesState().set(groupPosition, true);  // all children selected: mark the parent as selected
                } else if (SessionInfo.getInstance().getSelectedParentCheckBoxesState().get(groupPosition)) {
                    SessionInfo.getInstance().getSelectedParentCheckBoxesState().set(groupPosition, false); // a child is unselected while the parent is selected: unselect the parent
                }
                // Redraws group and child rows so a changed group flag shows on its checkbox.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return receptores.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return receptores.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_item, null);
            groupHolder = new GroupHolder();
            groupHolder.tvProfesores = convertView.findViewById(R.id.tvProfesores);
            groupHolder.chkTodosGroup = convertView.findViewById(R.id.chkTodosGroup);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        String tipoProfesor = (String) getGroup(groupPosition);
        groupHolder.tvProfesores.setTypeface(null, Typeface.BOLD);
        groupHolder.tvProfesores.setText(tipoProfesor);

        // add at this index succeeds only when the list holds exactly groupPosition entries, so
        // every earlier group must already have its flag.
        if (SessionInfo.getInstance().getSelectedParentCheckBoxesState().size() <= groupPosition) {
            SessionInfo.getInstance().getSelectedParentCheckBoxesState().add(groupPosition, false);
        } else {
            groupHolder.chkTodosGroup.setChecked(SessionInfo.getInstance().getSelectedParentCheckBoxesState().get(groupPosition));
        }

        groupHolder.chkTodosGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing and re-adding at the same index replaces the flag in place.
                Boolean newState = !SessionInfo.getInstance().getSelectedParentCheckBoxesState().get(groupPosition);

                SessionInfo.getInstance().getSelectedParentCheckBoxesState().remove(groupPosition);
                SessionInfo.getInstance().getSelectedParentCheckBoxesState().add(groupPosition, newState);

                // Each child's check and selection follow the group's new state, so checking a
                // group selects every Receptor and unchecking it clears them all. This group's
                // child lists must already exist, or get(groupPosition) throws.
                for (int i = 0; i < getChildrenCount(groupPosition); i++) {
                    SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).remove(i);
                    SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).add(i, newState);

                    if (newState) {
                        Receptor profesor = (Receptor) getChild(groupPosition, i);
                        SessionInfo.getInstance().getReceptoresSeleccionados().get(groupPosition).set(i, profesor);
                    } else {
                        SessionInfo.getInstance().getReceptoresSeleccionados().get(groupPosition).set(i, null);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders cache a row's views and are stored as the view tag so recycled rows skip
     * findViewById.
     */
    class ChildHolder {
        public TextView tvProfesor;
        public CheckBox chkSelectChild;
    }

    class GroupHolder {
        public TextView tvProfesores;
        public CheckBox chkTodosGroup;
    }
}
