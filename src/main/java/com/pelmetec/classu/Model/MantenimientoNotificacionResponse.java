/*
 * Wraps a single count kept as a string, so a caller must parse it to a number and handle null or
 * non-numeric text.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Answer of ObtieneCantidadNotificaciones: the count as text.
 */
public class MantenimientoNotificacionResponse implements Serializable {

    private String cantidad;

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
}
