/*
 * Holds notification query parameters: seven string fields and one int field, each behind a plain
 * getter and setter. The class does no validation, and its accessors just store and return values.
 */
package com.pelmetec.classu.Model;

public class ParametrosNotificaciones {


    private String notuni;
    private String cif;
    private String sucursal;
    private String tipo;
    private String compania;
    /**
     * This is the only primitive field, so an unset bloque reads as 0, while every unset String
     * field reads as null.
     */
    private int bloque;
    private String bnk;
    private String sts;


    public String getNotuni() {
        return notuni;
    }

    public void setNotuni(String notuni) {
        this.notuni = notuni;
    }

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

    public String getCompania() {
        return compania;
    }

    public void setCompania(String compania) {
        this.compania = compania;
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

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public int getBloque() {
        return bloque;
    }

    /**
     * Any int is stored as given, including zero and negative values; no range is enforced.
     */
    public void setBloque(int bloque) {
        this.bloque = bloque;
    }
}
