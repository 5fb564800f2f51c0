/*
 * Carries eleven String values through getters and setters, with no constructor, validation or
 * derived values, so every field is null until set.
 */
package com.pelmetec.classu.Model;

public class ParametrosFacturacion {
    private String compania;
    private String cif;
    private String sucursal;
    /**
     * tipo_periodo and moneda_factura keep their underscores in the accessor names,
     * getTipo_periodo and getMoneda_factura, so the property names under JavaBeans naming keep
     * them too.
     */
    private String tipo_periodo;
    private String moneda_factura;
    private String facfin;
    private String faccod;
    /**
     * referencia and ref are two separate fields. Setting one never fills the other, so getRef
     * returns null when only setReferencia was called.
     */
    private String idu;
    private String referencia;
    /**
     * facfin, faccod and facuni are plain text with no format or range rule in this class.
     */
    private String facuni;
    private String ref;

    public String getCompania() {
        return compania;
    }

    public void setCompania(String compania) {
        this.compania = compania;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getTipo_periodo() {
        return tipo_periodo;
    }

    public void setTipo_periodo(String tipo_periodo) {
        this.tipo_periodo = tipo_periodo;
    }

    public String getMoneda_factura() {
        return moneda_factura;
    }

    public void setMoneda_factura(String moneda_factura) {
        this.moneda_factura = moneda_factura;
    }

    public String getFacfin() {
        return facfin;
    }

    public void setFacfin(String facfin) {
        this.facfin = facfin;
    }

    public String getFaccod() {
        return faccod;
    }

    public void setFaccod(String faccod) {
        this.faccod = faccod;
    }

    public String getIdu() {
        return idu;
    }

    public void setIdu(String idu) {
        this.idu = idu;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getFacuni() {
        return facuni;
    }

    public void setFacuni(String facuni) {
        this.facuni = facuni;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
