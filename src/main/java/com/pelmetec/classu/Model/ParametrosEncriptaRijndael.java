/*
 * Holds a single String with no checks; it stays null until setCadena is called.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for EncriptaRijndael.
 */
public class ParametrosEncriptaRijndael implements Serializable {

    private String cadena;

    public String getCadena() {
        return cadena;
    }

    public void setCadena(String cadena) {
        this.cadena = cadena;
    }
}
