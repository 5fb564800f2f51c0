package com.pelmetec.classu.Model;

/*
Manejo de objetos de los grupos
* */
public class ObtieneInfoCombosResponse {
    public InfoSpinner[] getGrupos() {
        // Returns null when the group list is missing.
        return grupos;
    }

    public void setGrupos(InfoSpinner[] grupos) {
        this.grupos = grupos;
    }

    private InfoSpinner[] grupos;
}
