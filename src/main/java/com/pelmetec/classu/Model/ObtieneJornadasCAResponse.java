package com.pelmetec.classu.Model;

import java.io.Serializable;

/*
Manejo de las jornadas que se obtienen dependiendo del centro academico
* */
public class ObtieneJornadasCAResponse implements Serializable {
    public CA[] getJornadas() {
        // Returns null when no shifts are sent; CA must stay serializable for this class to
        // serialize.
        return jornadas;
    }

    public void setJornadas(CA[] jornadas) {
        this.jornadas = jornadas;
    }

    private CA[] jornadas;//Lista de arreglos de las jornadas
}
