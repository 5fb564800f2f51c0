/*
 * Carries one row of the attendance list as four strings with plain accessors. The setter does not
 * restrict estado, so any value other than P, T or A is stored as given and must be handled by
 * whoever reads it.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * One user of the attendance list; estado is P, T or A.
 */
public class ListaAsistencia implements Serializable {

    private String uni;
    private String nombre;
    private String cif;
    private String estado;

    public String getUni() {
        return uni;
    }

    public void setUni(String uni) {
        this.uni = uni;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
