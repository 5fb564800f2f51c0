/*
 * Holds three text values with plain accessors and no checks. Because the object is Serializable,
 * pwd travels with it as plain text wherever the object is serialized.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for MOBILE_ValidaInstitucion.
 */
public class Institucion implements Serializable {

    private String usuario;
    private String pwd;
    private String codigo;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
