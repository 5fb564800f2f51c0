/*
 * Carries twenty-two text values of one record through getter and setter pairs and has no logic of
 * its own. Every value is a String, so any arithmetic or formatting happens in callers, which must
 * convert and cope with null or malformed text. No constructor is declared, so the implicit
 * no-argument one creates an instance with every field null.
 */
package com.pelmetec.classu.Model;

public class Factura {
    /**
     * All fields begin null, and the setters store whatever reference they receive, including null
     * or empty text, without checks.
     */
    private String facuni, facref, facsec, factra, faccod, facdsc, faccan, facamt, facbon, desc_porc,
            desc_monto, facbec, monto_neto, facfin, facniv, financiado, facccy, cambio_monto,
            cambio_cantidad,sts,fin,facmot;

    public String getFacuni() {
        return facuni;
    }

    public void setFacuni(String facuni) {
        this.facuni = facuni;
    }

    public String getFacref() {
        return facref;
    }

    public void setFacref(String facref) {
        this.facref = facref;
    }

    public String getFacsec() {
        return facsec;
    }

    public void setFacsec(String facsec) {
        this.facsec = facsec;
    }

    public String getFactra() {
        return factra;
    }

    public void setFactra(String factra) {
        this.factra = factra;
    }

    public String getFaccod() {
        return faccod;
    }

    public void setFaccod(String faccod) {
        this.faccod = faccod;
    }

    public String getFacdsc() {
        return facdsc;
    }

    public void setFacdsc(String facdsc) {
        this.facdsc = facdsc;
    }

    public String getFaccan() {
        return faccan;
    }

    public void setFaccan(String faccan) {
        this.faccan = faccan;
    }

    public String getFacamt() {
        return facamt;
    }

    public void setFacamt(String facamt) {
        this.facamt = facamt;
    }

    public String getFacbon() {
        return facbon;
    }

    public void setFacbon(String facbon) {
        this.facbon = facbon;
    }

    /**
     * Accessor names copy the field names letter for letter, underscores included, so desc_porc
     * pairs with getDesc_porc and setDesc_porc; keep all three in step when renaming.
     */
    public String getDesc_porc() {
        return desc_porc;
    }

    public void setDesc_porc(String desc_porc) {
        this.desc_porc = desc_porc;
    }

    public String getDesc_monto() {
        return desc_monto;
    }

    public void setDesc_monto(String desc_monto) {
        this.desc_monto = desc_monto;
    }

    public String getFacbec() {
        return facbec;
    }

    public void setFacbec(String facbec) {
        this.facbec = facbec;
    }

    /**
     * Returned exactly as set. Nothing here derives it from other fields, so keeping related
     * values consistent falls to the code that fills the object.
     */
    public String getMonto_neto() {
        return monto_neto;
    }

    public void setMonto_neto(String monto_neto) {
        this.monto_neto = monto_neto;
    }

    public String getFacfin() {
        return facfin;
    }

    public void setFacfin(String facfin) {
        this.facfin = facfin;
    }

    public String getFacniv() {
        return facniv;
    }

    public void setFacniv(String facniv) {
        this.facniv = facniv;
    }

    public String getFinanciado() {
        return financiado;
    }

    public void setFinanciado(String financiado) {
        this.financiado = financiado;
    }

    public String getFacccy() {
        return facccy;
    }

    public void setFacccy(String facccy) {
        this.facccy = facccy;
    }

    public String getCambio_monto() {
        return cambio_monto;
    }

    public void setCambio_monto(String cambio_monto) {
        this.cambio_monto = cambio_monto;
    }

    public String getCambio_cantidad() {
        return cambio_cantidad;
    }

    public void setCambio_cantidad(String cambio_cantidad) {
        this.cambio_cantidad = cambio_cantidad;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getFin() {
        return fin;
    }

    public void setFin(String fin) {
        this.fin = fin;
    }

    public String getFacmot() {
        return facmot;
    }

    public void setFacmot(String facmot) {
        this.facmot = facmot;
    }
}
