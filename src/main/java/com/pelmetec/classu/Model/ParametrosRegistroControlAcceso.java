/*
 * Holds seven String values for one request, set and read through plain accessors with no checks,
 * so each stays null until set.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for RegistroControlAcceso.
 */
public class ParametrosRegistroControlAcceso implements Serializable {

    /**
     * idu, compania, sucursal and tipo share names with Cif fields filled by Utils.getDatosCif.
     * Cif keeps tipo as an array of profiles, while here it is a single String.
     */
    private String idu;
    private String compania;
    private String sucursal;
    private String tipo;
    private String acceso;
    /**
     * latitud and longitud are Strings, not numbers; nothing here parses or range-checks them.
     */
    private String latitud;
    private String longitud;

    public String getIdu() {
        return idu;
    }

    public void setIdu(String idu) {
        this.idu = idu;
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

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getAcceso() {
        return acceso;
    }

    public void setAcceso(String acceso) {
        this.acceso = acceso;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }
}
