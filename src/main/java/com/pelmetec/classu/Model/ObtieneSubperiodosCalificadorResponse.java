package com.pelmetec.classu.Model;

/*
Manejo de objeto del subperiodo dependiendo del calificador
* */
public class ObtieneSubperiodosCalificadorResponse {
    public SubPeriodo[] getSubperiodos() {
        // Returns null when there are no subperiods for the grader.
        return subperiodos;
    }

    public void setSubperiodos(SubPeriodo[] subperiodos) {
        this.subperiodos = subperiodos;
    }

    private SubPeriodo[] subperiodos; //Lista de arreglos de los subperiodos en el calificador
}
