/*
 * Holds the login answer as nine strings with plain getters and setters. Underscore names such as
 * datos_cif and plan_estudio are kept as they are, with accessors named getDatos_cif and so on.
 * Nothing is parsed here: datos_cif stays a raw string until it is parsed elsewhere, and every
 * field is null until set.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Answer of ValidaUsuario; resultado is "S" when the login succeeded.
 */
public class LoginResponse implements Serializable {

    /**
     * resultado is a string, not a boolean, so callers compare it against "S". Any other value,
     * including null when it was never set, counts as not "S".
     */
    private String resultado;
    private String mensaje;
    private String datos_cif;
    private String nivel;
    private String plan_estudio;
    private String carrera;
    private String nombre;
    private String nombre_carrera;
    private String nombre_sede;

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getDatos_cif() {
        return datos_cif;
    }

    public void setDatos_cif(String datos_cif) {
        this.datos_cif = datos_cif;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getPlan_estudio() {
        return plan_estudio;
    }

    public void setPlan_estudio(String plan_estudio) {
        this.plan_estudio = plan_estudio;
    }

    public String getCarrera() {
        return carrera;
    }

    public void setCarrera(String carrera) {
        this.carrera = carrera;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre_carrera() {
        return nombre_carrera;
    }

    public void setNombre_carrera(String nombre_carrera) {
        this.nombre_carrera = nombre_carrera;
    }

    public String getNombre_sede() {
        return nombre_sede;
    }

    public void setNombre_sede(String nombre_sede) {
        this.nombre_sede = nombre_sede;
    }
}
