/*
 * Holds ten text fields with plain accessors and no constructor. Each starts as null and stores
 * any string it is handed, with no link between fields.
 */
package com.pelmetec.classu.Model;

public class CursosPlan {

    private String curdsc;
    /**
     * Credits are text here, as in Asignatura and Bloque, so totals need parsing first.
     */
    private String curcre;
    private String placur;
    private String plaper;
    /**
     * plaopt, plaogp and plaobl are separate strings, and nothing makes them exclusive or requires
     * any one of them to be set.
     */
    private String plaopt;
    private String plaogp;
    private String plaobl;
    /**
     * requisito, matriculado and oferta are Strings rather than booleans, so a check must compare
     * the exact text. An unset field is null, which must be handled before calling equals on it.
     */
    private String requisito;
    private String matriculado;
    private String oferta;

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

    public String getPlacur() {
        return placur;
    }

    public void setPlacur(String placur) {
        this.placur = placur;
    }

    public String getPlaper() {
        return plaper;
    }

    public void setPlaper(String plaper) {
        this.plaper = plaper;
    }

    public String getPlaopt() {
        return plaopt;
    }

    public void setPlaopt(String plaopt) {
        this.plaopt = plaopt;
    }

    public String getPlaogp() {
        return plaogp;
    }

    public void setPlaogp(String plaogp) {
        this.plaogp = plaogp;
    }

    public String getPlaobl() {
        return plaobl;
    }

    public void setPlaobl(String plaobl) {
        this.plaobl = plaobl;
    }

    public String getRequisito() {
        return requisito;
    }

    public void setRequisito(String requisito) {
        this.requisito = requisito;
    }

    public String getMatriculado() {
        return matriculado;
    }

    public void setMatriculado(String matriculado) {
        this.matriculado = matriculado;
    }

    public String getOferta() {
        return oferta;
    }

    public void setOferta(String oferta) {
        this.oferta = oferta;
    }
}
