package com.pelmetec.classu.Model;

/*
Manejo de respuesta de objetos de la oferta de curso (cursos que se estan ofreciendo en el momento)
* */
public class ObtieneOfertaCursoMatriculaResponse {
    public OfertaCurso[] getOfertaCurso() {
        // Returns null when no current offer is sent, unlike the enrolled-courses response.
        return ofertaCurso;
    }

    public void setOfertaCurso(OfertaCurso[] ofertaCurso) {
        this.ofertaCurso = ofertaCurso;
    }

    private OfertaCurso[] ofertaCurso;// Lista de arreglos de la oferta de curso (cursos que se estan ofreciendo en el momento)
}
