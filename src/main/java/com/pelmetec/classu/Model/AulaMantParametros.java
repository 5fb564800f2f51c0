/*
 * Carries the sede, aul, axluni and usr values plus four latitude and longitude pairs, all as
 * strings with plain accessors. Nothing here checks that a corner is complete, so a latitude
 * without its longitude is stored as given. Because it is Serializable, the whole object can be
 * passed between components in an Intent extra.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for MantenimientoAulaAdmin: the classroom and its four corner coordinates.
 */
public class AulaMantParametros implements Serializable {

    private String usr;
    private String sede;
    private String aul;
    private String axluni;
    /**
     * Each latN pairs with the lonN of the same number, and corner order 1 to 4 is kept only by
     * these names. Coordinates stay strings, so their number format is whatever the caller writes,
     * with no parsing or range check here.
     */
    private String lat1;
    private String lon1;
    private String lat2;
    private String lon2;
    private String lat3;
    private String lon3;
    private String lat4;
    private String lon4;

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getSede() {
        return sede;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }

    public String getAul() {
        return aul;
    }

    public void setAul(String aul) {
        this.aul = aul;
    }

    public String getAxluni() {
        return axluni;
    }

    public void setAxluni(String axluni) {
        this.axluni = axluni;
    }

    public String getLat1() {
        return lat1;
    }

    public void setLat1(String lat1) {
        this.lat1 = lat1;
    }

    public String getLon1() {
        return lon1;
    }

    public void setLon1(String lon1) {
        this.lon1 = lon1;
    }

    public String getLat2() {
        return lat2;
    }

    public void setLat2(String lat2) {
        this.lat2 = lat2;
    }

    public String getLon2() {
        return lon2;
    }

    public void setLon2(String lon2) {
        this.lon2 = lon2;
    }

    public String getLat3() {
        return lat3;
    }

    public void setLat3(String lat3) {
        this.lat3 = lat3;
    }

    public String getLon3() {
        return lon3;
    }

    public void setLon3(String lon3) {
        this.lon3 = lon3;
    }

    public String getLat4() {
        return lat4;
    }

    public void setLat4(String lat4) {
        this.lat4 = lat4;
    }

    public String getLon4() {
        return lon4;
    }

    public void setLon4(String lon4) {
        this.lon4 = lon4;
    }
}
