/*
 * Holds three text fields, curcod, curdsc and grpkey, each with a plain getter and setter and each
 * null until set. The same names appear across Asignatura and Bloque.
 */
package com.pelmetec.classu.Model;

public class Curso {
    private String curcod;
    private String curdsc;
    private String grpkey;

    public String getCurcod() {
        return curcod;
    }

    public void setCurcod(String curcod) {
        this.curcod = curcod;
    }

    public String getCurdsc() {
        return curdsc;
    }

    public void setCurdsc(String curdsc) {
        this.curdsc = curdsc;
    }

    public String getGrpkey() {
        return grpkey;
    }

    public void setGrpkey(String grpkey) {
        this.grpkey = grpkey;
    }
}
