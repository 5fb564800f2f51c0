/*
 * Wraps an Asignatura array, null until set, and hands back the same array reference it stores.
 */
package com.pelmetec.classu.Model;

public class ObtieneCalificacionesResponse {
    private Asignatura[] asignaturas;

    public Asignatura[] getAsignaturas() {
        return asignaturas;
    }

    public void setAsignaturas(Asignatura[] asignaturas) {
        this.asignaturas = asignaturas;
    }
}
