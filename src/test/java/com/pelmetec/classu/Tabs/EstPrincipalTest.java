/*
 * Drives the student's summary tab on the main screen: the plan chart, the pending subjects, one
 * subject's periods and requisites, the attendance details, and a retry after the service fails.
 * signIn links and signs in, and show builds the screen the app reached and runs its services.
 * Each tap helper then runs the services, so answers are on screen before the assertions. rows and
 * text flatten each list row into the text of its visible TextViews, which is what the expected
 * lists compare against.
 */
package com.pelmetec.classu.Tabs;

import static com.pelmetec.classu.Support.dialogMessage;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.WebService;

/** The student's summary tab, signed in as Ana (plan 2020: 4 of 11 subjects approved). */
@RunWith(RobolectricTestRunner.class)
public class EstPrincipalTest {

    /**
     * Decor view of the main screen. It is set by show, and every helper below needs it.
     */
    private View tab;

    private static WebService signIn() throws Exception {
        WebService ws = Support.standIn();
        Support.link("UNICEN");
        Support.signIn("ana", "ana2025");
        return ws;
    }

    /** The main screen, on this tab. */
    private void show() throws Exception {
        // Support.next builds each activity the app starts in turn; the last one is the main
        // screen.
        tab = Support.next().getWindow().getDecorView();
        runServices();
    }

    private void open() throws Exception {
        signIn();
        show();
    }

    /** A tap on the pie this far right (or left, when negative) of its centre, as a person picks a slice. */
    private void tapChart(float dx) throws Exception {
        View chart = tab.findViewById(R.id.pChart);
        // The tap point sits dx from the horizontal centre, on the vertical centre. For example, a
        // chart 400 pixels wide with dx -20 gives x = 180.
        float x = chart.getWidth() / 2f + dx, y = chart.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap with no movement, which the chart
        // reads as a pick.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        runServices();
    }

    private void tapRow(int list, String text) throws Exception {
        ListView view = tab.findViewById(list);
        // The text must match a row exactly as rows builds it: visible texts joined by single
        // spaces and trimmed.
        int row = rows(list).indexOf(text);
        // The row's index serves as both position and id.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        runServices();
    }

    /** What each row of a list shows. */
    private List<String> rows(int list) {
        ListView view = tab.findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // trim drops the trailing space that text leaves after the last TextView.
            rows.add(text(view.getAdapter().getView(i, null, view)).trim());
        }
        return rows;
    }

    private static String text(View view) {
        // A visible TextView gives its text plus a space. A hidden one falls through to the loop,
        // and since it is no ViewGroup it gives "". For example, a row showing "CALCULO II" and
        // "4" yields "CALCULO II 4 ".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        // The instanceof check in the loop condition makes any other non-group view return an
        // empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private String shown(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlanChartAndTheAttendanceOfTheStudent() throws Exception {
        open();
        assertEquals("Ingeniería en Sistemas", shown(R.id.tvRendimiento));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rlGrafico).getVisibility());
        assertEquals("Control de Asistencia: S 1 - 2025", shown(R.id.tvControlAsis));
        assertEquals("3\nAusencias", shown(R.id.tvAusencias));
        assertEquals("1\nTardías", shown(R.id.tvTardias));
    }

    @Test
    public void pickingThePendingSliceListsThePendingSubjects() throws Exception {
        open();
        // A negative offset picks the slice left of the centre, which this test expects to be the
        // pending subjects.
        tapChart(-20);
        assertEquals("Asignaturas  Pendientes", shown(R.id.tvRendimiento));
        assertEquals(Arrays.asList("Asignatura Créditos",
                "********** Cuatrimestre 2 **********", "CALCULO II 4",
                "********** Cuatrimestre 3 **********", "ESTRUCTURAS DE DATOS 4", "BASES DE DATOS I 4", "ESTADISTICA 3",
                "********** Cuatrimestre 4 **********", "REDES I 4", "INGENIERIA DE SOFTWARE 4", "ETICA PROFESIONAL 2"),
                rows(R.id.lvRubros));
    }

    @Test
    public void aSubjectShowsItsPeriodsGradesAndRequisites() throws Exception {
        open();
        // A positive offset picks the slice right of the centre, whose list holds the subject
        // tapped next.
        tapChart(20);
        tapRow(R.id.lvRubros, "PROGRAMACION II 4");
        assertEquals("PROGRAMACION II", shown(R.id.tvRendimiento));
        assertEquals(Arrays.asList("Periodo: 2 - 2023",
                "Nota: 52 Estado: Reprobado Profesor: Luis Vargas Rojas",
                "Periodo: 1 - 2024",
                "Nota: 78 Estado: Aprobado Profesor: Luis Vargas Rojas",
                "", "Requisitos", "Asignatura Estado", "PROGRAMACION I Aprobado"),
                rows(R.id.lvCurso));
    }

    @Test
    public void theAbsencesListTheirSubjectsAndDates() throws Exception {
        open();
        Support.tap(tab, R.id.tvAusencias);
        runServices();
        assertEquals("Detalle de  Ausencias", shown(R.id.tvDetalle));
        assertEquals(Arrays.asList("Asignatura Fecha", "Estructuras De Datos 10/03/2025",
                "Calculo Ii 25/03/2025", "Estructuras De Datos 07/04/2025"), rows(R.id.lvDetalleControlAsistenciaFaltas));

        tapRow(R.id.lvDetalleControlAsistenciaFaltas, "Estructuras De Datos 10/03/2025");
        // The dialog's message doubles as the failure message, so a mismatch shows what the dialog
        // said.
        assertTrue(dialogMessage(), dialogMessage().contains("Observación: Cita Medica"));
    }

    @Test
    public void aSubjectWithNoRecordsStaysOnThePlan() throws Exception {
        open();
        tapChart(-20);
        tapRow(R.id.lvRubros, "ETICA PROFESIONAL 2");
        assertEquals("La asignatura no posee registros asociados", toast());
        // The title is unchanged, showing the tab stayed on the pending list.
        assertEquals("Asignaturas  Pendientes", shown(R.id.tvRendimiento));
    }

    @Test
    public void whenTheServiceFailsTheTabOffersToRetry() throws Exception {
        WebService ws = signIn();
        // Data the service can't read: it answers with an error
        ws.data().put("study_plan", "");
        // Both sources are emptied, so the plan and the attendance each fail and show their own
        // retry text.
        ws.data().put("attendance_summary", "");
        show();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvPressForRetry).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvPressForRetryAsis).getVisibility());

        // With the data restored, tapping the attendance block retries that load and fills the
        // counts.
        ws.reset();
        Support.tap(tab, R.id.llControlAsistencia);
        runServices();
        assertEquals("3\nAusencias", shown(R.id.tvAusencias));
    }
}
