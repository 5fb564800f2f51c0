/*
 * Holds the twelve string fields sent when a notification is created or answered, each with a
 * plain getter and setter. Nothing is validated or converted, so receptores and archivo are single
 * strings whose format the caller decides, and any field left unset stays null.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for creating or answering a notification.
 */
public class ParametrosChat implements Serializable {

    /**
     * notificacion, asunto and descripcion are independent fields, so which of them must be filled
     * for a new notification and which for an answer is up to the caller.
     */
    private String notificacion;
    private String remitente;
    private String tipo;
    private String asunto;
    private String descripcion;
    private String curso;
    private String nivel;
    private String receptores;
    private String archivo;
    private String nombre;
    /**
     * compania and sucursal are plain strings like the same-named fields of Cif and
     * NotificacionesParametros, so values can be copied across without conversion.
     */
    private String compania;
    private String sucursal;

    public String getNotificacion() {
        return notificacion;
    }

    public void setNotificacion(String notificacion) {
        this.notificacion = notificacion;
    }

    public String getRemitente() {
        return remitente;
    }

    public void setRemitente(String remitente) {
        this.remitente = remitente;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getAsunto() {
        return asunto;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCurso() {
        return curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getReceptores() {
        return receptores;
    }

    public void setReceptores(String receptores) {
        this.receptores = receptores;
    }

    public String getArchivo() {
        return archivo;
    }

    public void setArchivo(String archivo) {
        this.archivo = archivo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCompania() {
        return compania;
    }

    public void setCompania(String compania) {
        this.compania = compania;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }
}
