/*
 * Carries six String values that callers set through the setters and read back through the
 * matching getters. Nothing here checks, trims or converts them, so each field is null until its
 * setter runs. Null, empty or malformed text reaches whoever reads the object unchanged.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Request body for DescargaArchivo.
 */
public class ParametrosDescargas implements Serializable {

    private String codigo;
    private String ruta;
    private String nombre;
    private String compania;
    private String tipo;
    private String id;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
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

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
