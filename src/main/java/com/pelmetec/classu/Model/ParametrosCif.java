/*
 * Carries nine strings, among them cif, carrera, plan and sede, with plain accessors. Since one
 * shape serves different requests, a caller may fill only some fields and leave the rest null;
 * nothing here checks which are set.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body shared by the configuration and attendance services.
 */
public class ParametrosCif implements Serializable {

    private String cif;
    private String bnk;
    private String carrera;
    private String plan;
    private String sede;
    /**
     * suc and sucweb are separate fields, and setting one leaves the other untouched, so each must
     * be filled on its own.
     */
    private String sucweb;
    private String usr;
    private String suc;
    private String tip;

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getBnk() {
        return bnk;
    }

    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getCarrera() {
        return carrera;
    }

    public void setCarrera(String carrera) {
        this.carrera = carrera;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getSede() {
        return sede;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }

    public String getSucweb() {
        return sucweb;
    }

    public void setSucweb(String sucweb) {
        this.sucweb = sucweb;
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getSuc() {
        return suc;
    }

    public void setSuc(String suc) {
        this.suc = suc;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
