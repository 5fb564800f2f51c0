package com.pelmetec.classu.Model;

/*
Manejo de objeto para el periodo (fechas de inicio-fin de cada periodo)
* */
public class ObtienePeriodoConfiguracionResponse {
    public Periodo[] getPeriodos() {
        // Returns null when the server sends no periods.
        return periodos;
    }

    public void setPeriodos(Periodo[] periodos) {
        this.periodos = periodos;
    }

    private Periodo[] periodos; //Lista de arreglos con las fechas de inicio-fin de cada periodo
}
