/*
 * Checks that Utils.getDatosCif splits a pipe-separated profile string into a Cif, one field per
 * property.
 */
package com.pelmetec.classu.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelmetec.classu.Model.Cif;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void getDatosCifReadsOneProfileAndSeveral() {
        Cif uno = Utils.getDatosCif("7|C1|Ana|2|3|E|2020|1|S|f.jpg");
        assertEquals("7", uno.getIdu());
        assertEquals("C1", uno.getCif());
        assertEquals("Ana", uno.getNombre());
        assertEquals("2", uno.getCompania());
        assertEquals("3", uno.getSucursal());
        // The sixth field is split on commas into the tipo array, so "E" gives one element and
        // "E,P,A" gives three.
        assertArrayEquals(new String[]{"E"}, uno.getTipo());
        assertEquals("2020", uno.getAno());
        assertEquals("1", uno.getPeriodo());
        assertEquals("S", uno.getTipoPeriodo());
        assertEquals("f.jpg", uno.getFoto());

        Cif varios = Utils.getDatosCif("8|C2|Luis|2|3|E,P,A|2020|1|S|");
        assertArrayEquals(new String[]{"E", "P", "A"}, varios.getTipo());
        // An empty last field, after the trailing pipe, yields an empty foto rather than null.
        assertEquals("", varios.getFoto());
    }
}
