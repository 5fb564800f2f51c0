package com.pelmetec.classu.Model;

/*
Manejo de objetos del plan
* */
public class ObtienePlanConfiguracionResponse {
    public Plan[] getPlanes() {
        // Returns null when no plans are sent.
        return planes;
    }

    public void setPlanes(Plan[] planes) {
        this.planes = planes;
    }

    private Plan[] planes;//Lista de arreglos del plan que hay en el servidor
}
