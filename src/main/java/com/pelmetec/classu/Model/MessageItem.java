/*
 * Holds one chat bubble's text, time, date and attachment data, plus two boolean flags and an int
 * id. The booleans mine and putDate default to false and idNot defaults to 0, so an item left
 * unset reads as not mine, with no date, and with an id of zero.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * One bubble of the chat list.
 */
public class MessageItem implements Serializable {

    private String message;
    private String time;
    private String date;
    private boolean mine;
    /**
     * putDate is stored per item, so whoever builds the list decides which items carry it; nothing
     * here compares dates between items.
     */
    private boolean putDate;
    private String attach;
    private int idNot;
    private String codigo;
    private String ruta;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean isPutDate() {
        return putDate;
    }

    public void setPutDate(boolean putDate) {
        this.putDate = putDate;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public int getIdNot() {
        return idNot;
    }

    public void setIdNot(int idNot) {
        this.idNot = idNot;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }
}
