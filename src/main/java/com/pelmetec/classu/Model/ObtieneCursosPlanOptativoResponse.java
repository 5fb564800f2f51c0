package com.pelmetec.classu.Model;

/*
Manejo de objetos para la optativa que pertenece al plan de estudio
* */
public class ObtieneCursosPlanOptativoResponse {
    public Optativa[] getOptativas() {
        // May return null when the server omits the list; callers must check before iterating.
        return optativas;
    }

    public void setOptativas(Optativa[] optativas) {
        this.optativas = optativas;
    }

    private Optativa[] optativas;// Lista de arreglo de optativas que pertenecen al plan de estudio
}
