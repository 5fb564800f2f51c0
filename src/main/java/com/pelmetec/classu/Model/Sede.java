/*
 * Holds a pair of strings, succod and sucdsc, each behind a plain getter and setter.
 */
package com.pelmetec.classu.Model;

public class Sede {

    private String succod;
    private String sucdsc;

    public String getSuccod() {
        return succod;
    }

    public void setSuccod(String succod) {
        this.succod = succod;
    }

    public String getSucdsc() {
        return sucdsc;
    }

    public void setSucdsc(String sucdsc) {
        this.sucdsc = sucdsc;
    }
}
