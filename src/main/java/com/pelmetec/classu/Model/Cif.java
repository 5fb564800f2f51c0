/*
 * Holds one user's session values as text fields plus one string array, all reached through plain
 * getters and setters. No setter checks or converts its input, so whatever fills the object
 * decides the formats. Because it is Serializable, the whole object can be kept in a Bundle or
 * passed in one.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * The user's session data, parsed from the datos_cif string of the login answer.
 * tipo holds one entry per profile of the user.
 */
public class Cif implements Serializable {

    private String idu;
    private String cif;
    private String nombre;
    private String compania;
    private String sucursal;
    /**
     * The array is kept by reference: setTipo stores the caller's array and getTipo returns that
     * same array, so writing into it changes this object too. It is null until setTipo runs.
     */
    private String[] tipo;
    /**
     * ano, periodo and tipoPeriodo are separate strings, and nothing checks that they belong
     * together.
     */
    private String ano;
    private String periodo;
    private String tipoPeriodo;
    private String foto;

    public String getIdu() {
        return idu;
    }

    public void setIdu(String idu) {
        this.idu = idu;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCompania() {
        return compania;
    }

    public void setCompania(String compania) {
        this.compania = compania;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String[] getTipo() {
        return tipo;
    }

    public void setTipo(String[] tipo) {
        this.tipo = tipo;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(String tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }
}
