/*
 * Holds three transaction strings, tracod, tradsc and traamt, each behind a plain getter and
 * setter.
 */
package com.pelmetec.classu.Model;

public class Transaccion {

    private String tracod;
    private String tradsc;
    /**
     * The value is text, so it is stored and returned without any numeric parsing or rounding.
     */
    private String traamt;

    public String getTraamt() {
        return traamt;
    }

    public void setTraamt(String traamt) {
        this.traamt = traamt;
    }

    public String getTracod() {
        return tracod;
    }

    public void setTracod(String tracod) {
        this.tracod = tracod;
    }

    public String getTradsc() {
        return tradsc;
    }

    public void setTradsc(String tradsc) {
        this.tradsc = tradsc;
    }
}
