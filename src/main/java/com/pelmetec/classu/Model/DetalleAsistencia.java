/*
 * Holds nine text fields behind plain getters and setters: seven with the cae prefix, plus clinam
 * and curdsc. With no constructor, each starts as null and keeps exactly what is set.
 */
package com.pelmetec.classu.Model;

public class DetalleAsistencia {

    private String caecom;
    private String caecun;
    private String caecur;
    /**
     * caefpr is a String, so sorting records by it orders them character by character rather than
     * by any parsed value.
     */
    private String caefpr;
    private String caekey;
    private String caeniv;
    /**
     * caetip accepts any string, and no allowed values are enforced here.
     */
    private String caetip;
    private String clinam;
    private String curdsc;

    /**
     * The accessors are listed in a different order from the fields, which has no effect on
     * behaviour.
     */
    public String getClinam() {
        return clinam;
    }

    public void setClinam(String clinam) {
        this.clinam = clinam;
    }

    public String getCaecun() {
        return caecun;
    }

    public void setCaecun(String caecun) {
        this.caecun = caecun;
    }

    public String getCaecur() {
        return caecur;
    }

    public void setCaecur(String caecur) {
        this.caecur = caecur;
    }

    public String getCaetip() {
        return caetip;
    }

    public void setCaetip(String caetip) {
        this.caetip = caetip;
    }

    public String getCaefpr() {
        return caefpr;
    }

    public void setCaefpr(String caefpr) {
        this.caefpr = caefpr;
    }

    public String getCaecom() {
        return caecom;
    }

    public void setCaecom(String caecom) {
        this.caecom = caecom;
    }

    public String getCaeniv() {
        return caeniv;
    }

    public void setCaeniv(String caeniv) {
        this.caeniv = caeniv;
    }

    public String getCaekey() {
        return caekey;
    }

    public void setCaekey(String caekey) {
        this.caekey = caekey;
    }

    public String getCurdsc() {
        return curdsc;
    }

    public void setCurdsc(String curdsc) {
        this.curdsc = curdsc;
    }
}
