/*
 * Holds seven text settings with getters and setters, and offers two ways to build one: with all
 * values at once, or as an empty instance whose fields are blank strings.
 */
package com.pelmetec.classu.Model;

public class Compania {

    private String id;
    private String ws_url;
    private String img_url;
    private String msg;
    private String nombre;
    private String bnk;
    private String unc;

    /**
     * Parameters follow the field order id, ws_url, img_url, msg, nombre, bnk, unc. All are
     * Strings, so swapped arguments still compile and land in the wrong fields, and null arguments
     * are stored as null.
     */
    public Compania(String id, String ws_url, String img_url, String msg, String nombre, String bnk, String unc) {
        this.id = id;
        this.ws_url = ws_url;
        this.img_url = img_url;
        this.msg = msg;
        this.nombre = nombre;
        this.bnk = bnk;
        this.unc = unc;
    }

    /**
     * Because fields start as blank strings instead of null, new Compania().getNombre().isEmpty()
     * returns true without a null check. A later setter can still store null.
     */
    public Compania() {
        this.id = "";
        this.ws_url = "";
        this.img_url = "";
        this.msg = "";
        this.nombre = "";
        this.bnk = "";
        this.unc = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWs_url() {
        return ws_url;
    }

    public void setWs_url(String ws_url) {
        this.ws_url = ws_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getBnk() {
        return bnk;
    }

    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getUnc() {
        return unc;
    }

    public void setUnc(String unc) {
        this.unc = unc;
    }
}
