package com.pelmetec.classu.Utility;

/**
 * One row of the day's agenda: title, description, start and end time, and whether the event has
 * an attached document.
 */
public class EventsListItem {
    private final String titulo;
    private final String descripcion;
    private final String inicio;
    private final String fin;
    /**
     * adjuntos is fixed at construction like the other fields, so a row whose attachment state
     * changes needs a new item.
     */
    private final boolean adjuntos;

    public EventsListItem(String titulo, String descripcion, String inicio, String fin, boolean adjuntos) {
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.inicio = inicio;
        this.fin = fin;
        this.adjuntos = adjuntos;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getInicio() {
        return inicio;
    }

    public String getFin() {
        return fin;
    }

    public boolean isAdjuntos() {
        return adjuntos;
    }
}
