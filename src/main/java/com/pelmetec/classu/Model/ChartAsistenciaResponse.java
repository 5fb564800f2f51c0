/*
 * Carries two text values, ausencias and tardias, each through a plain getter and setter. Both
 * read as null until set, and any counting must parse the text.
 */
package com.pelmetec.classu.Model;

public class ChartAsistenciaResponse {

    private String ausencias;
    private String tardias;

    public String getAusencias() {
        return ausencias;
    }

    public void setAusencias(String ausencias) {
        this.ausencias = ausencias;
    }

    public String getTardias() {
        return tardias;
    }

    public void setTardias(String tardias) {
        this.tardias = tardias;
    }
}
