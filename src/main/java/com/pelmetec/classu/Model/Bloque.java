/*
 * Carries twenty-three text values, each behind a getter and setter that store and return the
 * value unchanged. No constructor is declared, so every field starts as null, and nothing ties one
 * field to another. For example, grpdia, grpini and grpfin are set one by one and never checked
 * against each other. Several names, such as grpper, grpano, curdsc, curcre, grpstn and curper,
 * match fields in Asignatura.
 */
package com.pelmetec.classu.Model;

public class Bloque {
    private String grpspe;//ESCUELA
    private String grpper;//PERIODO
    private String grpano;//AÑO
    private String grpniv;//NIVEL
    private String grppla;//PLA
    private String grpcur;//CODIGO DEL CURSO
    private String curdsc;//DESCRIPCION CURSO
    /**
     * Credit stays text here, not a number, and parsing is left to whoever reads it.
     */
    private String curcre;//CREDITO
    private String grpdia;//DIA
    /**
     * Start and end values are plain strings with no format rule, so an end earlier than the start
     * is stored as is. Comparing them as text only works if both use the same zero-padded layout,
     * since "9:00" sorts after "10:00" as a string.
     */
    private String grpini;//DESDE
    private String grpfin;// HASTA
    private String grpcod;//CODIGO DE GRUPO
    private String grpref;// REFERENCIA DE GRUPO
    /**
     * grpkey carries no label, and the same field name appears in Curso.
     */
    private String grpkey;
    private String grpstn;// STN
    private String grpsuc;// SUCURSAL
    /**
     * Although the label reads like a yes/no flag, the field accepts any string and is null until
     * set, so readers must compare against the exact text they expect.
     */
    private String cambiado;//CAMBIADO
    private String sucdsc;//SEDE
    /**
     * Retiro is likewise free text, and no value is checked or normalised.
     */
    private String retiro;// RETIRO
    private String curper;// PERSONA PROFESOR CURSO
    private String mensaje;// MENSAJE
    private String currel;//CURRICULUM
    private String grpunh;// UNH

    public String getGrpspe() {
        return grpspe;
    }

    public void setGrpspe(String grpspe) {
        this.grpspe = grpspe;
    }

    public String getGrpper() {
        return grpper;
    }

    public void setGrpper(String grpper) {
        this.grpper = grpper;
    }

    public String getGrpano() {
        return grpano;
    }

    public void setGrpano(String grpano) {
        this.grpano = grpano;
    }

    public String getGrpniv() {
        return grpniv;
    }

    public void setGrpniv(String grpniv) {
        this.grpniv = grpniv;
    }

    public String getGrppla() {
        return grppla;
    }

    public void setGrppla(String grppla) {
        this.grppla = grppla;
    }

    public String getGrpcur() {
        return grpcur;
    }

    public void setGrpcur(String grpcur) {
        this.grpcur = grpcur;
    }

    public String getCurdsc() {
        return curdsc;
    }

    public void setCurdsc(String curdsc) {
        this.curdsc = curdsc;
    }

    public String getCurcre() {
        return curcre;
    }

    public void setCurcre(String curcre) {
        this.curcre = curcre;
    }

    public String getGrpdia() {
        return grpdia;
    }

    public void setGrpdia(String grpdia) {
        this.grpdia = grpdia;
    }

    public String getGrpini() {
        return grpini;
    }

    public void setGrpini(String grpini) {
        this.grpini = grpini;
    }

    public String getGrpfin() {
        return grpfin;
    }

    public void setGrpfin(String grpfin) {
        this.grpfin = grpfin;
    }

    public String getGrpcod() {
        return grpcod;
    }

    public void setGrpcod(String grpcod) {
        this.grpcod = grpcod;
    }

    public String getGrpref() {
        return grpref;
    }

    public void setGrpref(String grpref) {
        this.grpref = grpref;
    }

    public String getGrpkey() {
        return grpkey;
    }

    public void setGrpkey(String grpkey) {
        this.grpkey = grpkey;
    }

    public String getGrpstn() {
        return grpstn;
    }

    public void setGrpstn(String grpstn) {
        this.grpstn = grpstn;
    }

    public String getGrpsuc() {
        return grpsuc;
    }

    public void setGrpsuc(String grpsuc) {
        this.grpsuc = grpsuc;
    }

    public String getCambiado() {
        return cambiado;
    }

    public void setCambiado(String cambiado) {
        this.cambiado = cambiado;
    }

    public String getSucdsc() {
        return sucdsc;
    }

    public void setSucdsc(String sucdsc) {
        this.sucdsc = sucdsc;
    }

    public String getRetiro() {
        return retiro;
    }

    public void setRetiro(String retiro) {
        this.retiro = retiro;
    }

    public String getCurper() {
        return curper;
    }

    public void setCurper(String curper) {
        this.curper = curper;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getCurrel() {
        return currel;
    }

    public void setCurrel(String currel) {
        this.currel = currel;
    }

    public String getGrpunh() {
        return grpunh;
    }

    public void setGrpunh(String grpunh) {
        this.grpunh = grpunh;
    }
}
