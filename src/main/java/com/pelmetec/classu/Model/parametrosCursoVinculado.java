/*
 * Holds twelve string parameters, each behind a plain getter and setter, with no other logic.
 * Every field starts as null, and each setter stores its argument exactly as given. The class name
 * begins with a lowercase letter, which any reference to the type must match.
 */
package com.pelmetec.classu.Model;

public class parametrosCursoVinculado {


    private String grpkey;
    private String grpcun;
    /**
     * The value is stored as given, without any lookup or check that it refers to a real user.
     */
    private String user;
    private String grpcur;
    private String modulo;
    private String grpniv;
    private String grppla;
    /**
     * hraunr and hrauni differ by one letter but are two separate fields with their own accessors;
     * mixing up getHraunr and getHrauni silently reads the wrong value.
     */
    private String hraunr;
    private String grpsts;
    private String hrauni;
    private String tipo;
    /**
     * The accessors below are not in field declaration order, so find each pair by name.
     */
    private String hrabnk;

    public String getHrabnk() {
        return hrabnk;
    }

    public void setHrabnk(String hrabnk) {
        this.hrabnk = hrabnk;
    }

    public String getGrpcun() {
        return grpcun;
    }

    public void setGrpcun(String grpcun) {
        this.grpcun = grpcun;
    }

    public String getGrpniv() {
        return grpniv;
    }

    public void setGrpniv(String grpniv) {
        this.grpniv = grpniv;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getGrpcur() {
        return grpcur;
    }

    public void setGrpcur(String grpcur) {
        this.grpcur = grpcur;
    }

    public String getModulo() {
        return modulo;
    }

    public void setModulo(String modulo) {
        this.modulo = modulo;
    }

    public String getHraunr() {
        return hraunr;
    }

    public void setHraunr(String hraunr) {
        this.hraunr = hraunr;
    }

    public String getGrpsts() {
        return grpsts;
    }

    public void setGrpsts(String grpsts) {
        this.grpsts = grpsts;
    }

    public String getHrauni() {
        return hrauni;
    }

    public void setHrauni(String hrauni) {
        this.hrauni = hrauni;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getGrpkey() {
        return grpkey;
    }

    public void setGrpkey(String grpkey) {
        this.grpkey = grpkey;
    }

    public String getGrppla() {
        return grppla;
    }

    public void setGrppla(String grppla) {
        this.grppla = grppla;
    }
}
