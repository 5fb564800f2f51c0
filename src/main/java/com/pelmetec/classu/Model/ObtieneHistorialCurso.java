package com.pelmetec.classu.Model;

/*
Manejo del objeto para obtener el historial de curso dependiendo del estudiante
que tiene una sesion iniciada
* */
public class ObtieneHistorialCurso {
    public HistorialCurso[] getHistorial_curso() {
        // Returns null when the server sends no history; the class name lacks the Response suffix
        // used by its siblings.
        return historial_curso;
    }

    public void setHistorial_curso(HistorialCurso[] historial_curso) {
        this.historial_curso = historial_curso;
    }

    private HistorialCurso[] historial_curso;//Lista de arreglos de los historiales de curso
}
