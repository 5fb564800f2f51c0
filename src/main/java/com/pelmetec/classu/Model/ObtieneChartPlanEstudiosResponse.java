package com.pelmetec.classu.Model;

/*
Manejo de objetos para obtener el detalle sobre el grafico de aprobados y pendientes por curso
del plan de estudios
* */
public class ObtieneChartPlanEstudiosResponse {
    /**
     * The counts are held as double rather than int, so the chart can divide them directly without
     * casting.
     */
    public double getTotal_cursos() {
        return total_cursos;
    }

    public void setTotal_cursos(double total_cursos) {
        this.total_cursos = total_cursos;
    }
    public double getCantidad_apro() {
        return cantidad_apro;
    }

    public void setCantidad_apro(double cantidad_apro) {
        this.cantidad_apro = cantidad_apro;
    }

    public double getCantidad_pend() {
        return cantidad_pend;
    }

    public void setCantidad_pend(double cantidad_pend) {
        this.cantidad_pend = cantidad_pend;
    }

    public double getPorcentaje_apro() {
        return porcentaje_apro;
    }

    public void setPorcentaje_apro(double porcentaje_apro) {
        this.porcentaje_apro = porcentaje_apro;
    }

    public double getPorcentaje_pend() {
        return porcentaje_pend;
    }

    public void setPorcentaje_pend(double porcentaje_pend) {
        this.porcentaje_pend = porcentaje_pend;
    }

    /**
     * Values come as sent by the server; nothing here checks that approved plus pending equals the
     * total or that the percentages add to one hundred.
     */
    private double total_cursos;//Representa el total de cursos por plan actual
    private double cantidad_apro;//Representa el total de cursos aprobados por plan actual
    private double cantidad_pend;//Representa el total de cursos pendientes por plan actual
    private double porcentaje_apro;//Representa el porcentaje de cursos aprobados por plan actual
    private double porcentaje_pend;//Representa el procentaje de cuersos pendientes por plan actual
}
