/*
 * Carries five String values, each with a getter and setter and no constructor, so all are null
 * until set and are returned exactly as stored.
 */
package com.pelmetec.classu.Model;

public class ParametrosComentarios {
    private String gmmges;
    private String gmmfap;
    /**
     * gmmmen is a String like the rest, so this class applies no length limit or format to it.
     */
    private String gmmmen;
    private String gmmcun;
    private String gmmtip;

    public String getGmmges() {
        return gmmges;
    }

    public void setGmmges(String gmmges) {
        this.gmmges = gmmges;
    }

    public String getGmmfap() {
        return gmmfap;
    }

    public void setGmmfap(String gmmfap) {
        this.gmmfap = gmmfap;
    }

    public String getGmmmen() {
        return gmmmen;
    }

    public void setGmmmen(String gmmmen) {
        this.gmmmen = gmmmen;
    }

    public String getGmmcun() {
        return gmmcun;
    }

    public void setGmmcun(String gmmcun) {
        this.gmmcun = gmmcun;
    }

    public String getGmmtip() {
        return gmmtip;
    }

    public void setGmmtip(String gmmtip) {
        this.gmmtip = gmmtip;
    }
}
