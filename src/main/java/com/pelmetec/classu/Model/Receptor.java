/*
 * Holds six string fields describing a receptor entry, each behind a plain getter and setter.
 * Every field starts as null, and values are stored exactly as given.
 */
package com.pelmetec.classu.Model;

public class Receptor {

    /**
     * The field shares the class name but is just one plain String value.
     */
    private String receptor;
    /**
     * The underscore in nombre_receptor carries into the accessor names getNombre_receptor and
     * setNombre_receptor, so renaming the field changes the property name seen through them.
     */
    private String nombre_receptor;
    private String tipo;
    private String curso;
    private String curdsc;
    private String nivel;



    public String getReceptor() {
        return receptor;
    }

    public void setReceptor(String receptor) {
        this.receptor = receptor;
    }

    public String getNombre_receptor() {
        return nombre_receptor;
    }

    public void setNombre_receptor(String nombre_receptor) {
        this.nombre_receptor = nombre_receptor;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCurso() {
        return curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    public String getCurdsc() {
        return curdsc;
    }

    public void setCurdsc(String curdsc) {
        this.curdsc = curdsc;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }
}
