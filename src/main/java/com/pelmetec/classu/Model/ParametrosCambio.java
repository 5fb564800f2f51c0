/*
 * Holds twenty-five String values, several of them in paired origin and destination forms, each
 * with a getter and a setter. No constructor is declared, so every field is null until set. The
 * class enforces no relation between any of its fields, so keeping pairs consistent is up to
 * whoever fills it.
 */
package com.pelmetec.classu.Model;

public class ParametrosCambio {
    private String compania;
    private String cif;
    private String nivel;
    private String periodo;
    private String ano;
    /**
     * cursoOrigen, cursoDestino and cursoDestinoMot are independent. Nothing here requires them to
     * differ or to be set together, so the destination can be null while the origin is set.
     */
    private String cursoOrigen;
    private String cursoDestino;
    private String cursoDestinoMot;
    private String plan;
    /**
     * cupo, cupoDestino and montoDiferencia are text, not numbers. A value such as "1,500.00" is
     * stored exactly as given and must be parsed before any comparison or sum, and the comma would
     * make a plain Double.parseDouble call throw.
     */
    private String cupo;
    private String cupoDestino;
    /**
     * grupo is a third field alongside grupoOrigen and grupoDestino; setting either of those two
     * does not update grupo, and the reverse also holds.
     */
    private String grupo;
    private String grupoOrigen;
    private String grupoDestino;
    private String cambioCurso;
    /**
     * tipo and tipoOferta are separate fields; a value set on one is never visible through the
     * other's getter.
     */
    private String tipo;
    /**
     * sucursal, sucursalOrigen and sucursalDestino follow the same pattern as the grupo fields:
     * three independent values with no copying between them.
     */
    private String sucursal;
    private String sucursalOrigen;
    private String sucursalDestino;
    private String casuni;
    private String horarioPracticaUni;
    /**
     * The two grupoRelacion fields are likewise unrelated in code; either may be null while the
     * other is set.
     */
    private String grupoRelacionOrigen;
    private String grupoRelacionDestino;
    private String tipoOferta;
    private String montoDiferencia;

    public String getCompania() {
        return compania;
    }

    public void setCompania(String compania) {
        this.compania = compania;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getCursoOrigen() {
        return cursoOrigen;
    }

    public void setCursoOrigen(String cursoOrigen) {
        this.cursoOrigen = cursoOrigen;
    }

    public String getCursoDestino() {
        return cursoDestino;
    }

    public void setCursoDestino(String cursoDestino) {
        this.cursoDestino = cursoDestino;
    }

    public String getCursoDestinoMot() {
        return cursoDestinoMot;
    }

    public void setCursoDestinoMot(String cursoDestinoMot) {
        this.cursoDestinoMot = cursoDestinoMot;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getCupo() {
        return cupo;
    }

    public void setCupo(String cupo) {
        this.cupo = cupo;
    }

    public String getCupoDestino() {
        return cupoDestino;
    }

    public void setCupoDestino(String cupoDestino) {
        this.cupoDestino = cupoDestino;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getGrupoOrigen() {
        return grupoOrigen;
    }

    public void setGrupoOrigen(String grupoOrigen) {
        this.grupoOrigen = grupoOrigen;
    }

    public String getGrupoDestino() {
        return grupoDestino;
    }

    public void setGrupoDestino(String grupoDestino) {
        this.grupoDestino = grupoDestino;
    }

    public String getCambioCurso() {
        return cambioCurso;
    }

    public void setCambioCurso(String cambioCurso) {
        this.cambioCurso = cambioCurso;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getSucursalOrigen() {
        return sucursalOrigen;
    }

    public void setSucursalOrigen(String sucursalOrigen) {
        this.sucursalOrigen = sucursalOrigen;
    }

    public String getSucursalDestino() {
        return sucursalDestino;
    }

    public void setSucursalDestino(String sucursalDestino) {
        this.sucursalDestino = sucursalDestino;
    }

    public String getCasuni() {
        return casuni;
    }

    public void setCasuni(String casuni) {
        this.casuni = casuni;
    }

    public String getHorarioPracticaUni() {
        return horarioPracticaUni;
    }

    public void setHorarioPracticaUni(String horarioPracticaUni) {
        this.horarioPracticaUni = horarioPracticaUni;
    }

    public String getGrupoRelacionOrigen() {
        return grupoRelacionOrigen;
    }

    public void setGrupoRelacionOrigen(String grupoRelacionOrigen) {
        this.grupoRelacionOrigen = grupoRelacionOrigen;
    }

    public String getGrupoRelacionDestino() {
        return grupoRelacionDestino;
    }

    public void setGrupoRelacionDestino(String grupoRelacionDestino) {
        this.grupoRelacionDestino = grupoRelacionDestino;
    }

    public String getTipoOferta() {
        return tipoOferta;
    }

    public void setTipoOferta(String tipoOferta) {
        this.tipoOferta = tipoOferta;
    }

    public String getMontoDiferencia() {
        return montoDiferencia;
    }

    public void setMontoDiferencia(String montoDiferencia) {
        this.montoDiferencia = montoDiferencia;
    }

    /**
     * The tipo accessors come last, although the field is declared between cambioCurso and
     * sucursal; member order has no effect on behaviour.
     */
    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
