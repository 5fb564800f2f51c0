/*
 * Carries eighteen String values, each with a getter and a setter, and no constructor, so every
 * field is null until set. Nothing is validated, trimmed or derived, and no field is filled from
 * another.
 */
package com.pelmetec.classu.Model;

public class ParametrosGeneral {
    private String bnk;
    private String sucursal;
    private String cif;
    private String idu;
    private String nivel;
    private String plan;
    /**
     * ano and mes are text, so "3" and "03" are different values here; nothing pads or normalizes
     * them.
     */
    private String ano;
    private String mes;
    private String periodo;
    /**
     * tipo_periodo and tipoPeriodo, declared further down, are distinct fields with distinct
     * accessors, getTipo_periodo and getTipoPeriodo. A value set through one is not visible
     * through the other, so callers must use the same pair on both sides.
     */
    private String tipo_periodo;
    /**
     * tipo and tipoCurso are likewise separate, as are periodo and sub_periodo; none of them is
     * copied into another.
     */
    private String tipo;
    private String curso;
    private String sub_periodo;
    private String grupo;
    /**
     * grpstn and device are free text like the rest, and no allowed values are defined for them
     * here.
     */
    private String grpstn;
    private String device;
    private String tipoPeriodo;
    private String tipoCurso;

    public String getIdu() {
        return idu;
    }

    public void setIdu(String idu) {
        this.idu = idu;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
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

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getTipo_periodo() {
        return tipo_periodo;
    }

    public void setTipo_periodo(String tipo_periodo) {
        this.tipo_periodo = tipo_periodo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCurso() {
        return curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    public String getSub_periodo() {
        return sub_periodo;
    }

    public void setSub_periodo(String sub_periodo) {
        this.sub_periodo = sub_periodo;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getGrpstn() {
        return grpstn;
    }

    public void setGrpstn(String grpstn) {
        this.grpstn = grpstn;
    }

    public String getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(String tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

    public String getTipoCurso() {
        return tipoCurso;
    }

    public void setTipoCurso(String tipoCurso) {
        this.tipoCurso = tipoCurso;
    }
}
