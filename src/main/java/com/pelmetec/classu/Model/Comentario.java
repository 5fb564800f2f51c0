/*
 * Holds five text fields that share the gmm prefix, each behind a getter and setter that store the
 * given value as is. With no constructor, all five start as null.
 */
package com.pelmetec.classu.Model;

public class Comentario{

    private String gmmges;
    private String gmmfap;
    private String gmmmen;
    private String gmmcun;
    /**
     * gmmtip accepts any string, and no set of allowed values is enforced here.
     */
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
