package com.pelmetec.classu.Model;

/*
Manejo de objetos para obtiener el detalle de cada asistencia de un estudiante dependiendo
del curso
* */
public class ObtieneDetalleAsistenciaResponse {
    public DetalleAsistencia[] getDetalle_asistencia() {
        // Returns null rather than an empty array when the attendance list is absent, so callers
        // must check.
        return detalle_asistencia;
    }

    public void setDetalle_asistencia(DetalleAsistencia[] detalle_asistencia) {
        this.detalle_asistencia = detalle_asistencia;
    }

    private DetalleAsistencia[] detalle_asistencia;// Lista de arreglos del detalle de la asistencia
}
