package com.pelmetec.classu.Model;

/*
Manejo de objetos de los rubros de la calificacion (rubros,parciales,porcentaje)
* */
public class ObtieneRubrosCalificadorResponse {
    public RubroCalificador[] getRubros_calificador() {
        // Returns null when the rubric list is absent, so callers must check.
        return rubros_calificador;
    }

    public void setRubros_calificador(RubroCalificador[] rubros_calificador) {
        this.rubros_calificador = rubros_calificador;
    }

    private RubroCalificador[] rubros_calificador;//Lista de arreglos de los rubros (rubros,parciales,porcentaje)
}
