package com.pelmetec.classu.Model;

/*
Manejo de objetos para las gestiones
* */
public class ObtieneGestionesResponse {
    public Gestion[] getGestiones() {
        // Returns null when the list is absent, with no empty fallback.
        return gestiones;
    }

    public void setGestiones(Gestion[] gestiones) {
        this.gestiones = gestiones;
    }

    private Gestion[] gestiones; //Lista de gestiones respondidas por el servidor

}
