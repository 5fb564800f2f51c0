/*
 * Holds four Strings and an int for one entry, set and read through plain accessors with no
 * checks.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * One spinner entry: the text shown and the code behind it.
 */
public class SpinnerData implements Serializable {

    private String name;
    private String codigo;
    private String carrera;
    /**
     * monto is kept as text; nothing here parses it as a number.
     */
    private String monto;
    /**
     * posicion is 0 until setPosicion is called, so an unset entry cannot be told apart from one
     * at position 0.
     */
    private int posicion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCarrera() {
        return carrera;
    }

    public void setCarrera(String carrera) {
        this.carrera = carrera;
    }

    public String getMonto() {
        return monto;
    }

    public void setMonto(String monto) {
        this.monto = monto;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }
}
