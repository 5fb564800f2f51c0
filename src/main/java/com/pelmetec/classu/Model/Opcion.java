/*
 * Holds one list entry: a Drawable icon, a text label and an int code. Because codigo is an int,
 * an entry that is never given a code reads as 0, which a caller cannot tell apart from a real
 * code of 0.
 */
package com.pelmetec.classu.Model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One entry of the more-options list: icon, label and option code.
 */
public class Opcion implements Serializable {

    private Drawable image;
    private String opcion;
    private int codigo;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public String getOpcion() {
        return opcion;
    }

    public void setOpcion(String opcion) {
        this.opcion = opcion;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }
}
