package com.pelmetec.classu.Model;

/*
Manejo de objetos para los subperiodos dependiendo de la configuracion de estos
mismos
* */
public class ObtieneSubPeriodoConfiguracionResponse {
    public SubPeriodo[] getSubPeriodos() {
        // Returns null when the server omits the subperiods list.
        return subPeriodos;
    }

    public void setSubPeriodos(SubPeriodo[] subPeriodos) {
        this.subPeriodos = subPeriodos;
    }

    private SubPeriodo[] subPeriodos;//Lista de arreglos de los subperiodos
}
