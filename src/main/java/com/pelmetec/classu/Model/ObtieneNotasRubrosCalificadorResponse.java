package com.pelmetec.classu.Model;

/*
Manejo de objetos para las notas de los rubros (detalle de la nota de cada rubro)
* */
public class ObtieneNotasRubrosCalificadorResponse {
    public NotaRubroCalificador[] getNotas_rubros_calificador() {
        // Returns null when the rubric grade list is absent; callers must check before iterating.
        return notas_rubros_calificador;
    }

    public void setNotas_rubros_calificador(NotaRubroCalificador[] notas_rubros_calificador) {
        this.notas_rubros_calificador = notas_rubros_calificador;
    }

    private NotaRubroCalificador[] notas_rubros_calificador;
}
