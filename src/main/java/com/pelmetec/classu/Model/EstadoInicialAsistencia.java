/*
 * Holds the entry side and the exit side of one attendance record as separate state, date and time
 * strings, plus the oferta and aula it refers to. Getters and setters only copy values, so each
 * field is null until set, and nothing joins a date with its time or compares entry with exit.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Entry and exit state of today's attendance.
 */
public class EstadoInicialAsistencia implements Serializable {

    private String oferta;
    /**
     * Entry and exit each have an estado, a fecha and a hora, and the three are set independently,
     * so an exit state can be present while its date and time are still null.
     */
    private String estadoEntrada;
    private String estadoSalida;
    private String fechaEntrada;
    private String fechaSalida;
    private String horaEntrada;
    private String horaSalida;
    private String aula;

    public String getOferta() {
        return oferta;
    }

    public void setOferta(String oferta) {
        this.oferta = oferta;
    }

    public String getEstadoEntrada() {
        return estadoEntrada;
    }

    public void setEstadoEntrada(String estadoEntrada) {
        this.estadoEntrada = estadoEntrada;
    }

    public String getEstadoSalida() {
        return estadoSalida;
    }

    public void setEstadoSalida(String estadoSalida) {
        this.estadoSalida = estadoSalida;
    }

    public String getFechaEntrada() {
        return fechaEntrada;
    }

    public void setFechaEntrada(String fechaEntrada) {
        this.fechaEntrada = fechaEntrada;
    }

    public String getFechaSalida() {
        return fechaSalida;
    }

    public void setFechaSalida(String fechaSalida) {
        this.fechaSalida = fechaSalida;
    }

    public String getHoraEntrada() {
        return horaEntrada;
    }

    public void setHoraEntrada(String horaEntrada) {
        this.horaEntrada = horaEntrada;
    }

    public String getHoraSalida() {
        return horaSalida;
    }

    public void setHoraSalida(String horaSalida) {
        this.horaSalida = horaSalida;
    }

    public String getAula() {
        return aula;
    }

    public void setAula(String aula) {
        this.aula = aula;
    }
}
