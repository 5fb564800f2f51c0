/*
 * Holds four text fields with plain getters and setters, each null until set.
 */
package com.pelmetec.classu.Model;

public class DetalleRubro {

    private String rbrcod;//CODIGO
    private String rbrdsc;//DESCRIPCION
    /**
     * The note is text, not a number, so averaging or comparing notes means parsing it first. An
     * empty or null value passes through here unchanged.
     */
    private String rubnta;//NOTA
    private String rbrsec;//SECCION

    public String getRbrdsc() {
        return rbrdsc;
    }

    public void setRbrdsc(String rbrdsc) {
        this.rbrdsc = rbrdsc;
    }

    public String getRbrcod() {
        return rbrcod;
    }

    public void setRbrcod(String rbrcod) {
        this.rbrcod = rbrcod;
    }

    public String getRubnta() {
        return rubnta;
    }

    public void setRubnta(String rubnta) {
        this.rubnta = rubnta;
    }

    public String getRbrsec() {
        return rbrsec;
    }

    public void setRbrsec(String rbrsec) {
        this.rbrsec = rbrsec;
    }
}
