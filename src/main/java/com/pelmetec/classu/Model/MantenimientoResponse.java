package com.pelmetec.classu.Model;

/**
 * Holds the strings from a maintenance operation. cantidad is kept as text and is not parsed
 * here, so callers convert it and handle null.
 */
public class MantenimientoResponse {
    private String mensaje, cantidad, matriculo, mensajeCambio;
    // The defaulter answer (ObtieneMorosidad) also carries the student's flags ("S"/"N") for paying
    // online at the payment centre and for the ID card.
    private String visibilityCentroPagos, visibilityCarnet;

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

    public String getVisibilityCentroPagos() {
        return visibilityCentroPagos;
    }

    public void setVisibilityCentroPagos(String visibilityCentroPagos) {
        this.visibilityCentroPagos = visibilityCentroPagos;
    }

    public String getVisibilityCarnet() {
        return visibilityCarnet;
    }

    public void setVisibilityCarnet(String visibilityCarnet) {
        this.visibilityCarnet = visibilityCarnet;
    }
}
