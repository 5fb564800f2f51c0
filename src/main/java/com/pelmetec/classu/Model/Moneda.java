/*
 * Plain holder for two text values, mndccy and mnddes, each with a getter and setter and null
 * until set.
 */
package com.pelmetec.classu.Model;

public class Moneda {
    private String mndccy, mnddes;

    public String getMndccy() {
        return mndccy;
    }

    public void setMndccy(String mndccy) {
        this.mndccy = mndccy;
    }

    public String getMnddes() {
        return mnddes;
    }

    public void setMnddes(String mnddes) {
        this.mnddes = mnddes;
    }
}
