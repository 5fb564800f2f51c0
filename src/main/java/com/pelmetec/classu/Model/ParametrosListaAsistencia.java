/*
 * Holds eight String values for one request, set and read through plain accessors with no checks.
 * Each is null until set, and any text is kept exactly as given.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for ObtieneListaAsistencia.
 */
public class ParametrosListaAsistencia implements Serializable {

    private String usr;
    private String bnk;
    private String instalacion;
    private String edificio;
    private String horario;
    private String jornada;
    /**
     * tipo accepts any String; nothing here limits it to a fixed set of codes.
     */
    private String tipo;
    /**
     * fecha is a String, not a Date. No date format is applied or checked here, so the caller must
     * supply it in whatever text form the reader expects.
     */
    private String fecha;

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getBnk() {
        return bnk;
    }

    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getInstalacion() {
        return instalacion;
    }

    public void setInstalacion(String instalacion) {
        this.instalacion = instalacion;
    }

    public String getEdificio() {
        return edificio;
    }

    public void setEdificio(String edificio) {
        this.edificio = edificio;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getJornada() {
        return jornada;
    }

    public void setJornada(String jornada) {
        this.jornada = jornada;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
