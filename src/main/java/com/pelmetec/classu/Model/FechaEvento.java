package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * An agenda event together with the date it falls on.
 */
public class FechaEvento implements Serializable {

    /**
     * The date is kept as text next to the event, not read from it.
     */
    private String fecha;
    private Evento evento;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public Evento getEvento() {
        return evento;
    }

    public void setEvento(Evento evento) {
        this.evento = evento;
    }
}
