/*
 * Holds ten independent text fields behind plain getters and setters, with no constructor, no
 * checks and no derived values. Each field reads as null until its setter runs, and a setter
 * stores exactly the reference it is given, null included.
 */
package com.pelmetec.classu.Model;

public class Asignatura {

    private String curcod;//codigo de curso,
    /**
     * Credits stay as a String, so anyone adding them up must parse the text first. A blank or
     * non-numeric value is accepted here without complaint.
     */
    private String curcre;//creditos,
    private String curdsc;//curso,
    private String curper;
    private String grpano;
    private String grpnta;
    private String grpntl;
    private String grpper;
    /**
     * grpstn and stn are separate fields, so setting one leaves the other unchanged.
     */
    private String grpstn;
    private String stn;

    public String getCurcod() {
        return curcod;
    }

    public void setCurcod(String curcod) {
        this.curcod = curcod;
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

    public String getGrpper() {
        return grpper;
    }

    public void setGrpper(String grpper) {
        this.grpper = grpper;
    }

    public String getCurper() {
        return curper;
    }

    public void setCurper(String curper) {
        this.curper = curper;
    }

    public String getGrpano() {
        return grpano;
    }

    public void setGrpano(String grpano) {
        this.grpano = grpano;
    }

    public String getGrpnta() {
        return grpnta;
    }

    public void setGrpnta(String grpnta) {
        this.grpnta = grpnta;
    }

    public String getGrpntl() {
        return grpntl;
    }

    public void setGrpntl(String grpntl) {
        this.grpntl = grpntl;
    }

    public String getGrpstn() {
        return grpstn;
    }

    public void setGrpstn(String grpstn) {
        this.grpstn = grpstn;
    }

    public String getStn() {
        return stn;
    }

    public void setStn(String stn) {
        this.stn = stn;
    }
}
