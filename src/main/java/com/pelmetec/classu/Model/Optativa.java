/*
 * Carries six String values through plain getters and setters, with no constructor, validation or
 * derived values, so every field is null until set.
 */
package com.pelmetec.classu.Model;

public class Optativa {
    private String curdsc;
    /**
     * curcre is kept as text, so a numeric value set here must be parsed by whoever reads it
     * before any arithmetic.
     */
    private String curcre;
    private String placur;
	private String matriculado;
    private String requisito;
    private String oferta;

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

    public String getPlacur() {
        return placur;
    }

    public void setPlacur(String placur) {
        this.placur = placur;
    }

    public String getRequisito() {
        return requisito;
    }

    public void setRequisito(String requisito) {
        this.requisito = requisito;
    }

	public String getMatriculado() {
		return matriculado;
	}

	public void setMatriculado(String matriculado) {
		this.matriculado = matriculado;
	}

    public String getOferta() {
        return oferta;
    }

    public void setOferta(String oferta) {
        this.oferta = oferta;
    }
}
