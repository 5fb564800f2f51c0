/*
 * Holds one record as 28 mutable String fields, each with a getter and a setter, and no other
 * behaviour. No constructor is declared, so the implicit no-argument one leaves every field null.
 * Callers fill the object through setters and read it back through getters, with nothing parsed,
 * validated or derived in between. No equals or hashCode is defined, so two instances holding the
 * same text are equal only when they are the same object.
 */
package com.pelmetec.classu.Model;

public class OfertaCurso {
    /**
     * Every field starts null and stays null until its setter runs. Values made of digits are
     * still text, so string comparison orders them character by character: "10".compareTo("9") is
     * negative, which places "10" before "9" unless the reader parses first.
     */
    private String hramot;
    private String hraniv;
    private String hrasuc;
    private String hraini;
    private String hrafin;
    private String hradia;
    private String hraspe;
    private String hrarel;
    private String hraaul;
    private String hrakey;
    private String hravir;
    private String hrasts;
    private String hrares;
    private String curdsc;
    private String profesor;
    private String sucdsc;
    /**
     * The seven weekday fields are stored independently of each other and of every other field;
     * nothing in this class keeps them consistent or requires any of them to be set.
     */
    private String lunes;
    private String martes;
    private String miercoles;
    private String jueves;
    private String viernes;
    private String sabado;
    private String domingo;
    /**
     * disponible, grpsts and estadoasig are free text like the rest; this class defines no allowed
     * values for them.
     */
    private String disponible;
    private String hrauni;
    private String grpsts;
    private String estadoasig;
    private String hratip;

    public String getHramot() {
        return hramot;
    }

    /**
     * Each setter assigns the argument directly, with no trim or null check, so passing null
     * clears the field. A later call simply overwrites the earlier value; the same holds for every
     * setter below.
     */
    public void setHramot(String hramot) {
        this.hramot = hramot;
    }

    public String getCurdsc() {
        return curdsc;
    }

    public void setCurdsc(String curdsc) {
        this.curdsc = curdsc;
    }

    public String getHraniv() {
        return hraniv;
    }

    public void setHraniv(String hraniv) {
        this.hraniv = hraniv;
    }

    public String getHrasuc() {
        return hrasuc;
    }

    public void setHrasuc(String hrasuc) {
        this.hrasuc = hrasuc;
    }

    public String getHraini() {
        return hraini;
    }

    public void setHraini(String hraini) {
        this.hraini = hraini;
    }

    public String getHrafin() {
        return hrafin;
    }

    public void setHrafin(String hrafin) {
        this.hrafin = hrafin;
    }

    public String getHradia() {
        return hradia;
    }

    public void setHradia(String hradia) {
        this.hradia = hradia;
    }

    public String getHraspe() {
        return hraspe;
    }

    public void setHraspe(String hraspe) {
        this.hraspe = hraspe;
    }

    public String getHrarel() {
        return hrarel;
    }

    public void setHrarel(String hrarel) {
        this.hrarel = hrarel;
    }

    public String getHraaul() {
        return hraaul;
    }

    public void setHraaul(String hraaul) {
        this.hraaul = hraaul;
    }

    public String getHrakey() {
        return hrakey;
    }

    public void setHrakey(String hrakey) {
        this.hrakey = hrakey;
    }

    public String getHravir() {
        return hravir;
    }

    public void setHravir(String hravir) {
        this.hravir = hravir;
    }

    public String getHrasts() {
        return hrasts;
    }

    public void setHrasts(String hrasts) {
        this.hrasts = hrasts;
    }

    public String getHrares() {
        return hrares;
    }

    public void setHrares(String hrares) {
        this.hrares = hrares;
    }

    public String getProfesor() {
        return profesor;
    }

    public void setProfesor(String profesor) {
        this.profesor = profesor;
    }

    public String getSucdsc() {
        return sucdsc;
    }

    public void setSucdsc(String sucdsc) {
        this.sucdsc = sucdsc;
    }

    public String getLunes() {
        return lunes;
    }

    public void setLunes(String lunes) {
        this.lunes = lunes;
    }

    public String getMartes() {
        return martes;
    }

    public void setMartes(String martes) {
        this.martes = martes;
    }

    public String getMiercoles() {
        return miercoles;
    }

    public void setMiercoles(String miercoles) {
        this.miercoles = miercoles;
    }

    public String getJueves() {
        return jueves;
    }

    public void setJueves(String jueves) {
        this.jueves = jueves;
    }

    public String getViernes() {
        return viernes;
    }

    public void setViernes(String viernes) {
        this.viernes = viernes;
    }

    public String getSabado() {
        return sabado;
    }

    public void setSabado(String sabado) {
        this.sabado = sabado;
    }

    public String getDomingo() {
        return domingo;
    }

    public void setDomingo(String domingo) {
        this.domingo = domingo;
    }

    public String getDisponible() {
        return disponible;
    }

    public void setDisponible(String disponible) {
        this.disponible = disponible;
    }

    public String getHrauni() {
        return hrauni;
    }

    public void setHrauni(String hrauni) {
        this.hrauni = hrauni;
    }

    public String getGrpsts() {
        return grpsts;
    }

    public void setGrpsts(String grpsts) {
        this.grpsts = grpsts;
    }

    public String getEstadoasig() {
        return estadoasig;
    }

    public void setEstadoasig(String estadoasig) {
        this.estadoasig = estadoasig;
    }

    public String getHratip() {
        return hratip;
    }

    public void setHratip(String hratip) {
        this.hratip = hratip;
    }
}
