/*
 * Exercises DBHandler's institution table on the Robolectric application context. It adds two
 * institutions, then adds the first id again, and checks the count, the list, fields read back by
 * id, and what remains after a delete.
 */
package com.pelmetec.classu.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.pelmetec.classu.Model.Compania;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    private static Compania compania(String id, String nombre) {
        return new Compania(id, "http://127.0.0.1/" + id, "", "", nombre, "B" + id, "U" + id);
    }

    @Test
    public void storesListsCountsAndDeletesInstitutions() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        db.addCompany(compania("1", "Uno"));
        db.addCompany(compania("2", "Dos"));
        // The same id again updates the stored row instead of adding another.
        db.addCompany(compania("1", "Uno bis"));

        // The count is two, not three, because the third add reused id "1".
        assertEquals(2, db.getTotalCompanies());
        assertEquals(2, db.getAllCompanies().size());
        assertEquals("Uno bis", db.getCompany("1").getNombre());
        assertEquals("http://127.0.0.1/2", db.getCompany("2").getWs_url());

        db.deleteCompany("1");
        assertNull(db.getCompany("1"));
        assertEquals(1, db.getTotalCompanies());
        // After the delete only "Dos" is left, so it sits at index 0.
        assertEquals("Dos", db.getAllCompanies().get(0).getNombre());
    }
}
