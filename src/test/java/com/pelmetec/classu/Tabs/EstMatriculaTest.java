/*
 * Checks the student enrolment tab EstMatricula: the plan list, the groups offered for a subject,
 * linked groups, optional subjects, enrolling, a full group and removing an enrolment. setUp signs
 * in and pages MainActivity to the tab once, so every test starts on the plan list. Tests tap rows
 * with tapRow, run the services and read AsignaturasListItem values with row or the records in the
 * WebService's enrolments section. ibRegresar steps back one level, from groups to plan and from
 * linked groups to groups.
 */
package com.pelmetec.classu.Tabs;

import static com.pelmetec.classu.Support.answer;
import static com.pelmetec.classu.Support.dialogMessage;
import static com.pelmetec.classu.Support.idle;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.tap;
import static com.pelmetec.classu.Support.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Utility.AsignaturasListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class EstMatriculaTest {

    /**
     * Created in setUp; tests read the enrolments section from it to see what the tab saved.
     */
    private WebService ws;
    /**
     * The tab's view, kept for the whole test since the tab swaps lists inside it rather than
     * replacing it.
     */
    private View tab;

    /** Ana (a student) signs in; the enrolment tab shows her plan (header, period, five subjects). */
    @Before
    public void setUp() throws Exception {
        ws = Support.standIn();
        // The tab looks up a group's linked subject in an AsyncTask: run it at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Support.link("UNICEN");
        Support.signIn("ana", "ana2025");
        // showTab also takes the MainActivity that sign-in started.
        tab = showTab(EstMatricula.class);
        runServices();
    }

    /** Pages MainActivity to the tab of this class and gives its view. */
    public static View showTab(Class<? extends Fragment> cls) throws Exception {
        MainActivity main = (MainActivity) Support.next();
        runServices();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Moves the pager one page at a time and checks the fragments after each idle; throws
        // AssertionError if no page holds a fragment of the class.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            idle();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(fragment)) {
                    return fragment.getView();
                }
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    public static void tapRow(View root, int list, int position) {
        ListView lv = root.findViewById(list);
        idle();
        // getChildAt counts from the first visible row, so the list position is converted; only
        // rows on screen can be tapped this way.
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
        idle();
    }

    private AsignaturasListItem row(int list, int position) {
        return (AsignaturasListItem) ((ListView) tab.findViewById(list)).getItemAtPosition(position);
    }

    private String title() {
        return ((TextView) tab.findViewById(R.id.tvPlanEstudio)).getText().toString();
    }

    @Test
    public void listsThePlanTheGroupsTheLinkedGroupsAndTheOptionalSubjects() throws Exception {
        assertEquals("Ingeniería en Sistemas", title());
        assertEquals(7, ((ListView) tab.findViewById(R.id.lvPlan)).getCount());
        // Plan rows carry their enrolment state: "oferta" for a subject offered now and
        // "matriculada" for one already enrolled in.
        assertEquals("oferta", row(R.id.lvPlan, 2).getMatricula());
        assertEquals("matriculada", row(R.id.lvPlan, 3).getMatricula());

        // Tapping a plan row shows that subject's groups, and the title changes to the subject's
        // name.
        tapRow(tab, R.id.lvPlan, 2);
        runServices();
        assertEquals("Programación I", title());
        assertEquals(4, ((ListView) tab.findViewById(R.id.lvOferta)).getCount());
        assertEquals("No", row(R.id.lvOferta, 1).getInscrita());

        tap(tab, R.id.ibRegresar);
        tapRow(tab, R.id.lvPlan, 4);
        runServices();
        // Tapping a group of this subject shows its linked groups in lvVinculada.
        tapRow(tab, R.id.lvOferta, 1);
        runServices();
        assertEquals("Laboratorio de Física", title());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lvVinculada).getVisibility());
        assertEquals("Si", row(R.id.lvVinculada, 1).getInscrita());
        assertEquals("No", row(R.id.lvVinculada, 2).getInscrita());

        tap(tab, R.id.ibRegresar);
        // Two back taps go from the linked groups to the groups and then to the plan.
        tap(tab, R.id.ibRegresar);
        tapRow(tab, R.id.lvPlan, 6);
        runServices();
        assertEquals("Optativa de Humanidades", title());
        assertEquals(3, ((ListView) tab.findViewById(R.id.lvOptativa)).getCount());
    }

    @Test
    public void enrolsInAGroupButNotInAFullOne() throws Exception {
        tapRow(tab, R.id.lvPlan, 2);
        runServices();

        // Tapping a group asks for confirmation in a dialog whose message starts with the group
        // number.
        tapRow(tab, R.id.lvOferta, 2);
        assertTrue(dialogMessage().startsWith("Grupo: 02"));
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals("El grupo 02 no tiene cupo disponible.", toast());

        tapRow(tab, R.id.lvOferta, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals("Asignatura inscrita satisfactoriamente.", toast());
        assertEquals("Si", row(R.id.lvOferta, 1).getInscrita());
        // The enrolment record for hrauni "1001" holds the student's cif.
        assertEquals("20190001", ws.find("enrolments", "hrauni", "1001").path("cif").asText());
    }

    @Test
    public void aGroupEnrolledInAndLeftBeforeTheAnswerIsStillEnrolled() throws Exception {
        tapRow(tab, R.id.lvPlan, 2);
        runServices();
        tapRow(tab, R.id.lvOferta, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The tab's context is MainActivity, which is taken away after the confirmation and before
        // the services run; the enrolment must still be stored.
        Support.away((MainActivity) tab.getContext());
        runServices();
        assertEquals("20190001", ws.find("enrolments", "hrauni", "1001").path("cif").asText());
    }

    @Test
    public void removesAnEnrolment() throws Exception {
        tapRow(tab, R.id.lvPlan, 3);
        runServices();
        assertEquals("Si", row(R.id.lvOferta, 2).getInscrita());

        tapRow(tab, R.id.lvOferta, 2);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals("Asignatura desinscrita satisfactoriamente.", toast());
        assertEquals("No", row(R.id.lvOferta, 2).getInscrita());
        // After removal, no enrolment record with this subject code remains.
        assertNull(ws.find("enrolments", "curcod", "ISI102"));
    }
}
