/*
 * Holds three strings, spe, supcod and supdsc, each behind a plain getter and setter, with no
 * validation.
 */
package com.pelmetec.classu.Model;

public class SubPeriodo {

    private String spe;
    private String supcod;
    private String supdsc;

    public String getSpe() {
        return spe;
    }

    public void setSpe(String spe) {
        this.spe = spe;
    }

    public String getSupcod() {
        return supcod;
    }

    public void setSupcod(String supcod) {
        this.supcod = supcod;
    }

    public String getSupdsc() {
        return supdsc;
    }

    public void setSupdsc(String supdsc) {
        this.supdsc = supdsc;
    }
}
