package com.pelmetec.classu.Model;

/*
Manejo de los objetos para los bloques (cursos) que lleva un estudiante actualmente
* */
public class ObtieneCursosActualesResponse {
    public Bloque[] getBloque() {
        // A missing array comes back as an empty one, so callers can loop or read length without a
        // null check.
        return bloque == null ? new Bloque[0] : bloque;
    }

    public void setBloque(Bloque[] bloque) {
        this.bloque = bloque;
    }

    private Bloque[] bloque;
}
