/*
 * Holds fifteen String values with a getter and setter each and no constructor, so all start null
 * and are filled one setter at a time; nothing is checked or derived.
 */
package com.pelmetec.classu.Model;

public class ParametrosCalificador {
    private String bnk;
    private String sucursal;
    private String cif;
    private String periodo;
    /**
     * ano is stored as text, so "2024" and " 2024" would be different values here; nothing trims
     * or parses it.
     */
    private String ano;
    private String tipo;
    private String curso;
    private String nivel;
    /**
     * tipoperiodo and tipo_periodo on the next line are two separate fields with separate
     * accessors. Setting one leaves the other unchanged, so a caller that only calls
     * setTipoperiodo will read null from getTipo_periodo.
     */
    private String tipoperiodo;
    private String tipo_periodo;
    private String sub_periodo;
    private String grupo;
    /**
     * hrauni, rubuni and rubnta are plain text like every other field here; nothing checks their
     * format or ties them to curso or grupo.
     */
    private String hrauni;
    private String rubuni;
    private String rubnta;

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

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getTipoperiodo() {
        return tipoperiodo;
    }

    public void setTipoperiodo(String tipoperiodo) {
        this.tipoperiodo = tipoperiodo;
    }

    public String getTipo_periodo() {
        return tipo_periodo;
    }

    public void setTipo_periodo(String tipo_periodo) {
        this.tipo_periodo = tipo_periodo;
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

    public String getHrauni() {
        return hrauni;
    }

    public void setHrauni(String hrauni) {
        this.hrauni = hrauni;
    }

    public String getRubuni() {
        return rubuni;
    }

    public void setRubuni(String rubuni) {
        this.rubuni = rubuni;
    }

    public String getRubnta() {
        return rubnta;
    }

    public void setRubnta(String rubnta) {
        this.rubnta = rubnta;
    }
}
