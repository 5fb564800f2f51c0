/*
 * Wraps a ListaAsistencia array, null until set. Java serialization of an instance succeeds only
 * if each non-null element is serializable too.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

public class ListaAsistenciaResponse implements Serializable {
    private ListaAsistencia[]  usuariosAsistencia;

    public ListaAsistencia[] getUsuariosAsistencia() {
        return usuariosAsistencia;
    }

    public void setUsuariosAsistencia(ListaAsistencia[] usuariosAsistencia) {
        this.usuariosAsistencia = usuariosAsistencia;
    }
}
