/*
 * Wraps one Receptor array, and the getter returns that same array rather than a copy.
 */
package com.pelmetec.classu.Model;

public class Estudiantes {

    private Receptor[] estudiante;

    public Receptor[] getEstudiante() {
        return estudiante;
    }

    public void setEstudiante(Receptor[] estudiante) {
        this.estudiante = estudiante;
    }
}
