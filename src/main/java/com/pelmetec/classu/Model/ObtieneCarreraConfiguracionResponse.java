/*
 * Wraps an array of Nivel elements, stored under the name carreras and null until set.
 */
package com.pelmetec.classu.Model;

public class ObtieneCarreraConfiguracionResponse {
    private Nivel[] carreras;

    public Nivel[] getCarreras() {
        return carreras;
    }

    public void setCarreras(Nivel[] carreras) {
        this.carreras = carreras;
    }
}
