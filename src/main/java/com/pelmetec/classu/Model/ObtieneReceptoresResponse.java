package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Answer of ObtieneListaReceptores: the courses with their students, and the teachers.
 * estudiantes runs parallel to cursos.
 */
public class ObtieneReceptoresResponse implements Serializable {

    private Curso[] cursos;
    /**
     * estudiantes[i] belongs to cursos[i], so both arrays must keep the same length and order.
     */
    private Estudiantes[] estudiantes;
    private Receptor[] profesores;

    public Curso[] getCursos() {
        return cursos;
    }

    public void setCursos(Curso[] cursos) {
        this.cursos = cursos;
    }

    public Estudiantes[] getEstudiantes() {
        return estudiantes;
    }

    public void setEstudiantes(Estudiantes[] estudiantes) {
        this.estudiantes = estudiantes;
    }

    public Receptor[] getProfesores() {
        return profesores;
    }

    public void setProfesores(Receptor[] profesores) {
        this.profesores = profesores;
    }
}
