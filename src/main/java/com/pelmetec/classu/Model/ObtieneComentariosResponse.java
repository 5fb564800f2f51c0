package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Answer of ObtieneComentarios: the comments of a formality.
 */
public class ObtieneComentariosResponse implements Serializable {

    private Comentario[] comentarios;

    /**
     * Returns the array itself, not a copy, and null if it was never set.
     */
    public Comentario[] getComentarios() {
        return comentarios;
    }

    public void setComentarios(Comentario[] comentarios) {
        this.comentarios = comentarios;
    }
}
