package com.pelmetec.classu.Activity;

import static com.pelmetec.classu.Support.answer;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.signIn;
import static com.pelmetec.classu.Support.started;
import static com.pelmetec.classu.Support.tap;
import static com.pelmetec.classu.Support.toast;
import static com.pelmetec.classu.Support.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelmetec.classu.Model.SpinnerData;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Utility.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private WebService ws;
    private Application app;

    @Before
    public void setUp() throws Exception {
        ws = Support.standIn();
        app = RuntimeEnvironment.getApplication();
        // Linking here means every test starts with exactly one stored institution, which is where
        // the spinner counts below start from.
        Support.link("UNICEN");
    }

    @Test
    public void addsASecondInstitutionAndUnlinksOne() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist; the
        // decor view is the root that tap and type search.
        View login = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        Spinner companies = login.findViewById(R.id.spCompanies);

        // The first positive answer sends the typed code and runServices lets the lookup answer.
        // The second positive answer confirms the institution the service returned.
        tap(login, R.id.btnAddCompany);
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.etUserName, "TECNO");
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The one linked in setUp plus the new one makes two, and the new one becomes the selected
        // item.
        assertEquals(2, companies.getCount());
        assertEquals("Instituto Tecnológico del Valle", ((SpinnerData) companies.getSelectedItem()).getName());
        // The wrapping name pushes the last button down: the form scrolls to show all of it.
        View add = login.findViewById(R.id.btnAddCompany);
        // With immediate set to true, the scroll container scrolls at once. A visible rect with
        // the button's full height then shows that no part of it is clipped.
        add.requestRectangleOnScreen(new Rect(0, 0, add.getWidth(), add.getHeight()), true);
        Rect seen = new Rect();
        assertTrue(add.getGlobalVisibleRect(seen) && seen.height() == add.getHeight());

        // After the removal is confirmed the count drops back to one, and the stored company falls
        // back to the institution that remains.
        tap(login, R.id.ivRemoveCompany);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, companies.getCount());
        assertEquals("UNICEN", new SessionManager(app).getCompany());

        // The last institution stays.
        tap(login, R.id.ivRemoveCompany);
        // No dialog is answered here; the refusal comes back as a toast and the spinner keeps its
        // single entry.
        assertEquals("Lo siento, no se puede eliminar. Debe tener como mínimo una Institución para ingresar.", toast());
        assertEquals(1, companies.getCount());
    }

    @Test
    public void signsInAsAStudentThroughTheSplash() throws Exception {
        signIn("ana", "ana2025");
        // peek leaves the intent in the queue, so Support.next can still build the splash screen
        // from it.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("E", new SessionManager(app).getTipoCif());
        // The password must not stay in the shared preferences file after a successful sign-in.
        assertFalse(app.getSharedPreferences("ClassUPref", 0).contains(SessionManager.KEY_PASWORD));

        // next keeps building each started activity and running services until nothing more
        // starts, so the main screen is what the splash leads to.
        assertEquals(MainActivity.class, Support.next().getClass());
    }

    @Test
    public void aDefaulterStudentLandsOnThePaymentsAndCanOnlyLogOut() throws Exception {
        // With both of the service's flags "N" (his ID-card one set so here), he sees neither Pay nor the ID card.
        ws.find("users", "usuario", "jose").put("visibilityCarnet", "N");
        signIn("jose", "jose2025");
        CashActivity cash = (CashActivity) Support.next();
        // The total is shown with comma grouping and two decimals.
        assertEquals("450,000.00", ((TextView) cash.findViewById(R.id.tvCantTotal)).getText().toString());
        assertNotNull(((Toolbar) cash.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_logout));
        assertEquals(View.GONE, cash.findViewById(R.id.btnPagar).getVisibility());
        assertEquals(View.GONE, cash.findViewById(R.id.rlCarnet).getVisibility());

        // clickMenuItem calls the activity's menu handler. The confirmation and the logout service
        // must both finish before the session is cleared and the login screen starts.
        shadowOf(cash).clickMenuItem(R.id.action_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertFalse(new SessionManager(app).isLoggedIn());
        assertEquals(LoginActivity.class, started());
    }

    @Test
    public void signsInAsATeacherAndRegistersTheDevice() throws Exception {
        signIn("luis", "luis2025");
        // started drains the queue and returns only the last activity that was started.
        assertEquals(MainActivity.class, started());
        assertEquals("Luis Vargas Rojas", new SessionManager(app).getFullName());
        assertNotNull(ws.find("devices", "cif", "30110222"));
    }

    @Test
    public void refusesAWrongPasswordAndEmptyFields() throws Exception {
        // A wrong password reaches the service, and the rejection comes back as a toast.
        signIn("ana", "ana2024");
        assertEquals("Usuario o contraseña incorrectos. Por favor verifique.", toast());

        // Each signIn builds a new LoginActivity, so these empty-field checks do not depend on the
        // earlier attempt's screen.
        signIn("", "ana2025");
        assertEquals(app.getString(R.string.username_required_msg), toast());
        signIn("ana", "");
        assertEquals(app.getString(R.string.password_required_msg), toast());
        // Because started drains the queue, null here means none of the three attempts opened
        // another screen.
        assertEquals(null, started());
    }

    @Test
    public void recoversAPassword() throws Exception {
        View login = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        tap(login, R.id.btnForGotPwd);
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.etUserName, "ana");
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals("Se ha enviado su contraseña al correo ana.mora@unicen.example", toast());
        assertEquals("ana.mora@unicen.example", ws.section("mail").get(0).path("para").asText());

        // Closed before the service answers, the dialog takes no answer.
        tap(login, R.id.btnForGotPwd);
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.etUserName, "ana");
        answer(DialogInterface.BUTTON_POSITIVE);
        // The negative answer goes to the dialog still on top after the request was sent, before
        // runServices lets the service reply.
        answer(DialogInterface.BUTTON_NEGATIVE);
        runServices();
        // Two mails means the second request was still served, even though the dialog that sent it
        // was already gone.
        assertEquals(2, ws.section("mail").size());
    }

    @Test
    public void picksAProfileWhenTheUserHasSeveral() throws Exception {
        // This account has more than one profile, so after sign-in a profile-choice dialog opens
        // instead of a new screen.
        signIn("carlos", "carlos2025");
        Dialog perfil = ShadowDialog.getLatestDialog();
        // Only the profile buttons for profiles the user holds are visible.
        assertEquals(View.VISIBLE, perfil.findViewById(R.id.rbEstudiante).getVisibility());
        assertEquals(View.GONE, perfil.findViewById(R.id.rbAdministrativo).getVisibility());

        ((RadioButton) perfil.findViewById(R.id.rbProfesor)).setChecked(true);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertEquals(MainActivity.class, started());
        SessionManager session = new SessionManager(app);
        // The chosen profile is stored both as the session's type and as the only type in its CIF
        // data.
        assertEquals("P", session.getTipoCif());
        assertArrayEquals(new String[]{"P"}, session.getDatosCif().getTipo());
    }
}
