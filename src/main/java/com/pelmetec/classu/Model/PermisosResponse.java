/*
 * Wraps an array of Permisos in a Serializable holder.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

public class PermisosResponse implements Serializable {

    /**
     * The array is stored and returned by reference, so changes made to it through either side are
     * seen by both.
     */
    private Permisos[] permisos;

    public Permisos[] getPermisos() {
        return permisos;
    }

    public void setPermisos(Permisos[] permisos) {
        this.permisos = permisos;
    }
}
