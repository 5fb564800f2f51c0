/*
 * Runs the student's other options (grades, payments with the ID card, formalities) from the tab
 * through the real screens and services to the WebService and back. Most tests call open, which
 * signs in, selects the other-options tab through option, taps the named entry and builds the
 * activity it starts. rows and text read what the screen shows, and ws gives the stored records
 * that prove a change reached the WebService. Calls that start a request are followed by
 * runServices before results are asserted, and tests that leave a screen first check that the late
 * answer does no harm.
 */
package com.pelmetec.classu.Tabs;

import static com.pelmetec.classu.Support.answer;
import static com.pelmetec.classu.Support.idle;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.tap;
import static com.pelmetec.classu.Support.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmetec.classu.Activity.CarnetActivity;
import com.pelmetec.classu.Activity.CashActivity;
import com.pelmetec.classu.Activity.FormalitiesActivity;
import com.pelmetec.classu.Activity.GradesActivity;
import com.pelmetec.classu.Activity.MainActivity;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Widget.SegmentedButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.WebService;

/**
 * The student's other options (grades, payments and the ID card, formalities), each from its screen
 * through the real services to the web-service stand-in and back, signed in as ana (jose for the ID
 * card, which shows on a defaulter's payments).
 */
@RunWith(RobolectricTestRunner.class)
public class EstOtrosTest {

    /**
     * Replaced by each signIn call; tests read invoices, formalities and keys from it.
     */
    private WebService ws;

    @Test
    public void gradesOfTheLatestPeriodTheItemsOfASubjectAndAnotherCareer() throws Exception {
        GradesActivity grades = (GradesActivity) open("Calificaciones");
        // The subtitle names the period the grades belong to.
        assertEquals("Semestre 1 - 2025", grades.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("Matemática Discreta", "Física General", "Laboratorio de Física"), rows(grades, R.id.lvAsignaturas, R.id.tvRubros));
        // "---" is shown for a subject that has no grade.
        assertEquals(Arrays.asList("78", "---", "62"), rows(grades, R.id.lvAsignaturas, R.id.tvNota));

        // Position 1 is the first subject: rows skips a row without tvRubros, so position 0 is a
        // header.
        shadowOf((ListView) grades.findViewById(R.id.lvAsignaturas)).performItemClick(1);
        runServices();
        assertEquals("Matemática Discreta", text(grades, R.id.tvDetalle));
        assertEquals(Arrays.asList("Primer parcial (50%)", "Segundo parcial (50%)"), rows(grades, R.id.lvAsignaturasRubros, R.id.tvRubros));
        assertEquals(Arrays.asList("37.5", "40.5"), rows(grades, R.id.lvAsignaturasRubros, R.id.tvNota));

        // Back returns from the items to the subject list, and the second spinner entry loads
        // another career, which has no subjects.
        grades.onBackPressed();
        ((Spinner) grades.findViewById(R.id.spNiveles)).setSelection(1);
        idle();
        runServices();
        assertEquals("Enseñanza de la Matemática", text(grades, R.id.tvCalificaciones));
        assertEquals(View.VISIBLE, grades.findViewById(R.id.tvNoSubjects).getVisibility());
    }

    @Test
    public void invoicesWithTheirTotalsInEachCurrencyAndTheDetailOfOne() throws Exception {
        CashActivity cash = (CashActivity) open("Cajas");
        assertEquals(Arrays.asList("Matrícula 2025-1", "Colegiatura 2025-1", "Cuota de financiamiento", "Revisión de examen"),
                rows(cash, R.id.lvFactura, R.id.tvRubros));
        // Totals split by payment method: tvCantCont for cash, tvCantFina for financed, and
        // tvCantTotal for their sum.
        assertEquals("570,000.00", text(cash, R.id.tvCantCont));
        assertEquals("0.00", text(cash, R.id.tvCantFina));
        assertEquals("570,000.00", text(cash, R.id.tvCantTotal));

        ((Spinner) cash.findViewById(R.id.spMoneda)).setSelection(1);
        idle();
        runServices();
        assertEquals("1,140.00", text(cash, R.id.tvCantTotal));

        shadowOf((ListView) cash.findViewById(R.id.lvFactura)).performItemClick(1);
        assertEquals("Matrícula 2025-1", text(cash, R.id.tvDetalleFac));
        // The detail rows hold the line's amounts in tvEstado.
        assertEquals(Arrays.asList("300.00", "30.00", "0.00", "270.00"), rows(cash, R.id.lvDetalleFactura, R.id.tvEstado));
    }

    @Test
    public void changesThePaymentMethodOfALineThatMayBeFinanced() throws Exception {
        CashActivity cash = (CashActivity) open("Cajas");
        SegmentedButton metodo = cash.findViewById(R.id.segmented);

        shadowOf((ListView) cash.findViewById(R.id.lvFactura)).performItemClick(2);
        // Child 1 of the SegmentedButton is the financed method.
        metodo.getChildAt(1).performClick();
        runServices();
        assertEquals("400,000.00", text(cash, R.id.tvCantFinDetalle));
        // The WebService invoice now has fin "S".
        assertEquals("S", ws.find("invoices", "facdsc", "Colegiatura 2025-1").path("fin").asText());
        cash.onBackPressed();
        idle();
        // Back to the list, 400,000.00 moves from cash to financed: 570,000.00 - 400,000.00 =
        // 170,000.00.
        assertEquals("170,000.00", text(cash, R.id.tvCantCont));
        assertEquals("400,000.00", text(cash, R.id.tvCantFina));

        shadowOf((ListView) cash.findViewById(R.id.lvFactura)).performItemClick(1);
        metodo.getChildAt(1).performClick();
        runServices();
        // A line that cannot be financed gives a toast and the selection returns to index 0.
        assertEquals("El rubro Matrícula 2025-1 no se puede financiar.", toast());
        assertEquals(0, metodo.getSelectedButtonIndex());
    }

    @Test
    public void payingOnlineOpensThePaymentCentreWithTheEncryptedData() throws Exception {
        // The date picker sets Spanish as the default locale, whose decimal separator is a comma.
        Locale.setDefault(new Locale("es"));
        CashActivity cash = (CashActivity) open("Cajas");
        assertEquals(View.VISIBLE, cash.findViewById(R.id.btnPagar).getVisibility());
        tap(cash.getWindow().getDecorView(), R.id.btnPagar);
        runServices();

        // The payment centre is loaded in the WebView, and its URL carries the payment data in one
        // query parameter.
        String url = shadowOf((android.webkit.WebView) cash.findViewById(R.id.webViewCPG)).getLastLoadedUrl();
        String prefix = "https://cp.pagos.example/CentroPagos/Pago.aspx?data=";
        assertTrue(url, url.startsWith(prefix));
        // The parameter is URL-decoded, then Base64-decoded into the IV and the ciphertext.
        byte[] data = Base64.getDecoder().decode(URLDecoder.decode(url.substring(prefix.length()), StandardCharsets.UTF_8.name()));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The AES key comes Base64-encoded from the WebService's key record for that use.
        byte[] clave = Base64.getDecoder().decode(ws.find("encryption_keys", "uso", "EncriptaRijndael").path("clave").asText());
        // The first 16 bytes of the data are the CBC IV.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(clave, "AES"), new IvParameterSpec(data, 0, 16));
        // The bytes after the IV decrypt to a JSON object with the payment's fields.
        JSONObject pago = new JSONObject(new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8));
        assertEquals("20190001", pago.getString("Cif"));
        assertEquals("F-2025-0101", pago.getString("Referencia"));
        // Monto is the invoice total shown on the screen, 570,000.00.
        assertEquals(570000.0, pago.getDouble("Monto"), 0);
        assertEquals("unicen-cp", pago.getString("UsuarioCentroPagos"));
    }

    @Test
    public void theIdCardShowsFromThePaymentsScreenOnLogoutEntry() throws Exception {
        // jose, a defaulter, lands there; the service gives him the ID card but not paying online.
        signIn("jose", "jose2025");
        // This account is taken straight to CashActivity after sign-in instead of MainActivity.
        CashActivity cash = (CashActivity) Support.next();
        assertEquals(View.VISIBLE, cash.findViewById(R.id.rlCarnet).getVisibility());
        assertEquals(View.GONE, cash.findViewById(R.id.btnPagar).getVisibility());

        tap(cash.getWindow().getDecorView(), R.id.ivCarnet);
        // Tapping the card image starts CarnetActivity, built here from the started intent.
        CarnetActivity carnet = Robolectric.buildActivity(CarnetActivity.class, shadowOf(cash).getNextStartedActivity()).setup().get();
        runServices();
        // The card is rendered from HTML passed through loadDataWithBaseURL.
        String html = shadowOf((android.webkit.WebView) carnet.findViewById(R.id.wvCarnet)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("José Quesada Brenes") && html.contains("Carné 20200005"));
    }

    @Test
    public void formalitiesListedWithTheirDetailAndAComment() throws Exception {
        FormalitiesActivity formalities = (FormalitiesActivity) open("Gestiones");
        assertEquals(Arrays.asList("Revisión de examen", "Constancia de estudiante"), rows(formalities, R.id.lvGestiones, R.id.tvTitulo));

        shadowOf((ListView) formalities.findViewById(R.id.lvGestiones)).performItemClick(1);
        runServices();
        assertEquals("Aprobada", text(formalities, R.id.tvEstado));
        assertEquals("Lista para retirar en la ventanilla de registro.", text(formalities, R.id.tvRespuesta));

        // Confirming an empty comment is rejected with coment_required_legend and nothing is sent.
        tap(formalities.getWindow().getDecorView(), R.id.btnAddComent);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(formalities.getString(R.string.coment_required_legend), toast());

        tap(formalities.getWindow().getDecorView(), R.id.btnAddComent);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etComentario)).setText("Gracias, paso el lunes.");
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        // The list now holds two comments, with the new one second in the record's comentarios
        // array.
        assertEquals(2, ((ListView) formalities.findViewById(R.id.lvComentarios)).getCount());
        assertEquals("Gracias, paso el lunes.", ws.find("formalities", "gesnum", "1").path("comentarios").get(1).path("gmmmen").asText());

        // Back leaves the detail for the list.
        formalities.onBackPressed();
        assertEquals(View.GONE, formalities.findViewById(R.id.svGestion).getVisibility());
    }

    @Test
    public void aNewRequestIsMadeAndThenCancelled() throws Exception {
        FormalitiesActivity formalities = (FormalitiesActivity) open("Gestiones");
        // ibNew opens the request dialog once the services have supplied its data.
        tap(formalities.getWindow().getDecorView(), R.id.ibNew);
        runServices();
        AlertDialog request = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) request.findViewById(R.id.spTransaccion)).setSelection(1);
        idle();
        ((EditText) request.findViewById(R.id.etComentario)).setText("Certificado para la beca.");
        // runServices follows because the request is created through the WebService.
        request.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runServices();
        assertEquals(formalities.getString(R.string.formality_created_sucessfully_msg), toast());
        assertEquals(Arrays.asList("Certificado de notas", "Revisión de examen", "Constancia de estudiante"), rows(formalities, R.id.lvGestiones, R.id.tvTitulo));
        // Creating the request also adds an invoice with reference G-3 in status "P"; cancelling
        // turns it to "AN".
        assertEquals("P", ws.find("invoices", "facref", "G-3").path("sts").asText());

        shadowOf((ListView) formalities.findViewById(R.id.lvGestiones)).performItemClick(0);
        runServices();
        tap(formalities.getWindow().getDecorView(), R.id.btnCancel);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals(formalities.getString(R.string.formality_canceled_sucessfully), toast());
        assertEquals(View.GONE, formalities.findViewById(R.id.svGestion).getVisibility());
        // The cancelled request stays in the list, its date text ending in " - Cancelada".
        assertTrue(rows(formalities, R.id.lvGestiones, R.id.tvFecha).get(0).endsWith(" - Cancelada"));
        assertEquals("AN", ws.find("invoices", "facref", "G-3").path("sts").asText());
    }

    @Test
    public void withNoTransactionsARequestIsMarkedPersonalAndBack() throws Exception {
        FormalitiesActivity formalities = (FormalitiesActivity) open("Gestiones");
        // Transactions are removed after the screen loaded and before the dialog asks for them.
        ws.section("transactions").removeAll();
        tap(formalities.getWindow().getDecorView(), R.id.ibNew);
        runServices();
        AlertDialog request = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking and then unchecking personal must show the transaction row again.
        request.findViewById(R.id.chkPersonal).performClick();
        request.findViewById(R.id.chkPersonal).performClick();
        assertEquals(View.VISIBLE, request.findViewById(R.id.trTransaccion).getVisibility());
    }

    @Test
    public void aRequestClosedBeforeItsAnswerLeavesTheListUsable() throws Exception {
        FormalitiesActivity formalities = (FormalitiesActivity) open("Gestiones");
        tap(formalities.getWindow().getDecorView(), R.id.ibNew);
        runServices();
        AlertDialog request = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) request.findViewById(R.id.etComentario)).setText("Certificado para la beca.");
        request.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is closed right after sending, before the services answer.
        request.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        runServices();
        // Masking with FLAG_NOT_TOUCHABLE gives 0 only when the screen is not left blocking
        // touches.
        assertEquals(0, formalities.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void anOptionLeftBeforeItsAnswerOpensNothing() throws Exception {
        MainActivity main = option("Gestiones");
        Support.away(main);
        runServices();
        // main was taken away before the answer, so no activity is started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** Signs in as ana and opens the option with this title in the other-options tab. */
    private Activity open(String option) throws Exception {
        MainActivity main = option(option);
        runServices();
        // The intent of the screen the option started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> screen = (Class<? extends AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Answers the reads the screen starts when it is set up.
        runServices();
        return activity;
    }

    /** Signs in as ana and taps the option with this title in the other-options tab; the main screen. */
    private MainActivity option(String option) throws Exception {
        // Each call creates a new WebService and signs in again.
        signIn("ana", "ana2025");
        MainActivity main = (MainActivity) Support.next();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The other-options tab is the one whose text equals entry 5 of tabs_titles.
            if (tabs.getTabAt(i).getText().toString().equals(main.getResources().getStringArray(R.array.tabs_titles)[5])) {
                tabs.getTabAt(i).select();
            }
        }
        idle();
        // From here AsyncTasks run at once on the calling thread, so the option's tap completes
        // inside the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf((ListView) main.findViewById(R.id.lvMasOpciones)).clickFirstItemContainingText(option);
        idle();
        return main;
    }

    private void signIn(String usuario, String password) throws Exception {
        ws = Support.standIn();
        Support.link("UNICEN");
        Support.signIn(usuario, password);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view (by id) in each row of a list (a header row has none). */
    private static List<String> rows(Activity activity, int list, int id) {
        ListView listView = activity.findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            // Each row is built from the adapter, so rows off screen count too; a row without the
            // view, such as a header, is skipped.
            TextView view = listView.getAdapter().getView(i, null, listView).findViewById(id);
            if (view != null) {
                rows.add(view.getText().toString());
            }
        }
        return rows;
    }
}
