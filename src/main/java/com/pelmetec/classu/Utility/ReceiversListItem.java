package com.pelmetec.classu.Utility;

/**
 * A chosen recipient. groupPosition and childPosition point back to its selection slot in
 * SessionInfo, and tipo names the list it came from ("Profesores" or "Estudiantes").
 */
public class ReceiversListItem {
    /**
     * The positions are copied at construction and never updated. They stay right only while the
     * SessionInfo slots they name keep their places.
     */
    private final int groupPosition;
    private final int childPosition;
    private final String receptor;
    private final String email;
    private final String matricula;
    private final String nivel;
    /**
     * tipo is stored as given; values other than "Profesores" and "Estudiantes" are not rejected.
     */
    private final String tipo;

    public ReceiversListItem(int groupPosition, int childPosition, String receptor, String email, String matricula, String nivel, String tipo) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.receptor = receptor;
        this.email = email;
        this.matricula = matricula;
        this.nivel = nivel;
        this.tipo = tipo;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    /**
     * The recipient's name, as shown in the row.
     */
    public String getReceptor() {
        return receptor;
    }

    public String getEmail() {
        return email;
    }

    public String getMatricula() {
        return matricula;
    }

    public String getNivel() {
        return nivel;
    }

    public String getTipo() {
        return tipo;
    }
}
