/*
 * Checks, under Robolectric with the test application as context, that a SessionManager starts
 * neither linked nor logged in, keeps the institution's bank, base URL and company name once a
 * link session is created, and then adds a logged-in user whose profile is read from a
 * pipe-separated datos_cif string.
 */
package com.pelmetec.classu.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void linkThenLoginSessionKeepTheirData() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Both checks must be false here, before either create call, or the asserts after each
        // call would prove nothing.
        assertFalse(session.checkLinked());
        assertFalse(session.checkLogin());

        session.createLinkSession("BNK1", "TEC", "http://127.0.0.1:8080", "Tecnológico", "UNC1");
        assertTrue(session.checkLinked());
        assertEquals("http://127.0.0.1:8080", session.getBaseWsUrl());
        assertEquals("BNK1", session.getBnk());
        assertEquals("Tecnológico", session.getNombreCompania());

        session.createLoginSession("ana", "secreta", "7|C1|Ana|2|3|A|2020|1|S|", "1", "P1", "CAR1",
                "S1", "1", "S", "2020", true);
        assertTrue(session.checkLogin());
        // The cif is the second pipe-separated field of the profile string, so "7|C1|Ana|..."
        // gives C1.
        assertEquals("C1", session.getDatosCif().getCif());
        // An administrative user is known by its cif, anybody else by the user name.
        session.setTipoCif("A");
        assertEquals("C1", session.getUsr());
        session.setTipoCif("E");
        assertEquals("ana", session.getUsr());
    }
}
