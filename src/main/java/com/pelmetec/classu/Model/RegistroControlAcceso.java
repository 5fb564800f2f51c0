/*
 * Holds five String values for one point, set and read through plain accessors. A cif left null
 * because setCif was never called is not the same as the empty cif that marks a corner.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * One point of an access-control area; an empty cif marks a corner of the classroom.
 */
public class RegistroControlAcceso implements Serializable {

    private String cif;
    /**
     * Coordinates are kept as text; nothing here parses them or checks their range, so a reader
     * that needs numbers must convert them.
     */
    private String latitud;
    private String longitud;
    private String oferta;
    private String uniHorario;

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getOferta() {
        return oferta;
    }

    public void setOferta(String oferta) {
        this.oferta = oferta;
    }

    public String getUniHorario() {
        return uniHorario;
    }

    public void setUniHorario(String uniHorario) {
        this.uniHorario = uniHorario;
    }
}
