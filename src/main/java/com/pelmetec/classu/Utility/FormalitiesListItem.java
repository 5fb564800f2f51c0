package com.pelmetec.classu.Utility;

/**
 * One row of the formalities list: the request's title and its date and status line.
 */
public class FormalitiesListItem {
    /**
     * Both fields are final, so the item cannot be edited once built.
     */
    private final String titulo;
    private final String fecha;

    public FormalitiesListItem(String titulo, String fecha) {
        this.titulo = titulo;
        this.fecha = fecha;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getFecha() {
        return fecha;
    }
}
