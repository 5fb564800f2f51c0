/*
 * Holds sixteen text values of one record behind getter and setter pairs and does nothing beyond
 * storing and returning them. The implicit no-argument constructor leaves all fields null. Nothing
 * is computed from the fields here, so every conversion or check is left to the code that reads
 * the object.
 */
package com.pelmetec.classu.Model;

public class HistorialCurso {
    /**
     * Every field is a String, so no value has a type-level guard, and an unset field reads back
     * as null rather than as empty text.
     */
    private String grpcur, grpano, grpper, grpnta, grpstn, grpnte, grpsen, grpntl, grpres,
            profesor, grpdia, grpini, grpfin, grpcod, grpsuc, sede;

    public String getGrpcur() {
        return grpcur;
    }

    public void setGrpcur(String grpcur) {
        this.grpcur = grpcur;
    }

    public String getGrpano() {
        return grpano;
    }

    public void setGrpano(String grpano) {
        this.grpano = grpano;
    }

    public String getGrpper() {
        return grpper;
    }

    public void setGrpper(String grpper) {
        this.grpper = grpper;
    }

    public String getGrpnta() {
        return grpnta;
    }

    public void setGrpnta(String grpnta) {
        this.grpnta = grpnta;
    }

    public String getGrpstn() {
        return grpstn;
    }

    public void setGrpstn(String grpstn) {
        this.grpstn = grpstn;
    }

    public String getGrpnte() {
        return grpnte;
    }

    public void setGrpnte(String grpnte) {
        this.grpnte = grpnte;
    }

    public String getGrpsen() {
        return grpsen;
    }

    public void setGrpsen(String grpsen) {
        this.grpsen = grpsen;
    }

    public String getGrpntl() {
        return grpntl;
    }

    public void setGrpntl(String grpntl) {
        this.grpntl = grpntl;
    }

    public String getGrpres() {
        return grpres;
    }

    public void setGrpres(String grpres) {
        this.grpres = grpres;
    }

    /**
     * profesor and sede do not carry the grp prefix of the other fields but are accessed the same
     * way, and their accessor names follow the field names exactly.
     */
    public String getProfesor() {
        return profesor;
    }

    public void setProfesor(String profesor) {
        this.profesor = profesor;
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

    public String getGrpsuc() {
        return grpsuc;
    }

    public void setGrpsuc(String grpsuc) {
        this.grpsuc = grpsuc;
    }

    public String getSede() {
        return sede;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }
}
