/*
 * Holds six text fields with plain accessors, no constructor and no checks. Each starts as null
 * and keeps exactly what its setter receives.
 */
package com.pelmetec.classu.Model;

public class ChartPlanEstudiosDetalle {

    private String placur;
    private String curdsc;
    private String curcre;
    /**
     * The underscore carries into getEstado_curso and setEstado_curso, so under JavaBeans naming
     * the property is estado_curso, not estadoCurso. Any code that looks the property up by name
     * must use that exact spelling.
     */
    private String estado_curso;
    private String plaper;
    private String plasec;

    public String getPlacur() {
        return placur;
    }

    public void setPlacur(String placur) {
        this.placur = placur;
    }

    public String getCurdsc() {
        return curdsc;
    }

    public void setCurdsc(String curdsc) {
        this.curdsc = curdsc;
    }

    public String getCurcre() {
        return curcre;
    }

    public void setCurcre(String curcre) {
        this.curcre = curcre;
    }

    public String getEstado_curso() {
        return estado_curso;
    }

    public void setEstado_curso(String estado_curso) {
        this.estado_curso = estado_curso;
    }

    public String getPlaper() {
        return plaper;
    }

    public void setPlaper(String plaper) {
        this.plaper = plaper;
    }

    public String getPlasec() {
        return plasec;
    }

    public void setPlasec(String plasec) {
        this.plasec = plasec;
    }
}
