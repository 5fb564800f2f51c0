/*
 * Carries four strings (cif, compania, sucursal and sts) with plain getters and setters and no
 * checks. compania and sucursal have the same String type as the same-named fields of Cif, so a
 * caller can copy them across one by one; each stays null until set.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for ObtieneCantidadNotificaciones.
 */
public class NotificacionesParametros implements Serializable {

    private String cif;
    private String compania;
    private String sucursal;
    private String sts;

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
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

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }
}
