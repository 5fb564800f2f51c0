package com.pelmetec.classu.Model;

/*
Manejo de objetos para el historial de mensajes del entre docente y estudiante
* */
public class ObtieneHistorialMensajeriaResponse {
    public ChatMensaje[] getChat_mensaje() {
        // A missing message history comes back as an empty array so the chat can render with no
        // messages.
        return chat_mensaje == null ? new ChatMensaje[0] : chat_mensaje;
    }

    public void setChat_mensaje(ChatMensaje[] chat_mensaje) {
        this.chat_mensaje = chat_mensaje;
    }

    private ChatMensaje[] chat_mensaje;
}
