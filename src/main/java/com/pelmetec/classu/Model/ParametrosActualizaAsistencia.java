/*
 * Carries one uni and its new estado as strings. The setters accept any value, so the caller must
 * supply an estado the receiving side understands.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for ActualizaAsistencia.
 */
public class ParametrosActualizaAsistencia implements Serializable {

    private String uni;
    private String estado;

    public String getUni() {
        return uni;
    }

    public void setUni(String uni) {
        this.uni = uni;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
