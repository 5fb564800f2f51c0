/*
 * Holds one notification entry as nine strings with plain getters and setters: sender, recipients,
 * subject, date, status, and an attachment name with its ruta. No value is parsed, so fecha stays
 * text and receptores holds whatever single string was given, not a list.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * One notification of the inbox or outbox list.
 */
public class Mensaje implements Serializable {

    private String uni;
    private String asunto;
    private String fecha;
    private String status;
    private String remitente;
    /**
     * remitente and nombre_remitente are set separately, so nothing keeps the name in step with
     * the sender value.
     */
    private String nombre_remitente;
    private String receptores;
    /**
     * nombre_archivo and ruta are both null when never set, and neither setter checks that the
     * other is present.
     */
    private String nombre_archivo;
    private String ruta;

    public String getUni() {
        return uni;
    }

    public void setUni(String uni) {
        this.uni = uni;
    }

    public String getAsunto() {
        return asunto;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemitente() {
        return remitente;
    }

    public void setRemitente(String remitente) {
        this.remitente = remitente;
    }

    public String getNombre_remitente() {
        return nombre_remitente;
    }

    public void setNombre_remitente(String nombre_remitente) {
        this.nombre_remitente = nombre_remitente;
    }

    public String getReceptores() {
        return receptores;
    }

    public void setReceptores(String receptores) {
        this.receptores = receptores;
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
