/*
 * Wraps a single text field, rutadescarga, behind a plain getter and setter; it is null until set.
 */
package com.pelmetec.classu.Model;

public class Descarga {
    private String rutadescarga;

    public String getRutadescarga() {
        return rutadescarga;
    }

    public void setRutadescarga(String rutadescarga) {
        this.rutadescarga = rutadescarga;
    }
}
