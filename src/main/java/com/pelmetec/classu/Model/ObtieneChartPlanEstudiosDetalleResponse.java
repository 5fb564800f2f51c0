/*
 * Wraps a ChartPlanEstudiosDetalle array, null until set. The accessor names repeat the
 * underscored field name, so getChart_plan_estudios_detalle returns the stored array reference.
 */
package com.pelmetec.classu.Model;

public class ObtieneChartPlanEstudiosDetalleResponse {
    private ChartPlanEstudiosDetalle[] chart_plan_estudios_detalle;

    public ChartPlanEstudiosDetalle[] getChart_plan_estudios_detalle() {
        return chart_plan_estudios_detalle;
    }

    public void setChart_plan_estudios_detalle(ChartPlanEstudiosDetalle[] chart_plan_estudios_detalle) {
        this.chart_plan_estudios_detalle = chart_plan_estudios_detalle;
    }
}
