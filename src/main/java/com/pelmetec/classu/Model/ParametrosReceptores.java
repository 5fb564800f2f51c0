/*
 * Holds four String values set and read through plain accessors; none is validated, so each stays
 * null until its setter runs.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for ObtieneListaReceptores.
 */
public class ParametrosReceptores implements Serializable {

    private String cif;
    /**
     * tipo is free text here; no fixed set of values is enforced.
     */
    private String tipo;
    private String bnk;
    private String sucursal;

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getBnk() {
        return bnk;
    }

    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }
}
