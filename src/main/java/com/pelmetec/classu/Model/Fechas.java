/*
 * Keeps an event's start and end as four separate strings, with date and time apart, and plain
 * accessors. Nothing checks that the end comes after the start or that the text is a valid date,
 * so callers must combine and validate the pairs.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Start and end date and time being edited for an event.
 */
public class Fechas implements Serializable {

    private String fechaInicio;
    private String horaInicio;
    private String fechaFin;
    private String horaFin;

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getHoraFin() {
        return horaFin;
    }

    public void setHoraFin(String horaFin) {
        this.horaFin = horaFin;
    }
}
