/*
 * Drives the teacher's grader tab. A chain of picker dialogs (period, level, branch, sub-period,
 * course and group) leads to an item spinner and a list of student marks, and a mark is sent when
 * focus leaves its field. openTab must run first: it sets ws and tab, which every other helper
 * reads. choose always works on the latest dialog, so each pick must follow the one before it.
 * pickGroup leaves AsyncTasks running inline, so saves finish before the test checks the row's
 * background or the mark stored in the WebService data.
 */
package com.pelmetec.classu.Tabs;

import static com.pelmetec.classu.Support.idle;
import static com.pelmetec.classu.Support.runServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.Model.tabsEnum;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Utility.SessionInfo;
import com.pelmetec.classu.Utility.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class ProfeCalificadorTest {

    /**
     * Set by openTab. Tests read stored marks from it to see what actually reached the service.
     */
    private WebService ws;
    /**
     * Root view of the grader fragment, found after the pager shows its page.
     */
    private View tab;

    /** Luis (a teacher) signs in and opens the grader tab, which asks him for his group. */
    private void openTab() throws Exception {
        ws = Support.standIn();
        Support.link("UNICEN");
        Support.signIn("luis", "luis2025");
        MainActivity main = (MainActivity) Support.next();
        runServices();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The tab is found by its title, taken from tabs_titles at the grader's index; when
        // several pages match, the last one is kept.
        String title = main.getResources().getStringArray(R.array.tabs_titles)[tabsEnum.ProfeCalificador];
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
        idle();
        ProfeCalificador calificador = null;
        // Picks the grader fragment from those the activity holds once the page is shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfeCalificador) calificador = (ProfeCalificador) f;
        }
        tab = calificador.getView();
    }

    /** The picker's next list arrives and the teacher taps one of its choices; it tells what it offered. */
    private String choose(int choice) throws Exception {
        // Runs services first, so the next list has arrived and its dialog is the latest one.
        runServices();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Each name is followed by ";", so a single choice "X" gives "X;".
            offered.append(((SpinnerData) list.getItemAtPosition(i)).getName()).append(";");
        }
        shadowOf(list).performItemClick(choice);
        return offered.toString();
    }

    /** Opens the tab, picks the only period, level, branch and sub-period, then the course and group at this place. */
    private void openGroup(int group) throws Exception {
        openTab();
        pickGroup(group);
    }

    private void pickGroup(int group) throws Exception {
        // The first four pickers each offer one entry, so choice 0 takes it.
        choose(0);
        choose(0);
        choose(0);
        choose(0);
        choose(group);
        // Loads the items of the chosen group.
        runServices();
        // The first item is selected: its marks load.
        runServices();
        // Later AsyncTasks, such as a mark save, now finish within the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private EditText nota(int row) {
        // getChildAt indexes the laid-out rows, so a row here is a position on screen.
        return ((ListView) tab.findViewById(R.id.lvEstudiantes)).getChildAt(row).findViewById(R.id.etNota);
    }

    private String fila(int row) {
        View v = ((ListView) tab.findViewById(R.id.lvEstudiantes)).getChildAt(row);
        // Student name, a space, then the mark field's text, such as a name followed by 8.5.
        return ((TextView) v.findViewById(R.id.tvEstudiante)).getText() + " " + ((EditText) v.findViewById(R.id.etNota)).getText();
    }

    /** The teacher types a mark in a row and goes on to the next row. */
    private void califica(int row, String nota) {
        // Focus leaves the edited field for the next row's field, which is what makes the tab send
        // the mark. Row row + 1 must therefore exist.
        nota(row).requestFocus();
        nota(row).setText(nota);
        nota(row + 1).requestFocus();
        idle();
    }

    private void elige(int item) throws Exception {
        ((Spinner) tab.findViewById(R.id.spRubros)).setSelection(item);
        idle();
        runServices();
    }

    private int fondo(int row) {
        // The resource the background came from tells the save's outcome: the saved style or the
        // failed style.
        return shadowOf(nota(row).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theTeacherPicksAGroupAndSeesItsItems() throws Exception {
        openTab();
        assertEquals("I Semestre 2025;", choose(0));
        assertEquals("Ingeniería en Sistemas;", choose(0));
        assertEquals("Sede Central;", choose(0));
        assertEquals("Semestre completo;", choose(0));
        assertEquals("ISI-204 Bases de Datos I - 01;ISI-310 Ingeniería de Software - 02;", choose(0));
        // Runs the services that load the chosen group's items.
        runServices();
        SessionInfo s = SessionInfo.getInstance();
        // The session now holds each part of the choice, joined here with spaces for a single
        // comparison.
        assertEquals("2025 1 S 1 A01 ISI-204 01 5001", s.getAnoCalificador() + " " + s.getPeriodoCalificador() + " "
                + s.getTipoPeriodoCalificador() + " " + s.getNivelCalificador() + " " + s.getSucursalCalificador() + " "
                + s.getAsignaturaCalificador() + " " + s.getGrupoCalificador() + " " + s.getAulaCalificador());
        Spinner rubros = tab.findViewById(R.id.spRubros);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llSelecRubro).getVisibility());
        assertEquals(3, rubros.getCount());
        assertEquals("Primer parcial", ((SpinnerData) rubros.getItemAtPosition(0)).getName());
        assertEquals("Examen final", ((SpinnerData) rubros.getItemAtPosition(2)).getName());
    }

    @Test
    public void showsTheMarksOfAnItem() throws Exception {
        openGroup(0);
        // Selects the second item, whose marks are then loaded.
        elige(1);
        assertEquals(4, ((ListView) tab.findViewById(R.id.lvEstudiantes)).getCount());
        assertEquals("Ana Mora Solís 8.5", fila(1));
        assertEquals("Lucía Brenes Mora 7.0", fila(3));
    }

    @Test
    public void savesAChangedMarkAndReadsItBack() throws Exception {
        openGroup(0);
        califica(1, "91.5");
        assertEquals(R.drawable.nota_guardada_bg_style, fondo(1));
        // Switching to another item and back reloads the marks from the service, so the row shows
        // the saved value in the tab's two-decimal format.
        elige(1);
        elige(0);
        assertEquals("Ana Mora Solís 91.50", fila(1));
    }

    @Test
    public void withTheServiceOutOfReachTheOldMarkComesBackAsFailed() throws Exception {
        openGroup(0);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        int cerrado;
        // Opens a socket on a free port and closes it at once, so nothing listens on that port
        // when the mark is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            cerrado = socket.getLocalPort();
        }
        // Only the service URL changes; the other link fields are kept from the session.
        session.createLinkSession(session.getBnk(), session.getCompany(), "http://127.0.0.1:" + cerrado,
                session.getNombreCompania(), session.getCompanyUnc());
        califica(1, "60");
        // The field goes back to the old mark with the failed background, and the service still
        // holds 85.
        assertEquals("85.00", nota(1).getText().toString());
        assertEquals(R.drawable.nota_fallida_bg_style, fondo(1));
        assertEquals("85", ws.find("grader_marks", "rubuni", "9001").path("rubnta").asText());
    }

    @Test
    public void aMarkOutOfRangeGivesBackTheOldOneAndIsNotSent() throws Exception {
        openGroup(0);
        // 100.5 is above the 0–100 range.
        califica(2, "100.5");
        assertEquals("Calificación fuera del rango: 0 - 100", ShadowToast.getTextOfLatestToast());
        assertEquals("70.50", nota(2).getText().toString());
        // The stored mark is still the old one, showing nothing was sent.
        assertEquals("70.5", ws.find("grader_marks", "rubuni", "9002").path("rubnta").asText());
    }

    @Test
    public void anItemOutsideItsGradingPeriodCannotBeChanged() throws Exception {
        openGroup(0);
        // The third item is outside its grading period, so its mark fields are disabled.
        elige(2);
        assertEquals("Periodo calificador no se encuentra abierto", ShadowToast.getTextOfLatestToast());
        assertFalse(nota(1).isEnabled());
    }

    @Test
    public void theTeacherChangesHisGroupWithoutLoggingOut() throws Exception {
        openGroup(1);
        // The button brings back the picker chain, which pickGroup answers again.
        tab.findViewById(R.id.btnCambiarGrupo).performClick();
        pickGroup(0);
        califica(1, "91.5");
        // The mark reached the service under the new group's row.
        assertEquals("91.5", ws.find("grader_marks", "rubuni", "9001").path("rubnta").asText());
        tab.findViewById(R.id.btnCambiarGrupo).performClick();
        pickGroup(1);
        // The second group has no items, so the message replaces the list.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvNoItems).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.lvEstudiantes).getVisibility());
    }

    @Test
    public void aGroupWithoutItemsSaysSo() throws Exception {
        openGroup(1);
        assertEquals("Este curso no cuenta con una estructura de evaluación asignada",
                ((TextView) tab.findViewById(R.id.tvNoItems)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.lvEstudiantes).getVisibility());
    }
}
