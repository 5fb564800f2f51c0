/*
 * Wraps one array of EstadoInicialAsistencia behind a getter and setter. The getter returns the
 * stored array itself, so changes made through it show up here.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

public class EstadoInicialAsistenciaResponse implements Serializable{

    private EstadoInicialAsistencia[] estadoInicialAsistencia;

    public EstadoInicialAsistencia[] getEstadoInicialAsistencia() {
        return estadoInicialAsistencia;
    }

    public void setEstadoInicialAsistencia(EstadoInicialAsistencia[] estadoInicialAsistencia) {
        this.estadoInicialAsistencia = estadoInicialAsistencia;
    }
}
