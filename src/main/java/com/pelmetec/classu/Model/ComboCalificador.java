/*
 * Holds twelve text fields with plain accessors: four general ones (codigo, descripcion,
 * secuencia, grupo) and eight that share the hra prefix. There is no constructor and no
 * validation. Each field is null until set and keeps whatever string its setter gets, null
 * included.
 */
package com.pelmetec.classu.Model;

public class ComboCalificador {

    private String codigo;
    private String descripcion;
    /**
     * secuencia is a String, so ordering by it compares text. For example, "10" comes before "9"
     * unless the caller parses the values or pads them to equal width.
     */
    private String secuencia;
    /**
     * grupo is a single string, not a reference to any other object.
     */
    private String grupo;
    private String hrauni;
    /**
     * hraini and hrafin are independent strings, and nothing checks that one precedes the other or
     * that either follows any format.
     */
    private String hraini;
    private String hrafin;
    private String hraaul;
    private String hrarel;
    private String hraper;
    private String hraano;
    private String hraniv;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(String secuencia) {
        this.secuencia = secuencia;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getHrauni() {
        return hrauni;
    }

    public void setHrauni(String hrauni) {
        this.hrauni = hrauni;
    }

    public String getHraini() {
        return hraini;
    }

    public void setHraini(String hraini) {
        this.hraini = hraini;
    }

    public String getHrafin() {
        return hrafin;
    }

    public void setHrafin(String hrafin) {
        this.hrafin = hrafin;
    }

    public String getHraaul() {
        return hraaul;
    }

    public void setHraaul(String hraaul) {
        this.hraaul = hraaul;
    }

    public String getHrarel() {
        return hrarel;
    }

    public void setHrarel(String hrarel) {
        this.hrarel = hrarel;
    }

    public String getHraper() {
        return hraper;
    }

    public void setHraper(String hraper) {
        this.hraper = hraper;
    }

    public String getHraano() {
        return hraano;
    }

    public void setHraano(String hraano) {
        this.hraano = hraano;
    }

    public String getHraniv() {
        return hraniv;
    }

    public void setHraniv(String hraniv) {
        this.hraniv = hraniv;
    }
}
