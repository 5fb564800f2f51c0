/*
 * Drives the app's messaging tab under Robolectric for three accounts and checks both what the
 * screens show and the records the WebService from Support.standIn() keeps. Each test starts with
 * mensajeria, which fills the shared ws and main fields. After a logout, entra signs in again on
 * the same service, so a message one account writes can be checked from another. The helpers read
 * the tab's list and a conversation's items. abre keeps the intent it opened in abierta so a
 * result can later be handed back to main. runServices follows each action whose work runs in
 * services, so the assertions see its outcome.
 */
package com.pelmetec.classu.Tabs;

import static com.pelmetec.classu.Support.answer;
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

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.pelmetec.classu.Activity.InboxActivity;
import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.Activity.NotificationActivity;
import com.pelmetec.classu.Model.MessageItem;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Utility.SessionManager;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.WebService;

/**
 * The messaging tabs of the three profiles, with the screens they open, through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MensajeriaTest {

    /**
     * Set once by mensajeria; entra never replaces it, so later sign-ins in the same test read and
     * write the same records.
     */
    private WebService ws;
    private MainActivity main;
    /**
     * The intent the last abre started for a result; deletesAMessageFromTheUsersList passes it
     * back through receiveResult so main can match the result to that request.
     */
    private Intent abierta;

    /** Signs in and shows the main screen on its messaging tab. */
    private void mensajeria(String usuario, String password) throws Exception {
        ws = Support.standIn();
        Support.link("UNICEN");
        entra(usuario, password);
    }

    /**
     * Signs in and moves to the messaging page without touching ws, which lets a test log out and
     * come back as another account.
     */
    private void entra(String usuario, String password) throws Exception {
        Support.signIn(usuario, password);
        // Support.next() gives the activity the sign-in started; the cast fails the test if it is
        // not MainActivity.
        main = (MainActivity) Support.next();
        runServices();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Pages are matched by title, not by index, so the tab is found wherever it sits; if no
        // title matches, the pager stays on its current page.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Mensajería".equals(pager.getAdapter().getPageTitle(i))) {
                // false skips the scroll animation, so the page changes at once.
                pager.setCurrentItem(i, false);
            }
        }
        // idle runs the main-thread work the page change posted, then runServices lets the work it
        // started finish before any list is read.
        idle();
        runServices();
    }

    /** Answers the document picker that the screen opened, as a picker does, with a content Uri of a file of the test's own. */
    private File adjunta(Activity pantalla, String nombre) throws Exception {
        tap(pantalla.getWindow().getDecorView(), R.id.btnAdjuntar);
        // The tap must have started an activity for a result; the next assertion fails if that was
        // not a GET_CONTENT picker.
        Intent selector = shadowOf(pantalla).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, selector.getAction());
        // The file goes in the screen's own files directory so FileProvider can issue a content
        // Uri for it; the File is returned so callers can compare downloaded bytes with it.
        File archivo = new File(pantalla.getFilesDir(), nombre);
        Files.write(archivo.toPath(), ("Archivo " + nombre + ": año 2026\n").getBytes("UTF-8"));
        // The same selector intent is fed back, so the screen matches the result to its request.
        shadowOf(pantalla).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(pantalla, "com.pelmetec.classu.fileProvider", archivo)));
        // The label shows just the name passed in, e.g. avance.txt, not the path.
        assertEquals(nombre, ((TextView) pantalla.findViewById(R.id.tvArchivo)).getText().toString());
        return archivo;
    }

    /** The subjects the list shows. */
    private List<String> asuntos() {
        ListView lista = main.findViewById(R.id.lvMensajeria);
        List<String> asuntos = new ArrayList<>();
        // Each row is built afresh from the adapter with a null convertView, so the subjects come
        // out in list order.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            asuntos.add(((TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.tvAsunto)).getText().toString());
        }
        return asuntos;
    }

    /** Taps a row of the list and opens the screen it asks for. */
    private InboxActivity abre(int fila) throws Exception {
        ((ListView) main.findViewById(R.id.lvMensajeria)).performItemClick(null, fila, 0);
        runServices();
        // The row starts InboxActivity for a result; Robolectric does not launch it, so its intent
        // is kept in abierta and used to build the screen by hand.
        abierta = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(InboxActivity.class, abierta).setup().get();
    }

    private List<MessageItem> conversacion(Activity inbox) {
        ListView chat = inbox.findViewById(R.id.lvChat);
        List<MessageItem> items = new ArrayList<>();
        // Items come from the adapter rather than from row views, so getMessage, isMine and
        // getAttach can be checked directly.
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            items.add((MessageItem) chat.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void listsTheReceivedAndTheSentMessages() throws Exception {
        mensajeria("ana", "ana2025");
        // The list opens on received messages, in the order shown here.
        assertEquals(Arrays.asList("Entrega del proyecto", "Matrícula abierta"), asuntos());

        ((ViewGroup) main.findViewById(R.id.segmented)).getChildAt(1).performClick();
        runServices();
        assertEquals(Arrays.asList("Consulta sobre el examen"), asuntos());
    }

    @Test
    public void opensAMessageWithItsConversationAndMarksItRead() throws Exception {
        mensajeria("ana", "ana2025");
        // The counting job runs before the row is opened, so the notification total checked just
        // after opening is 1.
        Support.runCountJob(main);
        InboxActivity inbox = abre(0);
        assertEquals(1, new SessionManager(main).getTotalNotification());
        List<MessageItem> chat = conversacion(inbox);
        assertEquals(2, chat.size());
        assertEquals("Entendido, profesor.", chat.get(1).getMessage());
        // The second line of the conversation was not written by ana, so isMine is false.
        assertFalse(chat.get(1).isMine());

        runServices();
        // Marking the message read runs in services; afterwards record uni 1 holds 2 under leidos
        // for key 20190001.
        assertEquals(2, ws.find("messages", "uni", "1").path("leidos").path("20190001").asInt());
    }

    @Test
    public void aMessageLeftBeforeItOpensOpensNothing() throws Exception {
        mensajeria("ana", "ana2025");
        ((ListView) main.findViewById(R.id.lvMensajeria)).performItemClick(null, 0, 0);
        // Support.away leaves main before the services finish, so the screen the tap asked for
        // must not start.
        Support.away(main);
        runServices();
        assertNull(Support.started());

        // Logs out through the menu and confirms, then repeats the same check signed in as luis.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        entra("luis", "luis2025");
        ((ListView) main.findViewById(R.id.lvMensajeria)).performItemClick(null, 0, 0);
        Support.away(main);
        runServices();
        assertNull(Support.started());
    }

    @Test
    public void aTeacherRepliesAndTheReplyJoinsTheConversation() throws Exception {
        mensajeria("luis", "luis2025");
        InboxActivity inbox = abre(0);
        View root = inbox.getWindow().getDecorView();
        type(root, R.id.etMensaje, "Traigan calculadora.");
        tap(root, R.id.btnEnviar);
        runServices();

        List<MessageItem> chat = conversacion(inbox);
        // The conversation held two items; the reply is appended as the third and counts as luis's
        // own.
        assertEquals(3, chat.size());
        assertEquals("Traigan calculadora.", chat.get(2).getMessage());
        assertTrue(chat.get(2).isMine());
    }

    @Test
    public void aStudentRepliesThroughInsertaResponde() throws Exception {
        mensajeria("ana", "ana2025");
        InboxActivity inbox = abre(1);
        View root = inbox.getWindow().getDecorView();
        type(root, R.id.etMensaje, "Gracias.");
        tap(root, R.id.btnEnviar);
        runServices();

        // The reply lands at index 1, right after the message it answers.
        assertEquals("Gracias.", conversacion(inbox).get(1).getMessage());
    }

    @Test
    public void deletesAMessageFromTheUsersList() throws Exception {
        mensajeria("ana", "ana2025");
        InboxActivity inbox = abre(1);
        // Delete asks for confirmation; only the positive answer goes on to remove the message
        // from ana's list.
        shadowOf(inbox).clickMenuItem(R.id.action_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();

        // The screen finishes itself after deleting, and main refreshes only on the result, so the
        // result is delivered by hand with the kept intent.
        assertTrue(inbox.isFinishing());
        shadowOf(main).receiveResult(abierta, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Entrega del proyecto"), asuntos());
    }

    @Test
    public void writesANewMessageToTwoReceivers() throws Exception {
        mensajeria("marta", "marta2025");
        tap(main.getWindow().getDecorView(), R.id.ibNewMessage);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        NotificationActivity nueva = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        runServices();
        View root = nueva.getWindow().getDecorView();

        tap(root, R.id.btnEnviar);
        // With no receivers chosen, sending only shows receivers_required_msg and the screen stays
        // open.
        assertEquals(nueva.getString(R.string.receivers_required_msg), toast());

        tap(root, R.id.btnDestinatarios);
        // The receivers dialog holds an expandable list; group 0 is expanded so its children get
        // flat positions.
        ExpandableListView profesores = ShadowDialog.getLatestDialog().findViewById(R.id.expandListDestinarios);
        profesores.expandGroup(0);
        for (int i = 0; i < 2; i++) {
            // getPackedPositionForChild(0, i) packs group 0, child i, and getFlatListPosition
            // turns it into a row index; with the header at row 0, child 1 is row 2.
            profesores.performItemClick(null, profesores.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, i)), i);
        }
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, ((ListView) root.findViewById(R.id.lvDestinarios)).getAdapter().getCount());

        tap(root, R.id.btnEnviar);
        // Receivers alone are not enough: an empty message gives message_required_msg.
        assertEquals(nueva.getString(R.string.message_required_msg), toast());

        type(root, R.id.etAsunto, "Reunión de profesores");
        type(root, R.id.etMensaje, "El jueves a las 10.");
        tap(root, R.id.btnEnviar);
        runServices();

        assertEquals(nueva.getString(R.string.message_sent_msg), toast());
        assertTrue(nueva.isFinishing());
        JsonNode mensaje = ws.find("messages", "asunto", "Reunión de profesores");
        // Sender and receivers are stored as ids, the receivers as a JSON array in the order they
        // were chosen.
        assertEquals("40220333", mensaje.path("remitente").asText());
        assertEquals("[\"30110222\",\"50330444\"]", mensaje.path("receptores").toString());

        // One of the receivers finds it first in his list
        shadowOf(main).clickMenuItem(R.id.action_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        entra("luis", "luis2025");
        assertEquals("Reunión de profesores", asuntos().get(0));
    }

    @Test
    public void aMessageAndAReplyCarryAFile() throws Exception {
        // Points external storage at the public directory so downloads land where the test can
        // read them back.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        mensajeria("ana", "ana2025");
        tap(main.getWindow().getDecorView(), R.id.ibNewMessage);
        NotificationActivity nueva = Robolectric.buildActivity(NotificationActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        runServices();
        View root = nueva.getWindow().getDecorView();
        tap(root, R.id.btnDestinatarios);
        ExpandableListView profesores = ShadowDialog.getLatestDialog().findViewById(R.id.expandListDestinarios);
        profesores.expandGroup(0);
        profesores.performItemClick(null, profesores.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        type(root, R.id.etMensaje, "Le envío el avance.");
        // The file is attached after the text is typed and before sending, as a user would.
        File avance = adjunta(nueva, "avance.txt");
        tap(root, R.id.btnEnviar);
        runServices();

        // luis sees the clip on it and downloads the same bytes
        shadowOf(main).clickMenuItem(R.id.action_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        entra("luis", "luis2025");
        ListView lista = main.findViewById(R.id.lvMensajeria);
        // The first row's clip icon is visible, showing that luis's list knows the message carries
        // a file.
        assertEquals(View.VISIBLE, lista.getAdapter().getView(0, null, lista).findViewById(R.id.ivAdjuntosMensaje).getVisibility());
        InboxActivity inbox = abre(0);
        ListView chat = inbox.findViewById(R.id.lvChat);
        // Tapping the attachment label downloads it into Downloads/ClassU, which is compared byte
        // for byte below.
        chat.getAdapter().getView(0, null, chat).findViewById(R.id.tvAttachMessage).performClick();
        runServices();
        File descargas = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ClassU");
        assertTrue(Arrays.equals(Files.readAllBytes(avance.toPath()), Files.readAllBytes(new File(descargas, "avance.txt").toPath())));

        // his reply carries a file the same way
        type(inbox.getWindow().getDecorView(), R.id.etMensaje, "Revisado.");
        File notas = adjunta(inbox, "notas.txt");
        tap(inbox.getWindow().getDecorView(), R.id.btnEnviar);
        runServices();
        // The reply's item names the file it carries.
        assertEquals("notas.txt", conversacion(inbox).get(1).getAttach());
        // The adapter read earlier is reused; after the reply it holds the new row at index 1.
        chat.getAdapter().getView(1, null, chat).findViewById(R.id.tvAttachMessage).performClick();
        runServices();
        assertTrue(Arrays.equals(Files.readAllBytes(notas.toPath()), Files.readAllBytes(new File(descargas, "notas.txt").toPath())));
    }
}
