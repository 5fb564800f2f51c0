/*
 * Holds three String values for one course requisite, set and read through plain accessors with no
 * checks.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * One requisite (tipo R) or co-requisite (tipo C) of a course.
 */
public class Requisito implements Serializable {

    private String asignatura;
    /**
     * Nothing here restricts tipo to R or C; any other String, or null when it is unset, is kept
     * as given.
     */
    private String tipo;
    private String estado;

    public String getAsignatura() {
        return asignatura;
    }

    public void setAsignatura(String asignatura) {
        this.asignatura = asignatura;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
