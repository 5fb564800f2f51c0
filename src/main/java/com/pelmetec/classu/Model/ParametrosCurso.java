/*
 * Carries six String values through getters and setters, with no constructor or checks, so every
 * field starts null.
 */
package com.pelmetec.classu.Model;

public class ParametrosCurso {
    private String bnk;
    private String sucursal;
    private String cif;
    /**
     * curso and tipo are independent text fields. Nothing here requires one of them when the other
     * is set, and grpuni is not checked against either.
     */
    private String curso;
    private String tipo;
    private String grpuni;

    public String getGrpuni() {
        return grpuni;
    }

    public void setGrpuni(String grpuni) {
        this.grpuni = grpuni;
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

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getCurso() {
        return curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
