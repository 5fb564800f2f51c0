package com.pelmetec.classu.Model;

import java.io.Serializable;

/*
Manejo de objetos de las sedes por la configuracion general que se tiene en el servidor
* */
public class ObtieneSedeConfiguracionResponse implements Serializable {
    public Sede[] getSedes() {
        // May return null; Sede must be serializable for this class to serialize.
        return sedes;
    }

    public void setSedes(Sede[] sedes) {
        this.sedes = sedes;
    }

    private Sede[] sedes; //Lista de arreglos de la sede por la configuracion general
}
