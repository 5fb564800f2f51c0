/*
 * Drives the calendar tab fragments (EstCalendario, ProfeCalendario, AdminCalendario) inside
 * MainActivity against the WebService's events, through the CalendarView header buttons, its day
 * grid, the event list and EventActivity. Each test opens a tab through entrar. The first call
 * with a user creates ws and signs in, while a null user rebuilds MainActivity on the existing
 * session. entrar then pages the ViewPager until the requested fragment has a view. Other helpers
 * act on that view: marzo and siguiente change the month, posicion finds a date string in the
 * grid, marca and dia read or tap a day, and titulos and evento read or tap the event list.
 * runServices follows each action that reaches the WebService, before its results are asserted.
 */
package com.pelmetec.classu.Tabs;

import static com.pelmetec.classu.Support.idle;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.tap;
import static com.pelmetec.classu.Support.toast;
import static com.pelmetec.classu.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelmetec.classu.Activity.EventActivity;
import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Utility.EventsListItem;
import com.pelmetec.classu.Widget.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.WebService;

/**
 * The calendar tab of each profile against the stand-in's events (data.json holds them in March
 * 2026, and the tabs open on the current month).
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

    /**
     * Created by the first entrar call that has a user and reused by later calls in the same test,
     * so records added or removed here are visible to every reopened tab.
     */
    private WebService ws;
    /**
     * The MainActivity most recently opened by entrar; vista, guarda and the started-activity
     * lookups all read from it, so each entrar call changes the screen they act on.
     */
    private MainActivity main;

    @Test
    public void elMesMarcaLosDiasConEventos() throws Exception {
        // With a student account, a day with an event shows its date_icon VISIBLE and a day
        // without one shows it INVISIBLE rather than GONE.
        View tab = marzo(entrar("ana", "ana2025", EstCalendario.class));

        assertEquals(View.VISIBLE, marca(tab, "2026-03-11"));
        assertEquals(View.VISIBLE, marca(tab, "2026-03-20"));
        assertEquals(View.INVISIBLE, marca(tab, "2026-03-05"));
    }

    @Test
    public void losEventosDeUnDiaYElDetalleDeUno() throws Exception {
        View tab = marzo(entrar("luis", "luis2025", ProfeCalendario.class));

        // Selecting the day fills lvEventosAgenda with that day's events.
        dia(tab, "2026-03-10");
        // Only the institution's events: the other one of that day belongs to TECNO.
        assertEquals(List.of("Feria vocacional"), titulos(tab));
        // For this event, tapping the row opens the detail AlertDialog directly, so it is read as
        // the latest dialog; tvUri holds the attachment's file name.
        evento(tab, 0);
        AlertDialog detalle = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Feria vocacional\nStands de las carreras en el gimnasio.", texto(detalle, R.id.tvDetalleEvento));
        assertEquals("feria-vocacional.txt", texto(detalle, R.id.tvUri));
    }

    @Test
    public void creaUnEvento() throws Exception {
        // No marzo call, so the tab stays on the current month and the new event starts on today's
        // date.
        View tab = entrar("marta", "marta2025", AdminCalendario.class);

        tab.findViewById(R.id.ibNewEvent).performClick();
        // The tab starts EventActivity for a result; Robolectric only records that start, so the
        // test builds the editor from the recorded intent.
        EventActivity evento = Robolectric.buildActivity(EventActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View form = evento.getWindow().getDecorView();
        type(form, R.id.etTitulo, "Reunión de personal");
        type(form, R.id.etDescripcion, "Sala de profesores.");
        tap(form, R.id.btnGuardar);
        // The save goes through the WebService, so finishing and RESULT_OK are checked only after
        // runServices.
        runServices();
        assertTrue(evento.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(evento).getResultCode());

        // The next agenda read lists it on today, the day it was given.
        tab = entrar(null, null, AdminCalendario.class);
        // No dia call is needed: the reopened tab lists the events of the day it opens on.
        assertEquals(List.of("Reunión de personal"), titulos(tab));
        // Another month is read when it is shown.
        assertEquals(View.VISIBLE, marca(marzo(tab), "2026-03-11"));
        // Another month is shown with the agenda already read, and the screen still takes touches.
        siguiente(tab);
        // Masking the window flags with FLAG_NOT_TOUCHABLE gives 0 only when the screen is not
        // left blocking touches after the month change.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void unEventoSinTituloOQueTerminaAntesDeEmpezarNoSeGuarda() throws Exception {
        View tab = marzo(entrar("ana", "ana2025", EstCalendario.class));
        dia(tab, "2026-03-16");
        tab.findViewById(R.id.ibNewEvent).performClick();
        EventActivity evento = Robolectric.buildActivity(EventActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View form = evento.getWindow().getDecorView();

        // With an empty title the save shows a toast and the editor stays open.
        tap(form, R.id.btnGuardar);
        runServices();
        assertEquals("Debe indicar el título del evento.", toast());
        assertFalse(evento.isFinishing());

        // The end date text is kept so the test can show that a rejected pick leaves it unchanged.
        TextView fin = form.findViewById(R.id.tvFechaFin);
        String antes = fin.getText().toString();
        tap(form, R.id.tvFechaFin);
        AlertDialog fechas = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) fechas.findViewById(R.id.datePicker)).updateDate(2026, Calendar.MARCH, 15);
        // The picked end day is one day before the start, which is the day selected on the tab, so
        // the pick is rejected with no_match_days.
        fechas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(evento.getString(R.string.no_match_days), toast());
        assertEquals(antes, fin.getText().toString());
        // The events section staying at 5 records shows that neither rejected attempt added an
        // event.
        assertEquals(5, ws.section("events").size());
    }

    @Test
    public void modificaUnEvento() throws Exception {
        View tab = marzo(entrar("luis", "luis2025", ProfeCalendario.class));
        dia(tab, "2026-03-20");
        evento(tab, 0);
        // For this event the row opens a PopupMenu, and its update item starts EventActivity
        // filled with the event's data.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_update_event, 0);
        EventActivity evento = Robolectric.buildActivity(EventActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View form = evento.getWindow().getDecorView();
        assertEquals("Entrega de proyecto", texto(form, R.id.etTitulo));

        type(form, R.id.etTitulo, "Entrega del proyecto final");
        tap(form, R.id.btnGuardar);
        runServices();
        assertTrue(evento.isFinishing());

        // Reopening the tab reads the agenda again, so the new title comes from the WebService and
        // not from the old view.
        tab = marzo(entrar(null, null, ProfeCalendario.class));
        dia(tab, "2026-03-20");
        assertEquals(List.of("Entrega del proyecto final"), titulos(tab));
    }

    @Test
    public void unEventoNuevoYUnoModificadoSeVenAlVolverALaPestana() throws Exception {
        View tab = entrar("luis", "luis2025", ProfeCalendario.class);
        tab.findViewById(R.id.ibNewEvent).performClick();
        // guarda also hands the editor's result back to main, which brings the new event into the
        // tab.
        tab = guarda(ProfeCalendario.class, "Tutoría de Cálculo");
        assertEquals(List.of("Tutoría de Cálculo"), titulos(tab));
        // %tF formats a Calendar as yyyy-MM-dd, the same form as the grid's date items; today is
        // marked because a new event starts on today's date.
        assertEquals(View.VISIBLE, marca(tab, String.format("%tF", Calendar.getInstance())));

        evento(tab, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_update_event, 0);
        // Editing through the menu replaces the title in place, so the list still holds a single
        // event.
        tab = guarda(ProfeCalendario.class, "Tutoría de Cálculo I");
        assertEquals(List.of("Tutoría de Cálculo I"), titulos(tab));
    }

    @Test
    public void alPasarAUnMesSeListanLosEventosDeSuPrimerDia() throws Exception {
        View tab = entrar("ana", "ana2025", EstCalendario.class);
        // siguiente moves to the next month, whose first day becomes the selected day.
        siguiente(tab);
        // A new event starts on the selected day: the 1st of the next month.
        tab.findViewById(R.id.ibNewEvent).performClick();
        tab = guarda(EstCalendario.class, "Inicio del periodo");

        // After the save the tab is back on the current month, so one more siguiente reaches the
        // month that holds the new event.
        siguiente(tab);
        assertEquals(List.of("Inicio del periodo"), titulos(tab));
        // The notice of an earlier day without events is gone.
        assertEquals(View.GONE, tab.findViewById(R.id.tvNoEvents).getVisibility());
    }

    @Test
    public void elMesMostradoSeLeeOtraVezAlRehacerLaPestana() throws Exception {
        View tab = entrar("ana", "ana2025", EstCalendario.class);
        // Today's date in yyyy-MM-dd form, used for both the start and end of the added record.
        String hoy = String.format("%tF", Calendar.getInstance());
        // The record is added straight to the WebService after the tab has read its agenda, so
        // only a later read can show it.
        ws.section("events").addObject().put("ageuni", "9").put("agebnk", "01").put("agetit", "Tutoría")
                .put("agefdd", hoy).put("agefhh", hoy).put("ageini", "08:00").put("agefin", "09:00").put("agetip", "A");
        marzo(tab);

        // The rebuilt tab is checked without calling marzo, so it must reopen on the month shown
        // before and read that month's events again.
        tab = entrar(null, null, EstCalendario.class);
        assertEquals(View.VISIBLE, marca(tab, "2026-03-11"));
    }

    @Test
    public void unMesDejadoAntesDeSuRespuestaSeMuestraAlVolver() throws Exception {
        View tab = entrar("ana", "ana2025", EstCalendario.class);
        siguiente(tab);
        tab.findViewById(R.id.ibNewEvent).performClick();
        tab = guarda(EstCalendario.class, "Inicio del periodo");
        ((LinearLayout) ((CalendarView) tab.findViewById(R.id.calendar)).getChildAt(0)).getChildAt(2).performClick();
        Support.away(main);
        runServices();

        Calendar primero = Calendar.getInstance();
        primero.add(Calendar.MONTH, 1);
        primero.set(Calendar.DAY_OF_MONTH, 1);
        // primero is the 1st of the next month; the reopened tab must show that month with the new
        // event's day marked.
        assertEquals(View.VISIBLE, marca(entrar(null, null, EstCalendario.class), String.format("%tF", primero)));
    }

    @Test
    public void eliminaUnEvento() throws Exception {
        View tab = marzo(entrar("luis", "luis2025", ProfeCalendario.class));
        dia(tab, "2026-03-18");
        evento(tab, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_delete_event, 0);
        // Confirms the deletion in the dialog the delete item opens.
        Support.answer(DialogInterface.BUTTON_POSITIVE);
        runServices();

        // The tab is built again and reads the agenda of the current month.
        runServices();
        // vista takes the fragment main now holds instead of reopening the screen, so this is the
        // tab rebuilt after the delete.
        tab = marzo(vista(ProfeCalendario.class));
        dia(tab, "2026-03-18");
        assertEquals("miércoles 18 de marzo sin eventos.", texto(tab, R.id.tvNoEvents));
        // The event with ageuni "3" is the one that was listed on that day.
        assertNull(ws.find("events", "ageuni", "3"));
    }

    @Test
    public void unEventoEliminadoAlDejarLaPestanaSeElimina() throws Exception {
        View tab = marzo(entrar("luis", "luis2025", ProfeCalendario.class));
        dia(tab, "2026-03-18");
        evento(tab, 0);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_delete_event, 0);
        Support.answer(DialogInterface.BUTTON_POSITIVE);
        // main is taken away after the confirmation and before runServices, yet the delete still
        // reaches the WebService.
        Support.away(main);
        runServices();
        assertNull(ws.find("events", "ageuni", "3"));
    }

    @Test
    public void descargaElAdjuntoDeUnEvento() throws Exception {
        // On a device the public Download folder lies in the external storage that FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Writing to the public Download folder needs WRITE_EXTERNAL_STORAGE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View tab = marzo(entrar("ana", "ana2025", EstCalendario.class));
        dia(tab, "2026-03-11");
        evento(tab, 0);

        // Tapping the file name in the detail dialog starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUri).performClick();
        runServices();
        byte[] archivo = Files.readAllBytes(Paths.get(WebService.FOLDER, "feria-vocacional.txt"));
        // The copy lands in a ClassU subfolder of Download and must hold the same bytes as the
        // WebService's file.
        assertTrue(Arrays.equals(archivo, Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ClassU/feria-vocacional.txt").toPath())));
        Intent abrir = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        // The opened URI is built by FileProvider from the app's authority and its external_files
        // path.
        assertEquals("content://com.pelmetec.classu.fileProvider/external_files/Download/ClassU/feria-vocacional.txt", abrir.getData().toString());
    }

    @Test
    public void unEventoConArchivoSeDescargaIgual() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View tab = marzo(entrar("luis", "luis2025", ProfeCalendario.class));
        dia(tab, "2026-03-16");
        tab.findViewById(R.id.ibNewEvent).performClick();
        EventActivity evento = Robolectric.buildActivity(EventActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View form = evento.getWindow().getDecorView();
        type(form, R.id.etTitulo, "Tutoría");
        // A file in the editor's own files directory, so FileProvider can give a URI for it below.
        File temario = new File(evento.getFilesDir(), "temario.txt");
        Files.write(temario.toPath(), "Límites y derivadas\n".getBytes("UTF-8"));
        tap(form, R.id.btnAdjuntar);
        Intent selector = shadowOf(evento).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, selector.getAction());
        // The picker is answered with a content URI for the file, as a document picker would
        // return it.
        shadowOf(evento).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(evento, "com.pelmetec.classu.fileProvider", temario)));
        // tvArchivo shows the chosen file's name before saving.
        assertEquals("temario.txt", texto(form, R.id.tvArchivo));
        tap(form, R.id.btnGuardar);
        runServices();

        // ana finds it on that day and downloads the same bytes
        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Confirms logout so the next entrar can sign in with another account; ws is already set,
        // so it is not created again.
        Support.answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        tab = marzo(entrar("ana", "ana2025", EstCalendario.class));
        dia(tab, "2026-03-16");
        evento(tab, 0);
        // for a "P" event a student gets the menu, whose item shows it
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_show_event, 0);
        // The detail dialog opened by the show item has the same tvUri that starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUri).performClick();
        runServices();
        // The downloaded copy must match the bytes uploaded from temario.txt.
        assertTrue(Arrays.equals(Files.readAllBytes(temario.toPath()), Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ClassU/temario.txt").toPath())));
    }

    /** Signs in (the stand-in started and linked on the test's first sign-in; usuario null: opens MainActivity again) and shows the calendar tab; its view. */
    private View entrar(String usuario, String password, Class<? extends Fragment> calendario) throws Exception {
        if (usuario != null) {
            // ws is null only on the test's first sign-in, so the WebService and the link are set
            // up once per test.
            if (ws == null) {
                ws = Support.standIn();
                Support.link("UNICEN");
            }
            Support.signIn(usuario, password);
            main = (MainActivity) Support.next();
        } else {
            // No sign-in: a fresh MainActivity is built on the session that already exists.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        runServices();
        ViewPager paginas = main.findViewById(R.id.viewPager);
        // Moves the pager one page at a time, with idle letting fragments attach, until vista
        // finds the requested fragment with a view.
        for (int i = 0; vista(calendario) == null; i++) {
            paginas.setCurrentItem(i);
            idle();
        }
        // The second runServices lets the tab's own agenda request be answered before its view is
        // returned.
        runServices();
        return vista(calendario);
    }

    /** Gives the event editor that the tab opened this title, saves, and goes back to the tab; its view. */
    private View guarda(Class<? extends Fragment> calendario, String titulo) throws Exception {
        // The intent main recorded for the editor; it is passed again to receiveResult so main can
        // match the result to its request.
        Intent abierta = shadowOf(main).getNextStartedActivityForResult().intent;
        EventActivity evento = Robolectric.buildActivity(EventActivity.class, abierta).setup().get();
        type(evento.getWindow().getDecorView(), R.id.etTitulo, titulo);
        tap(evento.getWindow().getDecorView(), R.id.btnGuardar);
        runServices();
        // Hands the editor's result code to main with no data intent, and the runServices that
        // follows answers any reads the result starts.
        shadowOf(main).receiveResult(abierta, shadowOf(evento).getResultCode(), null);
        runServices();
        // The fragment's current view, which may differ from the view held before the save.
        return vista(calendario);
    }

    /**
     * Returns the view of the first fragment of the class that has one; null while none is
     * attached, which is what ends entrar's paging loop.
     */
    private View vista(Class<? extends Fragment> calendario) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (calendario.isInstance(tab) && tab.getView() != null) {
                return tab.getView();
            }
        }
        return null;
    }

    /** Shows March 2026 with the calendar's month buttons. */
    private View marzo(View tab) throws Exception {
        Calendar hoy = Calendar.getInstance();
        // Difference in months between the target month and today, counted as year*12+month; for
        // example, a current month two months after the target gives -2, so the previous button is
        // clicked twice.
        int meses = (2026 * 12 + Calendar.MARCH) - (hoy.get(Calendar.YEAR) * 12 + hoy.get(Calendar.MONTH));
        // Child 0 of the CalendarView is its header, whose child 0 is the previous-month button
        // and child 2 the next-month button.
        LinearLayout encabezado = (LinearLayout) ((CalendarView) tab.findViewById(R.id.calendar)).getChildAt(0);
        for (int i = 0; i < Math.abs(meses); i++) {
            encabezado.getChildAt(meses > 0 ? 2 : 0).performClick();
        }
        // A single runServices after all the clicks answers the month reads they started.
        runServices();
        return tab;
    }

    /** The calendar's next month button. */
    private static void siguiente(View tab) throws Exception {
        ((LinearLayout) ((CalendarView) tab.findViewById(R.id.calendar)).getChildAt(0)).getChildAt(2).performClick();
        // Answers the read the month change started.
        runServices();
    }

    private static GridView dias(View tab) {
        // Child 2 of the CalendarView is the GridView of days.
        return (GridView) ((CalendarView) tab.findViewById(R.id.calendar)).getChildAt(2);
    }

    private static int posicion(View tab, String fecha) {
        GridView dias = dias(tab);
        for (int i = 0; i < dias.getCount(); i++) {
            // Grid items are yyyy-MM-dd strings; a date missing from the grid, such as one from a
            // month not shown, throws an AssertionError.
            if (dias.getItemAtPosition(i).equals(fecha)) {
                return i;
            }
        }
        throw new AssertionError(fecha + " no se muestra");
    }

    /** The visibility of the day's event mark. */
    private static int marca(View tab, String fecha) {
        GridView dias = dias(tab);
        // Builds a fresh cell from the adapter instead of reading a laid-out child, so any
        // position can be checked.
        return dias.getAdapter().getView(posicion(tab, fecha), null, dias).findViewById(R.id.date_icon).getVisibility();
    }

    private static void dia(View tab, String fecha) {
        GridView dias = dias(tab);
        int i = posicion(tab, fecha);
        // The position is also passed as the item id.
        dias.performItemClick(dias.getAdapter().getView(i, null, dias), i, i);
        idle();
    }

    private static List<String> titulos(View tab) {
        ListView lista = tab.findViewById(R.id.lvEventosAgenda);
        List<String> titulos = new ArrayList<>();
        // While the list is hidden the result is empty, so a day without events gives an empty
        // list.
        for (int i = 0; lista.getVisibility() == View.VISIBLE && i < lista.getCount(); i++) {
            titulos.add(((EventsListItem) lista.getItemAtPosition(i)).getTitulo());
        }
        return titulos;
    }

    private static void evento(View tab, int i) {
        ListView lista = tab.findViewById(R.id.lvEventosAgenda);
        // Builds the row from the adapter for the click; idle then lets the dialog or menu the
        // click opens be created.
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
        idle();
    }

    private static String texto(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String texto(AlertDialog dialogo, int id) {
        // Overload for dialogs, which look up views through AlertDialog.findViewById.
        return ((TextView) dialogo.findViewById(id)).getText().toString();
    }
}
