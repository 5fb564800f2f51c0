/*
 * Covers linking an institution by its code in CompanyActivity. With no institution linked,
 * LoginActivity starts CompanyActivity; a known code brings a confirmation dialog naming the
 * institution, and a yes stores the company in DBHandler with its web service URL, marks the
 * session as linked and starts LoginActivity again. An empty code only shows a toast and starts no
 * service, and an unknown code shows a toast and stores no company.
 */
package com.pelmetec.classu.Activity;

import static com.pelmetec.classu.Support.answer;
import static com.pelmetec.classu.Support.dialogMessage;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.started;
import static com.pelmetec.classu.Support.tap;
import static com.pelmetec.classu.Support.toast;
import static com.pelmetec.classu.Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import com.pelmetec.classu.Database.DBHandler;
import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Utility.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class CompanyActivityTest {

    private WebService ws;
    private View company;

    @Before
    public void setUp() throws Exception {
        ws = Support.standIn();
        // With no institution linked, the launcher sends the person to CompanyActivity.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(CompanyActivity.class, started());
        // Robolectric records the started intent without launching it, so CompanyActivity is built
        // here separately.
        company = Robolectric.buildActivity(CompanyActivity.class).setup().get().getWindow().getDecorView();
    }

    @Test
    public void linksAnInstitutionByItsCode() throws Exception {
        type(company, R.id.etCompany, "UNICEN");
        tap(company, R.id.btnLink);
        runServices();
        assertEquals("¿Desea vincularse a Universidad Central?", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);

        Application app = RuntimeEnvironment.getApplication();
        // The stored URL is the base URL of ws followed by "/UNICEN".
        assertEquals(ws.getBaseUrl() + "/UNICEN", new DBHandler(app).getCompany("UNICEN").getWs_url());
        assertTrue(new SessionManager(app).checkLinked());
        assertEquals(LoginActivity.class, started());
    }

    @Test
    public void refusesAnEmptyOrUnknownCode() throws Exception {
        tap(company, R.id.btnLink);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.code_required_msg), toast());
        // No service was started, so the empty code never reaches the server.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        type(company, R.id.etCompany, "XYZ");
        tap(company, R.id.btnLink);
        runServices();
        assertEquals("El código XYZ no corresponde a ninguna institución.", toast());
        // The unknown code leaves the company table with zero rows.
        assertEquals(0, new DBHandler(RuntimeEnvironment.getApplication()).getTotalCompanies());
    }
}
