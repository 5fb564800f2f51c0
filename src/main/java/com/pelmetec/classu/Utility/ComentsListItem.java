package com.pelmetec.classu.Utility;

/**
 * Un comentario de la gestión: su texto y su fecha ya formateada.
 */
public class ComentsListItem {
    /**
     * Both fields are final; to show a different comment, build a new item.
     */
    private final String descripcion;
    private final String fecha;

    public ComentsListItem(String descripcion, String fecha) {
        this.descripcion = descripcion;
        this.fecha = fecha;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getFecha() {
        return fecha;
    }
}
