/*
 * Serializable wrapper around a CAAsignaciones array, null until set. Its accessors keep the
 * underscore of the field name, as in getAsignaciones_grupos.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

public class ObtieneAsignacionesGruposCAResponse implements Serializable {
    private CAAsignaciones[] asignaciones_grupos;

    public CAAsignaciones[] getAsignaciones_grupos() {
        return asignaciones_grupos;
    }

    public void setAsignaciones_grupos(CAAsignaciones[] asignaciones_grupos) {
        this.asignaciones_grupos = asignaciones_grupos;
    }
}
