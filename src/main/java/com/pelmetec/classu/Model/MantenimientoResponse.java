package com.pelmetec.classu.Model;

/**
 * Holds four strings from a maintenance operation. cantidad is kept as text and is not parsed
 * here, so callers convert it and handle null.
 */
public class MantenimientoResponse {
    private String mensaje, cantidad, matriculo, mensajeCambio;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getMatriculo() {
        return matriculo;
    }

    public void setMatriculo(String matriculo) {
        this.matriculo = matriculo;
    }

    public String getMensajeCambio() {
        return mensajeCambio;
    }

    public void setMensajeCambio(String mensajeCambio) {
        this.mensajeCambio = mensajeCambio;
    }
}
