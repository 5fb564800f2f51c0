/*
 * Carries three public string fields, set and read directly with no accessors.
 */
package com.pelmetec.classu.Model;

public class ParametrosInformacionPago {

    public String cif;
    public String sucursal;
    public String compania;

}
