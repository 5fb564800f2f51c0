package com.pelmetec.classu.Model;

/*
Manejo de objetos para el plan de matricula
* */
public class ObtieneCursosPlanMatriculaResponse {
    public CursosPlan[] getCursosPlan() {
        // Unlike some sibling responses, this may return null when the server omits the list.
        return cursosPlan;
    }

    public void setCursosPlan(CursosPlan[] cursosPlan) {
        this.cursosPlan = cursosPlan;
    }

    private CursosPlan[] cursosPlan;//Lista de arreglo de cursos del plan de matricula actual
}
