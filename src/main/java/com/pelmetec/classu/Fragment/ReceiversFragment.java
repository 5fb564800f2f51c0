/*
 * Builds a dialog where the user ticks message receivers in two expandable lists, a per-course
 * list of students and a single group of professors, then copies the ticks into the host screen's
 * receiver list. All selection state lives in the SessionInfo singleton. It holds per-group lists
 * of checkbox flags and of chosen Receptor objects (null when unticked), plus parent and root
 * flags that the adapters read. createTableReceivers fills both lists from the receivers response
 * cached in SessionInfo. The Accept button runs fillReceiversListView, which flattens the non-null
 * selections into ReceiversListItem entries. onAttach must store the activity before onCreate
 * builds the SessionManager from it.
 */
package com.pelmetec.classu.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmetec.classu.Model.Curso;
import com.pelmetec.classu.Model.ObtieneReceptoresResponse;
import com.pelmetec.classu.Model.Receptor;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Utility.EstudiantesLevelAdapter;
import com.pelmetec.classu.Utility.ExpandableListAdapter;
import com.pelmetec.classu.Utility.ReceiversListAdapter;
import com.pelmetec.classu.Utility.ReceiversListItem;
import com.pelmetec.classu.Utility.RootAdapter;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;
import com.pelmetec.classu.Utility.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiversFragment extends DialogFragment {
    private FragmentActivity mActivity;
    private View rootView = null;

    private SessionManager session;//para el manejo de shared preferences

    public ReceiversFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity comes from onAttach, which runs before onCreate.
        session = new SessionManager(mActivity.getApplicationContext());
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Creamos una instancia de nuestro custom theme
        Context contextThemeWrapper = new ContextThemeWrapper(mActivity, R.style.MyAlertDialogStyle);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        // Obtenemos el Layout Inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();

        rootView = inflater.inflate(R.layout.receivers_fragment, null);

        // Both lists are built before the builder receives rootView, so their adapters are in
        // place when the dialog first shows.
        createTableReceivers();

        // Add action buttons
        builder.setTitle(getString(R.string.receivers_selection_title))
                .setView(rootView)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //al presionar el boton aceptar se llena la lista de destinatarios seleccionados
                        fillReceiversListView();
                        // Selections are copied to the host screen first. Cancelling afterwards
                        // only closes the dialog, and nothing here clears the SessionInfo
                        // selection state.
                        getDialog().cancel();

                    }
                });
        return builder.create();


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity=(FragmentActivity)activity;
    }

    /**
     * Reads the cached receivers response and wires both expandable lists. The whole body sits in
     * one try, so a missing response or an unexpected array shape prints a stack trace and keeps
     * whatever was set up before it. In that case the professor list may never receive its
     * adapter.
     */
    private void createTableReceivers() {
        try {
            ObtieneReceptoresResponse obtieneReceptoresResponse = SessionInfo.getInstance().getObtieneReceptoresResponse();

            final ExpandableListView expListViewEstudiantes = (ExpandableListView)rootView.findViewById(R.id.expandListEstudiantes);
            final ExpandableListView expListView = (ExpandableListView)rootView.findViewById(R.id.expandListDestinarios);

            Map<String, List<Receptor>> listChildData;
            List<String> listDataHeader;
            List<String> listDataChild;



            listChildData = new LinkedHashMap<String, List<Receptor>>();
            listDataHeader = new ArrayList<String>();

            //CONTROL PARA SOLO ESTUDIANTES CUANDO YA SE SELECCIONO PERFIL **------------------------------------------------------
            if (session.getTipoCif().equalsIgnoreCase("P") && !obtieneReceptoresResponse.getCursos()[0].getCurcod().isEmpty()) {
                listDataHeader.add("Estudiantes");

                listDataChild = new ArrayList<String>();
                Curso[] docenteMateria = obtieneReceptoresResponse.getCursos();
                //recorremos todos los estudiantes del docente para asignarlos al item correspondiente
                int j = 0;
                for(Curso item : docenteMateria) {
                    // A course gets no header and no child list when its first student has an
                    // empty receptor.
                    if(!obtieneReceptoresResponse.getEstudiantes()[j].getEstudiante()[0].getReceptor().isEmpty()) {
                        // The header doubles as the map key; for example, description Algebra with
                        // group 3 gives "Algebra - Grp 3". Two courses with the same description
                        // and group share one key, and the later child list replaces the earlier.
                        String currentCurso = item.getCurdsc() + " - Grp " + item.getGrpkey();
                        listDataChild.add(currentCurso);
                        List<Receptor> c = new ArrayList<Receptor>();
                        Receptor receptor;
                        for(int i = 0; i < obtieneReceptoresResponse.getEstudiantes()[j].getEstudiante().length; i++) {
                            String childItemNombre, childItemEmail, childItemMatricula, childItemTipo;
                            // Each student is copied into a new Receptor with a capitalized name,
                            // so the list shows the edited name while the response objects keep
                            // their own values.
                            childItemNombre = Utils.capitalizeString(
                                    obtieneReceptoresResponse.getEstudiantes()[j].getEstudiante()[i].getNombre_receptor()
                            );
                            childItemEmail = obtieneReceptoresResponse.getEstudiantes()[j].getEstudiante()[i].getReceptor();
                            childItemMatricula = obtieneReceptoresResponse.getEstudiantes()[j].getEstudiante()[i].getCurso();
                            childItemTipo = obtieneReceptoresResponse.getEstudiantes()[j].getEstudiante()[i].getNivel();
                            receptor = new Receptor();
                            receptor.setReceptor(childItemEmail);
                            receptor.setNombre_receptor(childItemNombre);
                            receptor.setCurso(childItemMatricula);
                            receptor.setNivel(childItemTipo);
                            c.add(receptor);
                        }
                        listChildData.put(currentCurso, c);
                    }
                    j++;
                }

                //Cuando se abra el expandable list estudiantes se escondera el expandable list de profesores
                expListViewEstudiantes.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        expListView.setVisibility(View.GONE);
                    }
                });
                //Cuando se cierre el expandable list estudiantes se volvera a mostrar el expandable list de profesores
                expListViewEstudiantes.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        expListView.setVisibility(View.VISIBLE);
                    }
                });

                // Returning true consumes the click, so this manual toggle replaces the list's own
                // expand and collapse handling.
                ExpandableListView.OnGroupClickListener receiversGroupClickListener = new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        parent.smoothScrollToPosition(groupPosition);
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        } else {
                            parent.expandGroup(groupPosition);
                        }
                        return true;
                    }
                };

                // This listener is handed to RootAdapter instead of being set on
                // expListViewEstudiantes. parent is therefore the nested list whose adapter is
                // cast to EstudiantesLevelAdapter below. groupPosition and childPosition index the
                // SessionInfo student lists, which must already hold one entry per course and one
                // slot per student.
                ExpandableListView.OnChildClickListener receiverChildClickListener = new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        parent.smoothScrollToPosition(childPosition); //moves the list to specified Child
                        // A click toggles the student. If ticked, the Receptor slot is set to null
                        // and the flag to false; if unticked, the clicked Receptor is stored and
                        // the flag set to true.
                        if (SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).get(childPosition)) {
                            SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(groupPosition).set(childPosition, null);
                            SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).set(childPosition, false);
                        } else {
                            Receptor itemSeleccionado = (Receptor) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                            SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(groupPosition).set(childPosition, itemSeleccionado);
                            SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).set(childPosition, true);
                        }
                        // Counts ticked children from the start; i reaches the child count only
                        // when every child is ticked. For example, flags [true, true, false] stop
                        // i at 2, which differs from 3, so the course's parent flag is cleared.
                        int i = 0;
                        boolean isAllChildChecked = true;
                        //recorro los items seleccionados para saber si estos ya se encuentran todos seleccionados
                        while (i < parent.getExpandableListAdapter().getChildrenCount(groupPosition) & isAllChildChecked) {
                            if (SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(groupPosition).get(i)) {
                                i++; //cuando todos esten chequeados seguira hasta terminar el ciclo
                            } else {
                                isAllChildChecked = false;
                            }
                        }
                        //si todos estan seleccionados el ciclo llegara al final
                        if (i == parent.getExpandableListAdapter().getChildrenCount(groupPosition)) {
                            SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().set(groupPosition, true);
                        } else {
                            if(SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().get(groupPosition)) {
                                SessionInfo.getInstance().getSelectedParentCheckBoxesStateEstudiantes().set(groupPosition, false);
                            }

                        }

                        // The root check stops at the first group that is not fully ticked.
                        // isAllParentChecked ends true only when every group of parent's adapter
                        // has all children ticked, and a group with no children counts as ticked.
                        i = 0;
                        boolean isAllParentChecked = true;
                        //recorro las listas seleccionadas de los padres
                        while (i < parent.getExpandableListAdapter().getGroupCount() & isAllParentChecked) {
                            int j = 0;
                            isAllChildChecked = true;
                            //recorro la lista de los items de cada uno de los padres
                            while(j < parent.getExpandableListAdapter().getChildrenCount(i) & isAllChildChecked) {
                                //si el item es verdadero significa que esta seleccionado y corre el siguiente item
                                if (SessionInfo.getInstance().getSelectedChildCheckBoxStatesEstudiantes().get(i).get(j)) {
                                    j++; //cuando todos esten chequeados seguira hasta terminar el ciclo
                                } else {
                                    isAllChildChecked = false;
                                }
                            }
                            //si es igual al valor significa que se termino el recorrido de la lista de un elemento y ya se marco todo
                            if(j == parent.getExpandableListAdapter().getChildrenCount(i)) {
                                isAllParentChecked = true;
                            } else { //ya que no se termino el recorrido significa que algun item no esta seleccionado por lo tanto ya no se comprueba el resto
                                isAllParentChecked = false;
                            }
                            i++;
                        }
                        //Si todos estan seleccionados se cambia el valor del padre mediante isAllParentChecked
                        SessionInfo.getInstance().setSelectedRootCheckBoxStateEstudiantes(isAllParentChecked);

                        // Both adapters are refreshed so the outer and the nested list redraw from
                        // the updated SessionInfo flags.
                        RootAdapter rootAdapter = (RootAdapter)expListViewEstudiantes.getExpandableListAdapter();
                        EstudiantesLevelAdapter destinariosAdapter = (EstudiantesLevelAdapter)parent.getExpandableListAdapter();

                        rootAdapter.notifyDataSetChanged();
                        destinariosAdapter.notifyDataSetChanged();

                        return true;
                    }
                };

                // RootAdapter receives the headers, the course names and the course-to-students
                // map, together with both listeners.
                final RootAdapter listAdapter = new RootAdapter(mActivity, listDataHeader, listDataChild, listChildData, receiversGroupClickListener, receiverChildClickListener);

                expListViewEstudiantes.setAdapter(listAdapter);

                expListViewEstudiantes.setVisibility(View.VISIBLE);
            }
            //**END--CONTROL PARA SOLO ESTUDIANTES CUANDO YA SE SELECCIONO PERFIL **-------------------------------------------------

            //Profesores expandable list
            listChildData = new LinkedHashMap<String, List<Receptor>>();
            listDataHeader = new ArrayList<String>();

            listDataHeader.add("Profesores");
            List<Receptor> c = new ArrayList<Receptor>();
            Receptor receptor;
            for(Receptor item : obtieneReceptoresResponse.getProfesores()) {
                String childItemNombre, childItemEmail, childItemMatricula, childItemTipo; //child items del grupo

                String nombreProfesor = Utils.capitalizeString(item.getNombre_receptor()); //capitaliza el inicio de cada palabra
                String gradoMateria = item.getCurdsc();
                // The course description is appended inside italic tags only for the student
                // profile and only when it is non-empty. For example, description Fisica gives
                // "<name> - <i>Fisica</i>" to a student, while a teacher sees just the name.
                if(gradoMateria.isEmpty() || !session.getTipoCif().equalsIgnoreCase("E")) {
                    childItemNombre = nombreProfesor;
                } else {
                    childItemNombre = nombreProfesor + " - <i>" + gradoMateria + "</i>"; //concatena al nombre del docente la descripcion del curso
                }

                childItemEmail = item.getReceptor();
                childItemMatricula = item.getCurso();
                childItemTipo = item.getNivel();
                receptor = new Receptor();
                receptor.setReceptor(childItemEmail);
                receptor.setNombre_receptor(childItemNombre);
                receptor.setCurso(childItemMatricula);
                receptor.setNivel(childItemTipo);
                c.add(receptor);
            }

            listChildData.put("Profesores", c);

            final ExpandableListAdapter listAdapter = new ExpandableListAdapter(mActivity, listDataHeader, listChildData);

            expListView.setAdapter(listAdapter);

            expListView.setVisibility(View.VISIBLE);

            // Same manual toggle as the student groups: the click is consumed and the group is
            // expanded or collapsed here.
            expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    parent.smoothScrollToPosition(groupPosition);
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition);
                    }
                    return true;
                }
            });
            //Cuando se abra el expandable list del profesor se escondera el expandable list estudiantes
            expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    expListViewEstudiantes.setVisibility(View.GONE);
                }
            });
            expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    expListViewEstudiantes.setVisibility(View.VISIBLE);
                }
            });

            // Professors use their own SessionInfo lists, separate from the student ones, and the
            // child is read from listAdapter. Index 0 is the only group, so those lists need one
            // entry holding a slot per professor.
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                    if(SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).get(childPosition)) {
                        SessionInfo.getInstance().getReceptoresSeleccionados().get(groupPosition).set(childPosition, null);
                        SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).set(childPosition, false);
                    } else {
                        Receptor itemSeleccionado = (Receptor)listAdapter.getChild(groupPosition, childPosition);
                        SessionInfo.getInstance().getReceptoresSeleccionados().get(groupPosition).set(childPosition, itemSeleccionado);
                        SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).set(childPosition, true);
                    }

                    // Same tick counting as for students, but it updates only this group's parent
                    // flag; no root flag is computed for professors.
                    int i = 0;
                    boolean isAllChildChecked = true;
                    //recorro los items seleccionados para saber si estos ya se encuentran todos seleccionados
                    while(i < listAdapter.getChildrenCount(groupPosition) & isAllChildChecked) {
                        if (SessionInfo.getInstance().getSelectedChildCheckBoxStates().get(groupPosition).get(i)) {
                            i++; //cuando todos esten chequeados seguira hasta terminar el ciclo
                        } else {
                            isAllChildChecked = false;
                        }
                    }

                    //si todos estan seleccionados el ciclo llegara al final
                    if(i == listAdapter.getChildrenCount(groupPosition)) {
                        SessionInfo.getInstance().getSelectedParentCheckBoxesState().set(groupPosition, true);
                    } else { //si algun item esta desmarcado se cambia el item padre a desmarcado
                        if(SessionInfo.getInstance().getSelectedParentCheckBoxesState().get(groupPosition)) {
                            SessionInfo.getInstance().getSelectedParentCheckBoxesState().set(groupPosition, false);
                        }

                    }

                    listAdapter.notifyDataSetChanged();
                    return true;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * The host activity must contain llDestinarios and lvDestinarios, since both are looked up
     * there rather than in the dialog view. If either is missing, the exception is printed and
     * nothing is shown.
     */
    private void fillReceiversListView() {
        try {
            LinearLayout llDestinarios = (LinearLayout)mActivity.findViewById(R.id.llDestinarios);

            ListView lvDestinarios = (ListView)mActivity.findViewById(R.id.lvDestinarios);

            ArrayList<ReceiversListItem> itemsSelected = new ArrayList<ReceiversListItem>();

            // Student selections are gathered only for the teacher and administrative profiles,
            // and they come before professors in the result.
            if(session.getTipoCif().equalsIgnoreCase("P") || session.getTipoCif().equalsIgnoreCase("A")) {
                for (int i = 0; i < SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().size(); i++) {
                    for (int j = 0; j < SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(i).size(); j++) {
                        if (!(SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(i).get(j) == null)) {

                            String nombre = SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(i).get(j).getNombre_receptor();
                            String email = SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(i).get(j).getReceptor();
                            String matricula = SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(i).get(j).getCurso();
                            String tipo = SessionInfo.getInstance().getReceptoresSeleccionadosEstudiantes().get(i).get(j).getNivel();

                            // Each item keeps its group and child indices and the source list
                            // name, so it points back to its slot in the matching SessionInfo
                            // list.
                            itemsSelected.add(new ReceiversListItem(i, j, nombre, email, matricula, tipo, "Estudiantes"));

                        }
                    }
                }
            }

            for (int i = 0; i < SessionInfo.getInstance().getReceptoresSeleccionados().size(); i++) {
                for (int j = 0; j < SessionInfo.getInstance().getReceptoresSeleccionados().get(i).size(); j++) {
                    if (!(SessionInfo.getInstance().getReceptoresSeleccionados().get(i).get(j) == null)) {
                        String nombre = SessionInfo.getInstance().getReceptoresSeleccionados().get(i).get(j).getNombre_receptor();
                        String email = SessionInfo.getInstance().getReceptoresSeleccionados().get(i).get(j).getReceptor();
                        String matricula = SessionInfo.getInstance().getReceptoresSeleccionados().get(i).get(j).getCurso();
                        String tipo = SessionInfo.getInstance().getReceptoresSeleccionados().get(i).get(j).getNivel();

                        itemsSelected.add(new ReceiversListItem(i, j,nombre, email, matricula, tipo, "Profesores"));
                    }
                }
            }

            // The SessionInfo list is replaced on each Accept, so the host list mirrors the
            // current ticks instead of adding to earlier ones.
            SessionInfo.getInstance().setReceiversListItems(itemsSelected);

            lvDestinarios.setAdapter(new ReceiversListAdapter(mActivity, SessionInfo.getInstance().getReceiversListItems()));


            // The receiver section is hidden when nothing is ticked and shown otherwise.
            if(itemsSelected.size() == 0) {
                llDestinarios.setVisibility(View.GONE);
            } else {
                llDestinarios.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
