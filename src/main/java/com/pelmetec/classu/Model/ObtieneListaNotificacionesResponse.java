package com.pelmetec.classu.Model;

/*
Manejo de objetos para obtener la lisa de las notificaciones
* */
public class ObtieneListaNotificacionesResponse {
    public Mensaje[] getMensaje() {
        // Returns null when there are no notifications in the response.
        return mensaje;
    }

    public void setMensaje(Mensaje[] mensaje) {
        this.mensaje = mensaje;
    }

    private Mensaje[] mensaje;//Lista de arreglos de los mensajes que se obtienen
}
