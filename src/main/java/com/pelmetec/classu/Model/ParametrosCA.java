/*
 * Groups five String values and offers two ways to build them, a positional constructor and a
 * no-argument one, with setters for later changes.
 */
package com.pelmetec.classu.Model;

public class ParametrosCA {
    private String bnk;
    private String usr;
    private String sede;
    private String edificio;
    private String piso;

    public String getBnk() {
        return bnk;
    }

    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getSede() {
        return sede;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }

    public String getEdificio() {
        return edificio;
    }

    public void setEdificio(String edificio) {
        this.edificio = edificio;
    }

    public String getPiso() {
        return piso;
    }

    public void setPiso(String piso) {
        this.piso = piso;
    }

    /**
     * Arguments are stored in the order bnk, usr, sede, edificio, piso with no checks. All five
     * are Strings, so swapping two arguments still compiles and silently stores them in the wrong
     * fields; a null argument stays null.
     */
    public ParametrosCA(String bnk, String usr, String sede, String edificio, String piso) {
        this.bnk = bnk;
        this.usr = usr;
        this.sede = sede;
        this.edificio = edificio;
        this.piso = piso;
    }
    /**
     * Unlike the other constructor, this one sets every field to the empty string, so getters
     * return "" rather than null until a setter changes them.
     */
    public ParametrosCA() {
        bnk ="";
        usr ="";
        sede ="";
        edificio ="";
        piso ="";

    }
}
