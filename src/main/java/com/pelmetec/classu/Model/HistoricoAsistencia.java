/*
 * Holds eleven text values of one record and implements Serializable, so instances can be written
 * and read through Java object serialization. It has no logic: all values are stored and returned
 * unchanged.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping a field changes that value and makes previously serialized instances fail
 * to deserialize.
 */
public class HistoricoAsistencia implements Serializable {
    /**
     * The four hora fields are independent strings; nothing here compares them or checks their
     * format.
     */
    private String uni, fecha, horaEntradaMarca, horaSalidaMarca, horaEntradaOficial, horaSalidaOficial, asignatura, grupo, aula, justificacion, sts;

    public String getUni() {
        return uni;
    }

    public void setUni(String uni) {
        this.uni = uni;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHoraEntradaMarca() {
        return horaEntradaMarca;
    }

    public void setHoraEntradaMarca(String horaEntradaMarca) {
        this.horaEntradaMarca = horaEntradaMarca;
    }

    public String getHoraSalidaMarca() {
        return horaSalidaMarca;
    }

    public void setHoraSalidaMarca(String horaSalidaMarca) {
        this.horaSalidaMarca = horaSalidaMarca;
    }

    public String getHoraEntradaOficial() {
        return horaEntradaOficial;
    }

    public void setHoraEntradaOficial(String horaEntradaOficial) {
        this.horaEntradaOficial = horaEntradaOficial;
    }

    public String getHoraSalidaOficial() {
        return horaSalidaOficial;
    }

    public void setHoraSalidaOficial(String horaSalidaOficial) {
        this.horaSalidaOficial = horaSalidaOficial;
    }

    public String getAsignatura() {
        return asignatura;
    }

    public void setAsignatura(String asignatura) {
        this.asignatura = asignatura;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getAula() {
        return aula;
    }

    public void setAula(String aula) {
        this.aula = aula;
    }

    public String getJustificacion() {
        return justificacion;
    }

    public void setJustificacion(String justificacion) {
        this.justificacion = justificacion;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }
}
