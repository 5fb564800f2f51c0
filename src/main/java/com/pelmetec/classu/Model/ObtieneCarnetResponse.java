package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Answer of ObtieneCarnet: the card as HTML.
 */
public class ObtieneCarnetResponse implements Serializable {

    /**
     * The card stays as one HTML string and is null until set.
     */
    private String html;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
