/*
 * Holds seven text fields for one message record, each with a getter and setter that pass the
 * value through unchanged. No constructor sets them, so all read as null until filled.
 */
package com.pelmetec.classu.Model;

public class ChatMensaje {
    private String notrem;
    private String notfpr;
    private String notdsc;
    private String codigo;
    /**
     * As with estado_curso elsewhere, the underscore stays in getNombre_archivo, which makes the
     * bean property nombre_archivo.
     */
    private String nombre_archivo;
    private String ruta;
    /**
     * remitente and notrem are stored separately, and setting one never fills the other.
     */
    private String remitente;

    public String getRemitente() {
        return remitente;
    }

    public void setRemitente(String remitente) {
        this.remitente = remitente;
    }

    public String getNotrem() {
        return notrem;
    }

    public void setNotrem(String notrem) {
        this.notrem = notrem;
    }

    public String getNotfpr() {
        return notfpr;
    }

    public void setNotfpr(String notfpr) {
        this.notfpr = notfpr;
    }

    public String getNotdsc() {
        return notdsc;
    }

    public void setNotdsc(String notdsc) {
        this.notdsc = notdsc;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre_archivo() {
        return nombre_archivo;
    }

    public void setNombre_archivo(String nombre_archivo) {
        this.nombre_archivo = nombre_archivo;
    }

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }
}
