/*
 * Gathers twenty-three String values that a caller fills through the setters and that are read
 * back through the matching getters. Nothing here validates, trims or converts a value, so each
 * field is null until it is set. Any text the caller gives, including empty or badly formed text,
 * passes through as is. The class declares no serialVersionUID, so Java serialization computes one
 * from the class shape, and adding or removing a field changes it.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for creating or maintaining an agenda event.
 */
public class ParametrosEvento implements Serializable {

    /**
     * cif, ano, periodo and sucursal share their names with fields that Utils.getDatosCif fills
     * from the session's datos_cif string. This class keeps its own separate Strings and never
     * reads them from there itself.
     */
    private String bnk;
    private String cif;
    private String ano;
    private String periodo;
    private String sucursal;
    private String ageuni;
    private String agetit;
    private String agedsc;
    /**
     * fdesde, fhasta, hini, hfin and hdia are plain Strings too. No format is enforced here, so
     * the caller chooses the text form and any reader has to parse it.
     */
    private String fdesde;
    private String fhasta;
    private String hini;
    private String hfin;
    private String hdia;
    /**
     * tipo and tevento are two independent fields; setting one leaves the other null, so a caller
     * that needs both must set both.
     */
    private String tipo;
    private String tevento;
    private String nivel;
    private String curso;
    private String grupo;
    /**
     * archivo and nombre are likewise independent; nothing ties them together or checks that one
     * is set when the other is.
     */
    private String archivo;
    private String nombre;
    private String aplpadres;
    private String hrauni;
    /**
     * accion accepts any String, null included, with no check against a fixed set of values.
     */
    private String accion;

    public String getBnk() {
        return bnk;
    }

    public void setBnk(String bnk) {
        this.bnk = bnk;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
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

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getAgeuni() {
        return ageuni;
    }

    public void setAgeuni(String ageuni) {
        this.ageuni = ageuni;
    }

    public String getAgetit() {
        return agetit;
    }

    public void setAgetit(String agetit) {
        this.agetit = agetit;
    }

    public String getAgedsc() {
        return agedsc;
    }

    public void setAgedsc(String agedsc) {
        this.agedsc = agedsc;
    }

    public String getFdesde() {
        return fdesde;
    }

    public void setFdesde(String fdesde) {
        this.fdesde = fdesde;
    }

    public String getFhasta() {
        return fhasta;
    }

    public void setFhasta(String fhasta) {
        this.fhasta = fhasta;
    }

    public String getHini() {
        return hini;
    }

    public void setHini(String hini) {
        this.hini = hini;
    }

    public String getHfin() {
        return hfin;
    }

    public void setHfin(String hfin) {
        this.hfin = hfin;
    }

    public String getHdia() {
        return hdia;
    }

    public void setHdia(String hdia) {
        this.hdia = hdia;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTevento() {
        return tevento;
    }

    public void setTevento(String tevento) {
        this.tevento = tevento;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getCurso() {
        return curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getArchivo() {
        return archivo;
    }

    public void setArchivo(String archivo) {
        this.archivo = archivo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAplpadres() {
        return aplpadres;
    }

    public void setAplpadres(String aplpadres) {
        this.aplpadres = aplpadres;
    }

    public String getHrauni() {
        return hrauni;
    }

    public void setHrauni(String hrauni) {
        this.hrauni = hrauni;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }
}
