/*
 * Holds fourteen string fields for a grading item, each behind a plain getter and setter, with no
 * logic between them. Every field starts as null, and each setter stores its argument unchanged.
 * The two date fields and the decimal count are kept as text too, so this class does no date or
 * number parsing and no check on their order or range. A caller that needs those values as dates
 * or numbers must convert them, and must handle unset fields that read back as null.
 */
package com.pelmetec.classu.Model;

public class RubroCalificador {


    /**
     * The eleven rbr-prefixed fields share one naming pattern, but each one is an independent
     * value; setting one never affects another.
     */
    private String rbrcod;
    private String rbrdsc;
    private String rbrmei;
    private String rbrmai;
    private String rbrfor;
    private String rbrsec;
    private String rbrvis;
    private String rbrsts;
    private String rbrdes;
    private String rbruni;
    private String rbrcpr;
    /**
     * The start and end values are separate strings; nothing here checks that one comes before the
     * other, or that either is a valid date.
     */
    private String fecha_inicio_calificador;
    private String fecha_fin_calificador;
    /**
     * This is a count held as text, so "2", "02" or any non-digit input is returned exactly as it
     * was set.
     */
    private String cantidad_decimales_calificador;

    public String getRbrcod() {
        return rbrcod;
    }

    public void setRbrcod(String rbrcod) {
        this.rbrcod = rbrcod;
    }

    public String getRbrdsc() {
        return rbrdsc;
    }

    public void setRbrdsc(String rbrdsc) {
        this.rbrdsc = rbrdsc;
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

    public String getRbrsec() {
        return rbrsec;
    }

    public void setRbrsec(String rbrsec) {
        this.rbrsec = rbrsec;
    }

    public String getRbrvis() {
        return rbrvis;
    }

    public void setRbrvis(String rbrvis) {
        this.rbrvis = rbrvis;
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

    public String getRbruni() {
        return rbruni;
    }

    public void setRbruni(String rbruni) {
        this.rbruni = rbruni;
    }

    public String getRbrcpr() {
        return rbrcpr;
    }

    public void setRbrcpr(String rbrcpr) {
        this.rbrcpr = rbrcpr;
    }


    /**
     * The underscored field names carry into these accessor names, so renaming a field changes the
     * property name its accessors expose.
     */
    public String getFecha_inicio_calificador() {
        return fecha_inicio_calificador;
    }

    public void setFecha_inicio_calificador(String fecha_inicio_calificador) {
        this.fecha_inicio_calificador = fecha_inicio_calificador;
    }

    public String getFecha_fin_calificador() {
        return fecha_fin_calificador;
    }

    public void setFecha_fin_calificador(String fecha_fin_calificador) {
        this.fecha_fin_calificador = fecha_fin_calificador;
    }

    public String getCantidad_decimales_calificador() {
        return cantidad_decimales_calificador;
    }

    public void setCantidad_decimales_calificador(String cantidad_decimales_calificador) {
        this.cantidad_decimales_calificador = cantidad_decimales_calificador;
    }
}
