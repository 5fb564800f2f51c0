/*
 * Carries six String values through getters and setters, with no constructor, so each is null
 * until set and is returned as given.
 */
package com.pelmetec.classu.Model;

public class ParametrosDevice {
    private String cif;
    private String tipo;
    /**
     * The snake_case field names carry over into the accessor names, such as getDevice_token.
     * Under JavaBeans naming the property is therefore device_token, so renaming the field or its
     * accessors changes that property name.
     */
    private String device_token;
    private String tip_device;
    private String cod_inst;
    private String accion;

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getTip_device() {
        return tip_device;
    }

    public void setTip_device(String tip_device) {
        this.tip_device = tip_device;
    }

    public String getCod_inst() {
        return cod_inst;
    }

    public void setCod_inst(String cod_inst) {
        this.cod_inst = cod_inst;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }
}
