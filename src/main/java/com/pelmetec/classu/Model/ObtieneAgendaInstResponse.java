/*
 * Wraps an Evento array, null until set; the wrapper itself is neither Parcelable nor
 * Serializable.
 */
package com.pelmetec.classu.Model;

public class ObtieneAgendaInstResponse {
    private Evento[] evento;

    public Evento[] getEvento() {
        return evento;
    }

    public void setEvento(Evento[] evento) {
        this.evento = evento;
    }
}
