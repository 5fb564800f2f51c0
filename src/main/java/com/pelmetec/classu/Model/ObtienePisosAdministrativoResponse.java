package com.pelmetec.classu.Model;

import java.io.Serializable;

/*
Manejo de objetos para el piso administrativo que esta asociado al centro academico
* */
public class ObtienePisosAdministrativoResponse implements Serializable {
    public CA[] getPisos() {
        // May return null; serialization also needs CA to be serializable.
        return pisos;
    }

    public void setPisos(CA[] pisos) {
        this.pisos = pisos;
    }

    private CA[] pisos;//Lista de arreglos de los pisos
}
