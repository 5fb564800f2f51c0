/*
 * Holds eighteen text values of one record behind getter and setter pairs, with no constructor,
 * validation or computed state. The accessors are declared in a different order from the field
 * list, starting with nombre and cif, so find a member by name rather than by position. Every
 * value is a String, and any unset one reads back as null.
 */
package com.pelmetec.classu.Model;

public class NotaRubroCalificador {
    /**
     * Some names, such as nombre_rubro and grpstn, have underscores or a prefix other than rub or
     * rbr. Their accessors copy the names exactly, for example getNombre_rubro.
     */
    private String rubuni, rubunr, cif, secuencia, rubnta, rubrvp, rubfpr, rubung, rbrsts, nombre,
            rbrdes, rbrmei, rbrmai, rbrfor, nombre_rubro, rbrdsc, idu, grpstn;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getRubuni() {
        return rubuni;
    }

    public void setRubuni(String rubuni) {
        this.rubuni = rubuni;
    }

    public String getRubunr() {
        return rubunr;
    }

    public void setRubunr(String rubunr) {
        this.rubunr = rubunr;
    }

    public String getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(String secuencia) {
        this.secuencia = secuencia;
    }

    public String getRubnta() {
        return rubnta;
    }

    public void setRubnta(String rubnta) {
        this.rubnta = rubnta;
    }

    public String getRubrvp() {
        return rubrvp;
    }

    public void setRubrvp(String rubrvp) {
        this.rubrvp = rubrvp;
    }

    public String getRubfpr() {
        return rubfpr;
    }

    public void setRubfpr(String rubfpr) {
        this.rubfpr = rubfpr;
    }

    public String getRubung() {
        return rubung;
    }

    public void setRubung(String rubung) {
        this.rubung = rubung;
    }

    public String getRbrsts() {
        return rbrsts;
    }

    public void setRbrsts(String rbrsts) {
        this.rbrsts = rbrsts;
    }

    public String getRbrdes() {
        return rbrdes;
    }

    public void setRbrdes(String rbrdes) {
        this.rbrdes = rbrdes;
    }

    public String getRbrmei() {
        return rbrmei;
    }

    public void setRbrmei(String rbrmei) {
        this.rbrmei = rbrmei;
    }

    public String getRbrmai() {
        return rbrmai;
    }

    public void setRbrmai(String rbrmai) {
        this.rbrmai = rbrmai;
    }

    public String getRbrfor() {
        return rbrfor;
    }

    public void setRbrfor(String rbrfor) {
        this.rbrfor = rbrfor;
    }

    public String getNombre_rubro() {
        return nombre_rubro;
    }

    public void setNombre_rubro(String nombre_rubro) {
        this.nombre_rubro = nombre_rubro;
    }

    public String getRbrdsc() {
        return rbrdsc;
    }

    public void setRbrdsc(String rbrdsc) {
        this.rbrdsc = rbrdsc;
    }

    public String getIdu() {
        return idu;
    }

    public void setIdu(String idu) {
        this.idu = idu;
    }

    /**
     * This grpstn field is independent of the field with the same name in HistorialCurso, so
     * copying values between the two classes is up to callers.
     */
    public String getGrpstn() {
        return grpstn;
    }

    public void setGrpstn(String grpstn) {
        this.grpstn = grpstn;
    }
}
