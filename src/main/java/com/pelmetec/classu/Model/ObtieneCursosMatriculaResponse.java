package com.pelmetec.classu.Model;

/*
Manejo de objetos referenciada con la oferta de curso (cursos que se
estan ofreciendo en el momento) y estos se muestran en los cursos
matriculados del estudiante
* */
public class ObtieneCursosMatriculaResponse {
    public OfertaCurso[] getOferta() {
        // Returns an empty array when the server sent no offer list, so the enrolled-courses list
        // can be drawn without a null check.
        return  oferta == null ? new OfertaCurso[0] : oferta ;
    }

    public void setOferta(OfertaCurso[] oferta) {
        this.oferta = oferta;
    }

    private OfertaCurso[] oferta;//Lista de arreglos que contiene la oferta de cursos (cursos que se estan ofreciendo en el momento)
}
