/*
 * Wraps an array of RegistroControlAcceso elements in a Serializable holder.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

public class RegistroControlAccesoResponse implements Serializable {

    /**
     * The array is null until set and is shared by reference with the caller.
     */
    private RegistroControlAcceso[] control_asistencia;

    public RegistroControlAcceso[] getControl_asistencia() {
        return control_asistencia;
    }

    public void setControl_asistencia(RegistroControlAcceso[] control_asistencia) {
        this.control_asistencia = control_asistencia;
    }
}
