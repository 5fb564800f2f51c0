/*
 * Carries two String values, bnk and cif, through plain getters and setters; both are null until
 * set.
 */
package com.pelmetec.classu.Model;

public class ParametrosCarnet {
    private String bnk;
    private String cif;

    public String getBnk() {
        return bnk;
    }

    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }
}
