/*
 * Carries fifteen String values through getters and setters, with no constructor, so each field is
 * null until set and is returned exactly as stored.
 */
package com.pelmetec.classu.Model;

public class ParametrosGestiones {
    private String bnk;
    private String sucursal;
    private String cif;
    private String ano;
    private String nivel;
    private String periodo;
    /**
     * The ges-prefixed fields are independent text. Nothing here checks that gesnum, gestip,
     * gessts, gescod, gescog and gescou agree with each other or with caso.
     */
    private String gesnum;
    private String gestip;
    private String gessts;
    private String caso;
    /**
     * tracmd and trareg are likewise plain text with no format rule in this class.
     */
    private String tracmd;
    private String trareg;
    private String gescod;
    private String gescog;
    private String gescou;

    /**
     * The accessors are grouped differently from the field list, with bnk, cif and sucursal last;
     * member order does not affect behaviour.
     */
    public String getGesnum() {
        return gesnum;
    }

    public void setGesnum(String gesnum) {
        this.gesnum = gesnum;
    }

    public String getGestip() {
        return gestip;
    }

    public void setGestip(String gestip) {
        this.gestip = gestip;
    }

    public String getGessts() {
        return gessts;
    }

    public void setGessts(String gessts) {
        this.gessts = gessts;
    }

    public String getGescod() {
        return gescod;
    }

    public void setGescod(String gescod) {
        this.gescod = gescod;
    }

    public String getGescog() {
        return gescog;
    }

    public void setGescog(String gescog) {
        this.gescog = gescog;
    }

    public String getGescou() {
        return gescou;
    }

    public void setGescou(String gescou) {
        this.gescou = gescou;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getCaso() {
        return caso;
    }

    public void setCaso(String caso) {
        this.caso = caso;
    }

    public String getTracmd() {
        return tracmd;
    }

    public void setTracmd(String tracmd) {
        this.tracmd = tracmd;
    }

    public String getTrareg() {
        return trareg;
    }

    public void setTrareg(String trareg) {
        this.trareg = trareg;
    }

    public String getBnk() {
        return bnk;
    }

    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }
}
