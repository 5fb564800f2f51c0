/*
 * Holds one server reply for a gestion as eight unrelated String fields, each written and read
 * only through its own setter and getter pair.
 */
package com.pelmetec.classu.Model;

/*
Manejo de objetos de la respuesta del servidor para la gestion
* */
public class ObtieneDetalleGestionResponse {
    /**
     * Every field is null until its setter runs, and no setter checks or converts its value, so
     * null and empty strings reach the getters unchanged.
     */
    private String gescod;
    private String gesfpr;
    private String gestip;
    private String gessts;
    private String gescog;
    private String gescou;
    private String tradsc;
    private String traamt;

    public String getGescod() {
        return gescod;
    }

    public void setGescod(String gescod) {
        this.gescod = gescod;
    }

    public String getGesfpr() {
        return gesfpr;
    }

    public void setGesfpr(String gesfpr) {
        this.gesfpr = gesfpr;
    }

    public String getGestip() {
        return gestip;
    }

    public void setGestip(String gestip) {
        this.gestip = gestip;
    }

    public String getGessts() {
        return gessts;
    }

    public void setGessts(String gessts) {
        this.gessts = gessts;
    }

    public String getGescog() {
        return gescog;
    }

    public void setGescog(String gescog) {
        this.gescog = gescog;
    }

    public String getGescou() {
        return gescou;
    }

    public void setGescou(String gescou) {
        this.gescou = gescou;
    }

    public String getTradsc() {
        return tradsc;
    }

    public void setTradsc(String tradsc) {
        this.tradsc = tradsc;
    }

    /**
     * traamt is kept as text like the other fields, so any caller that needs a number from it must
     * parse it and cope with a null value itself.
     */
    public String getTraamt() {
        return traamt;
    }

    public void setTraamt(String traamt) {
        this.traamt = traamt;
    }
}
