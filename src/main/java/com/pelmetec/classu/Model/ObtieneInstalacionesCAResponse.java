package com.pelmetec.classu.Model;

import java.io.Serializable;

/*
Manejo de objetos para obtener las instalaciones del centro academico
* */
public class ObtieneInstalacionesCAResponse implements Serializable {
    public CA[] getInstalaciones() {
        // May return null; as a Serializable object it can cross screens only if CA is
        // serializable too.
        return instalaciones;
    }

    public void setInstalaciones(CA[] instalaciones) {
        this.instalaciones = instalaciones;
    }

    private CA[] instalaciones;//Lista de arreglos de las instalaciones
}
