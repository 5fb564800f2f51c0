/*
 * Wraps an array of HistoricoAsistencia, null until set; the getter hands back the stored array
 * reference itself.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

public class HistoricoAsistenciaResponse implements Serializable {
    private HistoricoAsistencia[] historico;

    public HistoricoAsistencia[] getHistorico() {
        return historico;
    }

    public void setHistorico(HistoricoAsistencia[] historico) {
        this.historico = historico;
    }
}
