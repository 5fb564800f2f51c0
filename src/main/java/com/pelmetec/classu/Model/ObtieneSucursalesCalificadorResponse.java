package com.pelmetec.classu.Model;

/*
Manejo de objetos de la sucursal dependiendo del calificador
* */
public class ObtieneSucursalesCalificadorResponse {
    public Sede[] getSedes() {
        // Returns null when the server sends no branches.
        return sedes;
    }

    public void setSedes(Sede[] sedes) {
        this.sedes = sedes;
    }

    private Sede[] sedes;//Lista de arreglos de las sedes que se obtienen
}
