/*
 * Links UNICEN, signs a user in and lets MainActivity's requests run, then checks the tab ids kept
 * in SessionManager. Logging out from the menu and confirming ends the session, removes the user's
 * entry from the devices section of ws and starts LoginActivity.
 */
package com.pelmetec.classu.Activity;

import static com.pelmetec.classu.Support.answer;
import static com.pelmetec.classu.Support.runServices;
import static com.pelmetec.classu.Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.pelmetec.classu.R;
import com.pelmetec.classu.Support;
import com.pelmetec.classu.Utility.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void keepsTheTabsTheUserMayOpenAndLogsOut() throws Exception {
        WebService ws = Support.standIn();
        Support.link("UNICEN");
        Support.signIn("luis", "luis2025");
        MainActivity main = (MainActivity) Support.next();
        runServices();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The ids are compared in order, as the session returns them.
        assertEquals(Arrays.asList(11, 12, 13, 14, 15), session.getTabs());

        shadowOf(main).clickMenuItem(R.id.action_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        runServices();
        assertFalse(session.isLoggedIn());
        // find returns null once no device entry has this cif.
        assertNull(ws.find("devices", "cif", "30110222"));
        assertEquals(LoginActivity.class, started());
    }
}
