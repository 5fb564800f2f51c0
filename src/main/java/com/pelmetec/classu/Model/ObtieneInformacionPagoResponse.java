/*
 * Carries the payment details a server reply supplies: payer identity and address, payment-centre
 * user, password and URLs, and the reference, amount, currency and concept. Jackson fills each
 * value through the setters and keeps it as text, with no parsing or checking, so amounts and
 * codes reach callers exactly as received. The class annotation makes Jackson skip JSON keys it
 * does not recognise instead of failing the whole read. One property breaks the field-name
 * pattern: the value behind getCif and setCif is stored in orgName.
 */
package com.pelmetec.classu.Model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/*
Manejo de objetor para la informacion del pago
* */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObtieneInformacionPagoResponse {
    /**
     * Each field starts null and stays null if the reply leaves out its key, because ignoring
     * unknown keys does nothing to fill in missing ones.
     */
    private String nombre;
    private String apellidos;
    private String correo;
    private String compania;
    private String direccion;
    private String ciudad;
    private String codigozip;
    private String provincia;
    private String pais;
    private String sede;
    private String usuariocentropagos;
    private String contrasennacentropagos;
    private String urlcentropagos;
    private String urlapicentropagos;
    private String urlapilogin;
    private String urlretorno;
    private String referencia;
    private String monto;
    private String monedacod;
    private String monedadsc;
    private String concepto;
    /**
     * Jackson finds private fields only through matching accessors, and none are named after
     * orgName, so the JSON property here is cif. A key literally named orgName would count as
     * unknown and be dropped without any error.
     */
    private String orgName;

    public String getApellidos() {
        return apellidos;
    }

    // El cif se guarda en el campo orgName
    public String getCif() {
        return orgName;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getCodigozip() {
        return codigozip;
    }

    public String getCompania() {
        return compania;
    }

    public String getConcepto() {
        return concepto;
    }

    public String getContrasennacentropagos() {
        return contrasennacentropagos;
    }

    public String getCorreo() {
        return correo;
    }

    public String getDireccion() {
        return direccion;
    }

    /**
     * monedacod and monedadsc are two independent strings, and nothing in this class keeps the
     * code and the description consistent with each other.
     */
    public String getMonedacod() {
        return monedacod;
    }

    public String getMonedadsc() {
        return monedadsc;
    }

    /**
     * The amount comes back as the raw string, so callers that need arithmetic must parse it and
     * handle a null or malformed value themselves.
     */
    public String getMonto() {
        return monto;
    }

    public String getNombre() {
        return nombre;
    }

    public String getPais() {
        return pais;
    }

    public String getProvincia() {
        return provincia;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getSede() {
        return sede;
    }

    public String getUrlapicentropagos() {
        return urlapicentropagos;
    }

    public String getUrlapilogin() {
        return urlapilogin;
    }

    public String getUrlcentropagos() {
        return urlcentropagos;
    }

    public String getUrlretorno() {
        return urlretorno;
    }

    public String getUsuariocentropagos() {
        return usuariocentropagos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    /**
     * Writes orgName, so calling setCif and then getCif returns the same value; the parameter is
     * named after the field, not after the property.
     */
    public void setCif(String orgName) {
        this.orgName = orgName;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public void setCodigozip(String codigozip) {
        this.codigozip = codigozip;
    }

    public void setCompania(String compania) {
        this.compania = compania;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public void setContrasennacentropagos(String contrasennacentropagos) {
        this.contrasennacentropagos = contrasennacentropagos;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setMonedacod(String monedacod) {
        this.monedacod = monedacod;
    }

    public void setMonedadsc(String monedadsc) {
        this.monedadsc = monedadsc;
    }

    public void setMonto(String monto) {
        this.monto = monto;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }

    public void setUrlapicentropagos(String urlapicentropagos) {
        this.urlapicentropagos = urlapicentropagos;
    }

    public void setUrlapilogin(String urlapilogin) {
        this.urlapilogin = urlapilogin;
    }

    public void setUrlcentropagos(String urlcentropagos) {
        this.urlcentropagos = urlcentropagos;
    }

    public void setUrlretorno(String urlretorno) {
        this.urlretorno = urlretorno;
    }

    public void setUsuariocentropagos(String usuariocentropagos) {
        this.usuariocentropagos = usuariocentropagos;
    }


}
