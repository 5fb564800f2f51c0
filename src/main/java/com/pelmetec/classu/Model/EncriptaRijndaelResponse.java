package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Answer of EncriptaRijndael: the encrypted text in retorno.
 */
public class EncriptaRijndaelResponse implements Serializable {

    /**
     * retorno is null until set; this answer has no separate status field.
     */
    private String retorno;

    public String getRetorno() {
        return retorno;
    }

    public void setRetorno(String retorno) {
        this.retorno = retorno;
    }
}
