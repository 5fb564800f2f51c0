package com.pelmetec.classu.Model;

/*
Manejo de objetos para obtener el arreglo de calificacion del combo final
(detalle de calificacion para un curso especifico)
* */
public class ObtieneInfoComboCalificadorResponse {
    public ComboCalificador[] getCombo() {
        // May return null when the server omits the array, so callers must check before reading
        // entries.
        return combo;
    }

    public void setCombo(ComboCalificador[] combo) {
        this.combo = combo;
    }

    private ComboCalificador[] combo;//Lista de arreglos del combo para calificaciones (detalle de calificacion para
    // un curso especifico)
}
