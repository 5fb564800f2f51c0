package com.pelmetec.classu.Tabs;

import static com.pelmetec.classu.Support.answer;
import static com.pelmetec.classu.Support.idle;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.tap;
import static com.pelmetec.classu.Support.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.Model.ListaAsistencia;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import standin.WebService;

/**
 * The attendance tabs, with the device's location given through Robolectric's LocationManager.
 * Classroom A-101 (class H1: Luis teaches Ana and Carlos) spans 9.93700..9.93730, -84.05100..-84.05070;
 * office B-REG (Marta's workday H3) has no corners until they are captured.
 */
@RunWith(RobolectricTestRunner.class)
public class AsistenciaTest {

    /**
     * Today's date in day/month/year form; attendance records are looked up by a key made of this
     * date, the schedule code and a third part.
     */
    private static final String HOY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

    private WebService ws;
    private MainActivity main;

    /** Signs in and puts the class on now (started five minutes ago), then opens the tab of this class. */
    private <T extends Fragment> T abre(String usuario, String password, String horario, Class<T> cls) throws Exception {
        ws = Support.standIn();
        // Starting five minutes back puts the class in progress. Before 00:05, subtracting would
        // wrap to the previous evening (00:03 gives 23:58, which is after now), so midnight is
        // used instead.
        LocalTime inicio = LocalTime.now().isBefore(LocalTime.of(0, 5)) ? LocalTime.MIN : LocalTime.now().minusMinutes(5);
        // With an end of 23:59 and today's day of week (Monday 1 through Sunday 7) as its only
        // day, the schedule stays active for the rest of the test.
        ws.find("schedules", "uni", horario).put("inicio", inicio.format(DateTimeFormatter.ofPattern("HH:mm"))).put("fin", "23:59")
                .putArray("dias").add(LocalDate.now().getDayOfWeek().getValue());
        // Permissions are granted before any screen is built, so the tabs can ask for location
        // from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Support.link("UNICEN");
        Support.signIn(usuario, password);
        main = (MainActivity) Support.next();
        runServices();
        return tab(cls);
    }

    /** Moves to the tab of this class. */
    private <T extends Fragment> T tab(Class<T> cls) throws Exception {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Fragments may exist only for pages near the current one, so each page is made current
        // and services are run before the fragment manager is searched; the first match is
        // returned.
        for (int n = 0; n < pager.getAdapter().getCount(); n++) {
            pager.setCurrentItem(n, false);
            runServices();
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(tab)) {
                    return cls.cast(tab);
                }
            }
        }
        throw new AssertionError(cls.getSimpleName() + " is not among the tabs");
    }

    /** The device reports this fix (precision in metres). */
    private static void ubicacion(double latitud, double longitud, float precision) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitud);
        fix.setLongitude(longitud);
        fix.setAccuracy(precision);
        // Both time stamps are set so that the fix counts as complete and current when it is
        // delivered.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to the registered listeners; idle lets their main-thread
        // work run.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
    }

    /** Taps the entry mark, confirms it and lets the services answer. */
    private static void marcaEntrada(View tab) throws Exception {
        tap(tab, R.id.ivEntrada);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
    }

    private static String texto(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void studentInsideTheClassroomChecksInAndTheHistoryShowsIt() throws Exception {
        View tab = abre("ana", "ana2025", "H1", EstAsistencia.class).getView();
        assertEquals("A-101", texto(tab, R.id.tvLugarEntrada));

        // 9.93715 and -84.05085 fall inside the classroom bounds given in the class comment.
        ubicacion(9.93715, -84.05085, 5f);
        marcaEntrada(tab);
        assertEquals("Se ha registrado su asistencia correctamente.", toast());
        // The tag S marks the entry as taken.
        assertEquals("S", tab.findViewById(R.id.ivEntrada).getTag());
        // Leaving is asked for and called off: the exit can still be marked.
        tap(tab, R.id.ivSalida);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("N", tab.findViewById(R.id.ivSalida).getTag());

        tap(tab, R.id.btnHistoricoAsistencia);
        runServices();
        assertEquals("Programación I", texto(tab, R.id.tvDetalleAsignatura));
        assertEquals("Presente", texto(tab, R.id.tvDetalleEstado));
        RecyclerView historico = tab.findViewById(R.id.rvHistoricoAsistencia);
        // The first data row of the history, at child index 1, is today's mark.
        assertEquals(HOY, texto(historico.getChildAt(1), R.id.tvFecha));

        // The exit is confirmed and the tab left before the answer: it is still registered.
        tap(tab, R.id.ivSalida);
        answer(DialogInterface.BUTTON_POSITIVE);
        Support.away(main);
        runServices();
        assertFalse(ws.find("attendance", "uni", HOY + "|H1|101").path("salida").asText().isEmpty());
    }

    @Test
    public void studentOutsideTheClassroomIsNotCheckedIn() throws Exception {
        View tab = abre("ana", "ana2025", "H1", EstAsistencia.class).getView();

        // On the campus, some 60 m from the classroom: the mark waits to be validated.
        ubicacion(9.93660, -84.05120, 5f);
        marcaEntrada(tab);
        assertEquals("Estamos validando su asistencia.", toast());
        assertEquals("N", tab.findViewById(R.id.ivEntrada).getTag());
        // The mark is stored with its location flag set to N, which is why the entry icon keeps
        // its N tag.
        assertEquals("N", ws.find("attendance", "uni", HOY + "|H1|101").path("ubicacion").asText());
    }

    @Test
    public void teacherChecksIn() throws Exception {
        View tab = abre("luis", "luis2025", "H1", ProfeAsistencia.class).getView();

        // These coordinates also fall inside the classroom's bounds, with 4 m accuracy.
        ubicacion(9.93705, -84.05095, 4f);
        marcaEntrada(tab);
        assertEquals("Se ha registrado su asistencia correctamente.", toast());
        // The record under the teacher's key is stored with type P.
        assertEquals("P", ws.find("attendance", "uni", HOY + "|H1|102").path("tipo").asText());

        // The exit is confirmed and the tab left before the answer: it is still registered.
        tap(tab, R.id.ivSalida);
        answer(DialogInterface.BUTTON_POSITIVE);
        Support.away(main);
        runServices();
        assertFalse(ws.find("attendance", "uni", HOY + "|H1|102").path("salida").asText().isEmpty());
    }

    @Test
    public void cornersSavedAndLeftBeforeTheAnswerAreStillSaved() throws Exception {
        View localizacion = abre("marta", "marta2025", "H3", AdminLocalizacion.class).getView();
        ((RecyclerView) localizacion.findViewById(R.id.rvAulas)).getChildAt(3).performClick();
        idle();
        int[] esquinas = {R.id.ivCoordenada1, R.id.ivCoordenada2, R.id.ivCoordenada3, R.id.ivCoordenada4};
        for (int n = 0; n < 4; n++) {
            // Each corner is 0.0001 degrees further north than the one before, all on the same
            // longitude.
            ubicacion(9.93800 + n * 0.0001, -84.05000, 3f);
            tap(localizacion, esquinas[n]);
        }
        tap(localizacion, R.id.btnGuardarCoordenadas);
        Support.away(main);
        runServices();
        assertEquals(4, ws.find("classrooms", "uni", "3").path("esquinas").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teacherChangesAStudentsMarkInTheList() throws Exception {
        ProfeListaAsistencia lista = abre("luis", "luis2025", "H1", ProfeListaAsistencia.class);
        RecyclerView filas = lista.getView().findViewById(R.id.rvListaAsistencia);
        assertEquals("Ana Mora Solís", texto(filas.getChildAt(1), R.id.tvNombre));
        // Carlos's long name leaves his last state icon inside the row.
        assertTrue(filas.getChildAt(2).findViewById(R.id.tvAusente).getRight() <= filas.getChildAt(2).getWidth());

        tap(filas.getChildAt(1), R.id.tvTardia);
        runServices();
        assertEquals("Registro de Asistencia Ingresado Satisfactoriamente", toast());

        // The reload rebuilds the rows from the service. The tag on the late icon holds the row's
        // model, whose state must now be T.
        lista.recargaTab();
        runServices();
        ListaAsistencia ana = (ListaAsistencia) filas.getChildAt(1).findViewById(R.id.tvTardia).getTag();
        assertEquals("T", ana.getEstado());
    }

    @Test
    public void administrativeUserSavesTheFourCornersAndChecksInInsideThem() throws Exception {
        View localizacion = abre("marta", "marta2025", "H3", AdminLocalizacion.class).getView();
        RecyclerView aulas = localizacion.findViewById(R.id.rvAulas);
        aulas.getChildAt(3).performClick();
        idle();
        assertEquals("B-REG", texto(localizacion, R.id.tvTituloAula));

        int[] esquinas = {R.id.ivCoordenada1, R.id.ivCoordenada2, R.id.ivCoordenada3, R.id.ivCoordenada4};
        // The corners form a rectangle spanning 9.93800..9.93830 and -84.05000..-84.04970.
        double[][] puntos = {{9.93800, -84.05000}, {9.93800, -84.04970}, {9.93830, -84.04970}, {9.93830, -84.05000}};
        // A corner tapped before the device has a fix is not taken.
        tap(localizacion, esquinas[0]);
        // This loop re-taps the first corner once a fix exists and fills corners one to three
        // only. With the fourth still empty, saving is refused.
        for (int n = 0; n < 3; n++) {
            ubicacion(puntos[n][0], puntos[n][1], 3f);
            tap(localizacion, esquinas[n]);
        }
        tap(localizacion, R.id.btnGuardarCoordenadas);
        assertEquals("Por favor ingrese todas las coordenadas requeridas", toast());

        ubicacion(puntos[3][0], puntos[3][1], 3f);
        tap(localizacion, esquinas[3]);
        tap(localizacion, R.id.btnGuardarCoordenadas);
        runServices();
        assertEquals("Se han actualizado las coordenadas satisfactoriamente.", toast());
        // Leaves the classroom editor before the attendance tab is looked up.
        tap(localizacion, R.id.ivAtras);

        // The attendance tab keeps the latest fix, also one more precise than the fix before it.
        View asistencia = tab(AdminAsistencia.class).getView();
        // The first fix, with 8 m accuracy, is outside the new rectangle. Five seconds pass on the
        // device clock, then a fix inside it arrives with 3 m accuracy. The successful entry shows
        // the newer fix is the one used.
        ubicacion(9.93660, -84.05120, 8f);
        SystemClock.sleep(5000);
        ubicacion(9.93815, -84.04985, 3f);
        marcaEntrada(asistencia);
        assertEquals("Se ha registrado su asistencia correctamente.", toast());

        // The exit is confirmed and the tab left before the answer: it is still registered.
        tap(asistencia, R.id.ivSalida);
        answer(DialogInterface.BUTTON_POSITIVE);
        Support.away(main);
        runServices();
        assertFalse(ws.find("attendance", "uni", HOY + "|H3|103").path("salida").asText().isEmpty());
    }
}
