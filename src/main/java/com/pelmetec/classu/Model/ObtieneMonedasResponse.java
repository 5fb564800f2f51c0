package com.pelmetec.classu.Model;

/*
Manejo de objetos para las monedas
* */
public class ObtieneMonedasResponse {
    public Moneda[] getMoneda() {
        // Returns null when the server sends no currencies.
        return moneda;
    }

    public void setMoneda(Moneda[] moneda) {
        this.moneda = moneda;
    }

    private Moneda[]moneda;
}
