package com.pelmetec.classu.Model;

public class ObtieneSedesCambioCursoResponse {
    public Sede[] getSedes() {
        // Returns null when no sites are sent for the course change.
        return sedes;
    }

    public void setSedes(Sede[] sedes) {
        this.sedes = sedes;
    }

    private Sede[] sedes;//Lista de arreglos de sedes para mostrar la sede dependiendo del cambio por curso
}
