/*
 * Holds six String values from one validation answer, read through plain getters. No field is
 * checked or derived from another.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Answer of MOBILE_ValidaInstitucion; msg is empty when the institution is valid.
 */
public class ValidaInstitucionResponse implements Serializable {

    /**
     * msg stays null if it is never set, which is not the same as the empty text that marks a
     * valid institution.
     */
    private String msg;
    private String nombre;
    /**
     * ws_url and img_url are plain text; nothing here checks that they form a valid URL.
     */
    private String ws_url;
    private String img_url;
    private String bnk;
    private String unc;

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
