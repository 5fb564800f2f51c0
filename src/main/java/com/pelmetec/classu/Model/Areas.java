/*
 * Holds one area as four text fields with plain getters and setters; nothing is checked or
 * converted, and each field stays null until its setter runs. Because it is Serializable, a whole
 * instance can travel in an Intent extra or Bundle.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * One classroom area; an empty codigo marks the header row in AulasAdapter.
 */
public class Areas implements Serializable {

    private String uni;
    private String codigo;
    private String descripcion;
    /**
     * guardado is kept as text rather than a boolean, and its setter accepts any value, including
     * null.
     */
    private String guardado;

    public String getUni() {
        return uni;
    }

    public void setUni(String uni) {
        this.uni = uni;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getGuardado() {
        return guardado;
    }

    public void setGuardado(String guardado) {
        this.guardado = guardado;
    }
}
