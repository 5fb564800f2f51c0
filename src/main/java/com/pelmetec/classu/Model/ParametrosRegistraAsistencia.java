/*
 * Holds seven string parameters for recording attendance, each behind a plain getter and setter.
 * Every field starts as null, and values are stored exactly as set.
 */
package com.pelmetec.classu.Model;

public class ParametrosRegistraAsistencia {


    /**
     * The value is stored as text, so this class neither parses it as a number nor checks its
     * range; any conversion has to happen where it is read.
     */
    private String distanciapromedio;
    private String tipo;
    private String idu;
    private String oferta;
    private String acceso;
    private String horario;
    private String estado;


    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getAcceso() {
        return acceso;
    }

    public void setAcceso(String acceso) {
        this.acceso = acceso;
    }

    public String getOferta() {
        return oferta;
    }

    public void setOferta(String oferta) {
        this.oferta = oferta;
    }

    public String getIdu() {
        return idu;
    }

    public void setIdu(String idu) {
        this.idu = idu;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDistanciapromedio() {
        return distanciapromedio;
    }

    /**
     * Any string, including an empty or non-numeric one, is kept unchanged.
     */
    public void setDistanciapromedio(String distanciapromedio) {
        this.distanciapromedio = distanciapromedio;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
