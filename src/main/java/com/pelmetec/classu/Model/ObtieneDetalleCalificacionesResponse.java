package com.pelmetec.classu.Model;

/*
Manejo de objetos para obtener el detalle de cada calificacion de los rubros de un estudiante
* */
public class ObtieneDetalleCalificacionesResponse {
    public DetalleRubro[] getDetalle_rubros() {
        // Returns null when the server sends no detail list; there is no empty-array fallback
        // here.
        return detalle_rubros;
    }

    public void setDetalle_rubros(DetalleRubro[] detalle_rubros) {
        this.detalle_rubros = detalle_rubros;
    }

    private DetalleRubro[] detalle_rubros;//Lista de arreglos del detalle de los rubros y su informacion
}
