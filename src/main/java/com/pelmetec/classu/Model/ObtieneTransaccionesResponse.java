package com.pelmetec.classu.Model;

/*
Mauejo de transacciones (detalle de datos de transacciones)
* */
public class ObtieneTransaccionesResponse {
    public Transaccion[] getTransacciones() {
        // Returns null when the transaction list is missing, so callers must check before
        // iterating.
        return transacciones;
    }

    public void setTransacciones(Transaccion[] transacciones) {
        this.transacciones = transacciones;
    }

    private Transaccion[] transacciones;//Lista de arreglos de las transacciones
}
