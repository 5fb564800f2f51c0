/*
 * Holds eight text fields, six of them named as amounts, each with a getter and setter that pass
 * the value through unchanged. With no constructor, all start as null.
 */
package com.pelmetec.classu.Model;

public class DetalleCambioCursoResponse {

    /**
     * Amounts stay as Strings, so any arithmetic needs parsing first. A value like "1,500.00"
     * would fail both Double.parseDouble and new BigDecimal because of the comma, so the sender's
     * format matters.
     */
    private String montoCursoOrigen;
    private String montoCursoDestino;
    private String montoBeca;
    private String modalidadPenalidad;
    private String montoTransaccion;
    private String montoPenalidad;
    /**
     * montoDiferencia is stored as given; nothing here computes it from, or checks it against,
     * montoCursoOrigen, montoCursoDestino or montoPenalidad.
     */
    private String montoDiferencia;
    private String moneda;

    public String getMontoCursoOrigen() {
        return montoCursoOrigen;
    }

    public void setMontoCursoOrigen(String montoCursoOrigen) {
        this.montoCursoOrigen = montoCursoOrigen;
    }

    public String getMontoCursoDestino() {
        return montoCursoDestino;
    }

    public void setMontoCursoDestino(String montoCursoDestino) {
        this.montoCursoDestino = montoCursoDestino;
    }

    public String getMontoBeca() {
        return montoBeca;
    }

    public void setMontoBeca(String montoBeca) {
        this.montoBeca = montoBeca;
    }

    public String getModalidadPenalidad() {
        return modalidadPenalidad;
    }

    public void setModalidadPenalidad(String modalidadPenalidad) {
        this.modalidadPenalidad = modalidadPenalidad;
    }

    public String getMontoTransaccion() {
        return montoTransaccion;
    }

    public void setMontoTransaccion(String montoTransaccion) {
        this.montoTransaccion = montoTransaccion;
    }

    public String getMontoPenalidad() {
        return montoPenalidad;
    }

    public void setMontoPenalidad(String montoPenalidad) {
        this.montoPenalidad = montoPenalidad;
    }

    public String getMontoDiferencia() {
        return montoDiferencia;
    }

    public void setMontoDiferencia(String montoDiferencia) {
        this.montoDiferencia = montoDiferencia;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }
}
