/*
 * Plain holder for eight text values of one record, each reachable only through its getter and
 * setter. There is no constructor, validation or derived state, and every field is null until set.
 */
package com.pelmetec.classu.Model;

public class Gestion {
    /**
     * Values stay as strings, so callers convert any they need as other types and handle null.
     */
    private String gesnum, gescod, tradsc, gessts, gestip, gescog, traamt, gesfpr;

    public String getGesnum() {
        return gesnum;
    }

    public void setGesnum(String gesnum) {
        this.gesnum = gesnum;
    }

    public String getGescod() {
        return gescod;
    }

    public void setGescod(String gescod) {
        this.gescod = gescod;
    }

    public String getTradsc() {
        return tradsc;
    }

    public void setTradsc(String tradsc) {
        this.tradsc = tradsc;
    }

    public String getGessts() {
        return gessts;
    }

    public void setGessts(String gessts) {
        this.gessts = gessts;
    }

    public String getGestip() {
        return gestip;
    }

    public void setGestip(String gestip) {
        this.gestip = gestip;
    }

    public String getGescog() {
        return gescog;
    }

    public void setGescog(String gescog) {
        this.gescog = gescog;
    }

    public String getTraamt() {
        return traamt;
    }

    public void setTraamt(String traamt) {
        this.traamt = traamt;
    }

    public String getGesfpr() {
        return gesfpr;
    }

    public void setGesfpr(String gesfpr) {
        this.gesfpr = gesfpr;
    }
}
