/*
 * Holds twenty-five string parameters, each behind a plain getter and setter, with no other logic.
 * Every field starts as null, and each setter stores its argument as given, with no trimming,
 * parsing or format check. A caller must therefore fill every value it needs before passing the
 * object on, because an unset field simply reads back as null. The accessors follow the get/set
 * naming pattern, so each property name comes from its accessor pair rather than from its position
 * in the class.
 */
package com.pelmetec.classu.Model;

public class ParametrosMatricula {

    /**
     * The ten fields in this first block and the fifteen after the blank line behave the same; the
     * split has no effect.
     */
    private String bnk;
    private String cif;
    private String carrera;
    private String periodo;
    private String tipoPeriodo;
    private String plan;
    private String planOptativo;
    private String curso;
    /**
     * The value is kept as text, not as a number, so whatever is set, including leading zeros or
     * non-digits, is returned exactly as stored.
     */
    private String ano;
    /**
     * The spelling vizualizaRequisito is also part of the property name exposed by its getter and
     * setter, so renaming the field or its accessors changes that name for any code that maps
     * properties by accessor.
     */
    private String vizualizaRequisito;

    private String sucursal;
    private String tipoOferta;
    private String subPeriodo;
    private String modulo;
    private String modoOferta;
    private String plaper;
    /**
     * curcod is a separate field from curso above; setting one never changes the other.
     */
    private String curcod;
    private String hrauni;
    private String plaogp;
    private String usuario;
    private String currelHra;
    /**
     * nivel is independent of nivelEstudiante, and plan is independent of planEstudiante; each
     * pair holds two distinct values.
     */
    private String nivel;
    private String sede;
    private String nivelEstudiante;
    private String planEstudiante;

    /**
     * Getters return the stored String itself, and since String is immutable, a caller cannot
     * change the held value through it.
     */
    public String getBnk() {
        return bnk;
    }

    /**
     * A null argument is accepted and stored, and the matching getter then returns null.
     */
    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getCarrera() {
        return carrera;
    }
    public void setCarrera(String carrera) {
        this.carrera = carrera;
    }

    /**
     * From here the accessors no longer follow the field declaration order, so find each pair by
     * name rather than by position.
     */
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

    public String getPlanOptativo() {
        return planOptativo;
    }
    public void setPlanOptativo(String planOptativo) {
        this.planOptativo = planOptativo;
    }

    public String getCurso() {
        return curso;
    }
    public void setCurso(String curso) {
        this.curso = curso;
    }

    public String getTipoPeriodo() {
        return tipoPeriodo;
    }
    public void setTipoPeriodo(String tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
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

    public String getVizualizaRequisito() {
        return vizualizaRequisito;
    }
    public void setVizualizaRequisito(String vizualizaRequisito) {
        this.vizualizaRequisito = vizualizaRequisito;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getTipoOferta() {
        return tipoOferta;
    }

    public void setTipoOferta(String tipoOferta) {
        this.tipoOferta = tipoOferta;
    }

    public String getSubPeriodo() {
        return subPeriodo;
    }

    public void setSubPeriodo(String subPeriodo) {
        this.subPeriodo = subPeriodo;
    }

    public String getModulo() {
        return modulo;
    }

    public void setModulo(String modulo) {
        this.modulo = modulo;
    }

    public String getModoOferta() {
        return modoOferta;
    }

    public void setModoOferta(String modoOferta) {
        this.modoOferta = modoOferta;
    }

    public String getPlaper() {
        return plaper;
    }

    public void setPlaper(String plaper) {
        this.plaper = plaper;
    }

    public String getCurcod() {
        return curcod;
    }

    public void setCurcod(String curcod) {
        this.curcod = curcod;
    }

    public String getHrauni() {
        return hrauni;
    }

    public void setHrauni(String hrauni) {
        this.hrauni = hrauni;
    }

    public String getPlaogp() {
        return plaogp;
    }

    public void setPlaogp(String plaogp) {
        this.plaogp = plaogp;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getCurrelHra() {
        return currelHra;
    }

    public void setCurrelHra(String currelHra) {
        this.currelHra = currelHra;
    }

    public String getSede() {
        return sede;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }

    public String getNivelEstudiante() {
        return nivelEstudiante;
    }

    public void setNivelEstudiante(String nivelEstudiante) {
        this.nivelEstudiante = nivelEstudiante;
    }

    public String getPlanEstudiante() {
        return planEstudiante;
    }

    public void setPlanEstudiante(String planEstudiante) {
        this.planEstudiante = planEstudiante;
    }
}
