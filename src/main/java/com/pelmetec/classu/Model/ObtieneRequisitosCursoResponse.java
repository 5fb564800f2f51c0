package com.pelmetec.classu.Model;

public class ObtieneRequisitosCursoResponse {
    /**
     * Returns null when the course has no requisites list in the response.
     */
    public Requisito[] getRequisitos() {
        return requisitos;
    }

    public void setRequisitos(Requisito[] requisitos) {
        this.requisitos = requisitos;
    }

    private Requisito[] requisitos;//Lista de arreglos de los requisitos
}
