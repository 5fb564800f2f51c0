/*
 * Holds one row of the student grade list: either a header row, built with only its type, or a
 * student row carrying the name, grade, rubuni value sent when saving, allowed range, status, open
 * flag and decimal count.
 */
package com.pelmetec.classu.Utility;

public class EstudiantesListItem {
    
    private String nombre;
    /**
     * Grade, minimum and maximum are strings that may use a comma as decimal separator; the
     * adapter swaps it for a dot before parsing.
     */
    private String nota;
    private String rubuni;
    private String maximo;
    private String minimo;
    /**
     * Status "A", compared ignoring case, makes the adapter show the grade as a whole number and
     * lock it.
     */
    private String rbrsts;
    /**
     * When false, the adapter disables the grade field and attaches no edit listeners.
     */
    private boolean isAbierto;
    /**
     * 0 or 1 gives that many decimal places; any other value is shown with two.
     */
    private int numDecimales;
    /**
     * 0 for a student row, 1 for a header; the adapter also uses it as the view type.
     */
    private int tipo;

    /**
     * Header constructor: every other field stays null, false or 0, and the adapter reads only the
     * type for such rows.
     */
    public EstudiantesListItem(int tipo){
        this.tipo = tipo;
    }

    public EstudiantesListItem(String nombre,
                               String nota,
                               String rubuni,
                               String maximo,
                               String minimo,
                               String rbrsts,
                               boolean isAbierto,
                               int numDecimales,
                               int tipo) {

        this.nombre = nombre;
        this.nota = nota;
        this.rubuni = rubuni;
        this.maximo = maximo;
        this.minimo = minimo;
        this.rbrsts = rbrsts;
        this.isAbierto = isAbierto;
        this.numDecimales = numDecimales;
        this.tipo = tipo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public String getRubuni() {
        return rubuni;
    }

    public void setRubuni(String rubuni) {
        this.rubuni = rubuni;
    }

    public String getMaximo() {
        return maximo;
    }

    public void setMaximo(String maximo) {
        this.maximo = maximo;
    }

    public String getMinimo() {
        return minimo;
    }

    public void setMinimo(String minimo) {
        this.minimo = minimo;
    }

    public String getRbrsts() {
        return rbrsts;
    }

    public void setRbrsts(String rbrsts) {
        this.rbrsts = rbrsts;
    }

    public boolean isAbierto() {
        return isAbierto;
    }

    public void setIsAbierto(boolean abierto) {
        isAbierto = abierto;
    }

    public int getNumDecimales() {
        return numDecimales;
    }

    public void setNumDecimales(int numDecimales) {
        this.numDecimales = numDecimales;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
