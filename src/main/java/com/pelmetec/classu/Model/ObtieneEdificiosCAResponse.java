package com.pelmetec.classu.Model;

import java.io.Serializable;

/*
Manejo de objetos de los edificios que estan asociados a un centro academico
* */
public class ObtieneEdificiosCAResponse implements Serializable {
    public CA[] getEdificios() {
        // May return null; the class is serializable so it can be passed between screens, which
        // requires CA to be serializable too.
        return edificios;
    }

    public void setEdificios(CA[] edificios) {
        this.edificios = edificios;
    }

    private CA[] edificios;//Lista de arreglos de los edificios
}
