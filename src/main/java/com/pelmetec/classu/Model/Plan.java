/*
 * Holds three string fields, placod, pladsc and placar, each behind a plain getter and setter,
 * with no validation.
 */
package com.pelmetec.classu.Model;

public class Plan {

    private String placod;
    private String pladsc;
    private String placar;


    public String getPlacod() {
        return placod;
    }

    public void setPlacod(String placod) {
        this.placod = placod;
    }

    public String getPladsc() {
        return pladsc;
    }

    public void setPladsc(String pladsc) {
        this.pladsc = pladsc;
    }

    public String getPlacar() {
        return placar;
    }

    public void setPlacar(String placar) {
        this.placar = placar;
    }
}
