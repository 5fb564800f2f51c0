/*
 * Pairs a carcod value with its cardsc text through plain accessors. Both are strings, null until
 * set, and nothing checks that they match.
 */
package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * One career (academic level) of the user.
 */
public class Nivel implements Serializable {

    private String carcod;
    private String cardsc;

    public String getCarcod() {
        return carcod;
    }

    public void setCarcod(String carcod) {
        this.carcod = carcod;
    }

    public String getCardsc() {
        return cardsc;
    }

    public void setCardsc(String cardsc) {
        this.cardsc = cardsc;
    }
}
