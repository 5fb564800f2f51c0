/*
 * Holds a single message string and implements Serializable.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

public class MensajeResponse implements Serializable {
    private String mensaje;

    public String getMensaje() {
        // Never returns null: an unset or null message reads back as an empty string.
        if (mensaje == null) return "";
        else return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
