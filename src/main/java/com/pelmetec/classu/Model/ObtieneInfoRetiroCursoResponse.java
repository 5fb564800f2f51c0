package com.pelmetec.classu.Model;

/*
Manejo de objetos para el retiro de un curso
* */
public class ObtieneInfoRetiroCursoResponse {
    /**
     * Amounts, percentage and day count all arrive as strings, so any refund calculation must
     * parse them and handle empty or non-numeric values.
     */
    public String getMonto_curso() {
        return monto_curso;
    }

    public void setMonto_curso(String monto_curso) {
        this.monto_curso = monto_curso;
    }

    public String getPorcentaje_retiro() {
        return porcentaje_retiro;
    }

    public void setPorcentaje_retiro(String porcentaje_retiro) {
        this.porcentaje_retiro = porcentaje_retiro;
    }

    public String getDias_transcurridos() {
        return dias_transcurridos;
    }

    public void setDias_transcurridos(String dias_transcurridos) {
        this.dias_transcurridos = dias_transcurridos;
    }

    public String getTipo_curso() {
        return tipo_curso;
    }

    public void setTipo_curso(String tipo_curso) {
        this.tipo_curso = tipo_curso;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    private String monto_curso;//El costo total del curso
    /**
     * The type and currency fields have no comment in the source and are stored exactly as
     * received.
     */
    private String tipo_curso;
    private String moneda;
    private String porcentaje_retiro;//Porcentaje de retiro
    private String dias_transcurridos;//Dias transcurridos desde que se empezo el curso
}
