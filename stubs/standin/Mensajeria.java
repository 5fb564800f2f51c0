/*
 * Stands in for the messaging methods of the institution's web service: the inbox and outbox lists,
 * a message's conversation, marking it read, replying, writing a new message, deleting it from one
 * user's lists, the receivers a user may write to, the unread count and the files sent with a new
 * message or a reply (DescargaArchivo, which Agenda hands on, and ArchivoMensaje).
 * Data: the section messages (uni, asunto, remitente, receptores, chat: its entries, each with the
 * Base64 text ("contenido") of its file if it has one, leidos: how many entries of the chat each
 * participant has read, eliminados: who removed it from their lists) and
 * receiver_groups (the course groups a teacher may write to, with their students); names come from
 * users. Users are known by their cif (the second field of datos_cif) or their user name.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public final class Mensajeria {

    private static final int BLOQUE = 10;

    private Mensajeria() {}

    public static void register(final WebService ws) {

        // ParametrosNotificaciones (cif, sts: E received, S sent, bloque) -> ObtieneListaNotificacionesResponse
        ws.on("ObtieneListaNotificaciones", request -> {
            String cif = cif(ws, request.text("cif"));
            List<JsonNode> lista = new ArrayList<>();
            for (JsonNode mensaje : ws.section("messages")) {
                boolean enBuzon = request.text("sts").equalsIgnoreCase("S")
                        ? mensaje.path("remitente").asText().equals(cif) : esReceptor(mensaje, cif);
                if (enBuzon && !contiene(mensaje.path("eliminados"), cif)) {
                    lista.add(mensaje);
                }
            }
            // los más recientes primero
            lista.sort((a, b) -> ultimaFecha(b).compareTo(ultimaFecha(a)));

            int bloque = Math.max(request.body().path("bloque").asInt(1), 1);
            ObjectNode answer = WebService.object();
            ArrayNode mensajes = answer.putArray("mensaje");
            for (int i = (bloque - 1) * BLOQUE; i < Math.min(bloque * BLOQUE, lista.size()); i++) {
                JsonNode mensaje = lista.get(i);
                ArrayNode receptores = WebService.JSON.createArrayNode();
                for (JsonNode receptor : mensaje.path("receptores")) {
                    receptores.addObject().put("receptor", receptor.asText()).put("nombre_receptor", nombre(ws, receptor.asText()));
                }
                mensajes.addObject().put("uni", mensaje.path("uni").asText())
                        .put("asunto", mensaje.path("asunto").asText())
                        .put("fecha", ultimaFecha(mensaje))
                        .put("status", status(mensaje, cif))
                        .put("remitente", mensaje.path("remitente").asText())
                        .put("nombre_remitente", nombre(ws, mensaje.path("remitente").asText()))
                        .put("receptores", WebService.JSON.writeValueAsString(receptores))
                        .put("nombre_archivo", mensaje.path("nombre_archivo").asText())
                        .put("ruta", mensaje.path("ruta").asText());
            }
            // Un bloque vacío es un solo mensaje sin uni y con asunto "0"
            if (mensajes.size() == 0) {
                mensajes.addObject().put("uni", "").put("asunto", "0").put("fecha", "").put("status", "")
                        .put("remitente", "").put("nombre_remitente", "").put("receptores", "[]")
                        .put("nombre_archivo", "").put("ruta", "");
            }
            return answer;
        });

        // ParametrosNotificaciones (cif, notuni) -> ObtieneHistorialMensajeriaResponse
        ws.on("ObtieneHistorialMensajeria", request -> {
            JsonNode mensaje = participa(ws, request.text("notuni"), cif(ws, request.text("cif")));
            ObjectNode answer = WebService.object();
            ArrayNode chat = answer.putArray("chat_mensaje");
            if (mensaje != null) {
                for (JsonNode entrada : mensaje.path("chat")) {
                    chat.addObject().put("notrem", entrada.path("notrem").asText())
                            .put("notfpr", entrada.path("notfpr").asText())
                            .put("notdsc", entrada.path("notdsc").asText())
                            .put("codigo", entrada.path("codigo").asText())
                            .put("nombre_archivo", entrada.path("nombre_archivo").asText())
                            .put("ruta", entrada.path("ruta").asText())
                            .put("remitente", nombre(ws, entrada.path("notrem").asText()));
                }
            }
            return answer;
        });

        // ParametrosNotificaciones (cif, notuni) -> ObtieneInfoNotificacionPushResponse (no properties);
        // the user has now read the whole conversation.
        ws.on("ObtieneInfoNotificacionPush", request -> {
            String cif = cif(ws, request.text("cif"));
            ObjectNode mensaje = participa(ws, request.text("notuni"), cif);
            if (mensaje != null) {
                mensaje.with("leidos").put(cif, mensaje.path("chat").size());
            }
            return WebService.object();
        });

        // ParametrosChat (notificacion, remitente, descripcion, nombre) -> MantenimientoResponse
        WebService.Handler responder = request -> {
            String cif = cif(ws, request.text("remitente"));
            ObjectNode mensaje = participa(ws, request.text("notificacion"), cif);
            if (mensaje == null) {
                return WebService.object().put("mensaje", "El mensaje " + request.text("notificacion") + " no existe.");
            }
            agregaEntrada(mensaje, cif, request);
            return WebService.object().put("mensaje", "OK");
        };
        ws.on("ResponderNotificacion", responder);
        ws.on("InsertaRespondeNotificacion", responder);

        // ParametrosChat (remitente, asunto, descripcion, receptores: JSON text of Receptor, nombre) -> MantenimientoResponse
        ws.on("InsertaNotificacion", request -> {
            String cif = cif(ws, request.text("remitente"));
            ObjectNode mensaje = WebService.object();
            ArrayNode receptores = mensaje.putArray("receptores");
            String texto = request.text("receptores");
            for (JsonNode receptor : WebService.JSON.readTree(texto.isEmpty() ? "[]" : texto)) {
                String receptorCif = cif(ws, receptor.path("receptor").asText());
                if (!receptorCif.isEmpty() && !receptorCif.equals(cif) && !contiene(receptores, receptorCif)) {
                    receptores.add(receptorCif);
                }
            }
            if (receptores.size() == 0) {
                return WebService.object().put("mensaje", "Debe indicar al menos un receptor.");
            }
            int uni = 0;
            for (JsonNode otro : ws.section("messages")) {
                uni = Math.max(uni, otro.path("uni").asInt());
            }
            mensaje.put("uni", String.valueOf(uni + 1))
                    .put("asunto", request.text("asunto"))
                    .put("remitente", cif)
                    .put("nombre_archivo", request.text("nombre"))
                    .put("ruta", "");
            mensaje.putArray("chat");
            mensaje.putObject("leidos");
            mensaje.putArray("eliminados");
            agregaEntrada(mensaje, cif, request);
            ws.section("messages").add(mensaje);
            return WebService.object().put("mensaje", "OK");
        });

        // ParametrosNotificaciones (cif: cif or user name, notuni) -> MantenimientoResponse
        ws.on("EliminaNotificacion", request -> {
            String cif = cif(ws, request.text("cif"));
            ObjectNode mensaje = participa(ws, request.text("notuni"), cif);
            if (mensaje == null) {
                return WebService.object().put("mensaje", "El mensaje " + request.text("notuni") + " no existe.");
            }
            if (!contiene(mensaje.path("eliminados"), cif)) {
                mensaje.withArray("eliminados").add(cif);
            }
            return WebService.object().put("mensaje", "OK");
        });

        // ParametrosReceptores (cif, tipo: E, P or A) -> ObtieneReceptoresResponse
        ws.on("ObtieneListaReceptores", request -> {
            String cif = cif(ws, request.text("cif"));
            ObjectNode answer = WebService.object();

            // Profesores: every teacher but the user; a student sees the course they share
            ArrayNode profesores = answer.putArray("profesores");
            for (JsonNode usuario : ws.section("users")) {
                String[] datos = usuario.path("datos_cif").asText().split("\\|");
                if (Arrays.asList(datos[5].split(",")).contains("P") && !datos[1].equals(cif)) {
                    String curso = "", curdsc = "";
                    for (JsonNode grupo : ws.section("receiver_groups")) {
                        if (grupo.path("profesor").asText().equals(datos[1]) && contiene(grupo.path("estudiantes"), cif)) {
                            curso = grupo.path("curcod").asText();
                            curdsc = grupo.path("curdsc").asText();
                        }
                    }
                    profesores.addObject().put("receptor", datos[1]).put("nombre_receptor", datos[2]).put("tipo", "P")
                            .put("curso", curso).put("curdsc", curdsc).put("nivel", "");
                }
            }

            // Cursos de un profesor, y sus estudiantes en el mismo orden
            ArrayNode cursos = answer.putArray("cursos");
            ArrayNode estudiantes = answer.putArray("estudiantes");
            if (request.text("tipo").equalsIgnoreCase("P")) {
                for (JsonNode grupo : ws.section("receiver_groups")) {
                    if (grupo.path("profesor").asText().equals(cif)) {
                        cursos.addObject().put("curcod", grupo.path("curcod").asText())
                                .put("curdsc", grupo.path("curdsc").asText())
                                .put("grpkey", grupo.path("grpkey").asText());
                        ArrayNode lista = estudiantes.addObject().putArray("estudiante");
                        for (JsonNode estudiante : grupo.path("estudiantes")) {
                            lista.addObject().put("receptor", estudiante.asText()).put("nombre_receptor", nombre(ws, estudiante.asText()))
                                    .put("tipo", "E").put("curso", grupo.path("curcod").asText()).put("curdsc", grupo.path("curdsc").asText())
                                    .put("nivel", usuario(ws, estudiante.asText()).path("nivel").asText());
                        }
                        if (lista.size() == 0) {
                            lista.addObject().put("receptor", "").put("nombre_receptor", "");
                        }
                    }
                }
            }
            // Sin cursos: un curso sin código
            if (cursos.size() == 0) {
                cursos.addObject().put("curcod", "").put("curdsc", "").put("grpkey", "");
                estudiantes.addObject().putArray("estudiante").addObject().put("receptor", "").put("nombre_receptor", "");
            }
            return answer;
        });

        // ParametrosNotificaciones or NotificacionesParametros (cif) -> MantenimientoNotificacionResponse:
        // the messages of the user, in either list, with something unread.
        ws.on("ObtieneCantidadNotificaciones", request -> {
            String cif = cif(ws, request.text("cif"));
            int cantidad = 0;
            for (JsonNode mensaje : ws.section("messages")) {
                if ((esReceptor(mensaje, cif) || mensaje.path("remitente").asText().equals(cif))
                        && !contiene(mensaje.path("eliminados"), cif) && !status(mensaje, cif).equals("E")) {
                    cantidad++;
                }
            }
            return WebService.object().put("cantidad", String.valueOf(cantidad));
        });

        // The bytes of a file of a conversation (codigo).
        ws.on("ArchivoMensaje", request -> {
            for (JsonNode mensaje : ws.section("messages")) {
                for (JsonNode entrada : mensaje.path("chat")) {
                    if (entrada.path("codigo").asText().equals(request.query("codigo"))) {
                        return Base64.getMimeDecoder().decode(entrada.path("contenido").asText());
                    }
                }
            }
            return WebService.object().put("mensaje", "El archivo no existe.");
        });
    }

    /**
     * ParametrosDescargas (codigo, ruta, id: the cif of who asks) for the file of an entry of a
     * conversation that the asker takes part in: where to fetch it (ArchivoMensaje), else "".
     */
    static String descarga(WebService ws, WebService.Request request) throws IOException {
        String cif = cif(ws, request.text("id"));
        for (JsonNode mensaje : ws.section("messages")) {
            for (JsonNode entrada : mensaje.path("chat")) {
                if (!request.text("codigo").isEmpty() && entrada.path("codigo").asText().equals(request.text("codigo"))
                        && entrada.path("ruta").asText().equals(request.text("ruta"))
                        && participa(ws, mensaje.path("uni").asText(), cif) != null) {
                    return ws.getBaseUrl() + "/ArchivoMensaje?codigo=" + request.text("codigo");
                }
            }
        }
        return "";
    }

    /**
     * A new entry of the conversation, written now by cif; the writer has read all of it. A file
     * (archivo: Base64, nombre) is kept with the entry, and the message's list row shows it.
     */
    private static void agregaEntrada(ObjectNode mensaje, String cif, WebService.Request request) throws IOException {
        boolean archivo = !request.text("archivo").isEmpty();
        String codigo = archivo ? "MSG-" + mensaje.path("uni").asText() + "-" + (mensaje.path("chat").size() + 1) : "";
        String ruta = archivo ? "mensajeria/" + mensaje.path("uni").asText() : "";
        mensaje.withArray("chat").addObject().put("notrem", cif)
                .put("notfpr", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                .put("notdsc", request.text("descripcion"))
                .put("codigo", codigo)
                .put("nombre_archivo", request.text("nombre"))
                .put("ruta", ruta)
                .put("contenido", request.text("archivo"));
        if (archivo) {
            mensaje.put("nombre_archivo", request.text("nombre")).put("ruta", ruta);
        }
        mensaje.with("leidos").put(cif, mensaje.path("chat").size());
    }

    /** N: never read; Y: read, with new entries since; E: all read. */
    private static String status(JsonNode mensaje, String cif) {
        JsonNode leidos = mensaje.path("leidos").path(cif);
        if (leidos.isMissingNode()) {
            return "N";
        }
        return leidos.asInt() < mensaje.path("chat").size() ? "Y" : "E";
    }

    private static String ultimaFecha(JsonNode mensaje) {
        JsonNode chat = mensaje.path("chat");
        return chat.size() == 0 ? "" : chat.get(chat.size() - 1).path("notfpr").asText();
    }

    private static boolean esReceptor(JsonNode mensaje, String cif) {
        return contiene(mensaje.path("receptores"), cif);
    }

    private static boolean contiene(JsonNode lista, String valor) {
        for (JsonNode item : lista) {
            if (item.asText().equals(valor)) {
                return true;
            }
        }
        return false;
    }

    /** The message uni when cif sent or received it, else null. */
    private static ObjectNode participa(WebService ws, String uni, String cif) {
        ObjectNode mensaje = ws.find("messages", "uni", uni);
        if (mensaje != null && (mensaje.path("remitente").asText().equals(cif) || esReceptor(mensaje, cif))) {
            return mensaje;
        }
        return null;
    }

    /** The user whose cif or user name is given, or an empty record. */
    private static JsonNode usuario(WebService ws, String valor) {
        for (JsonNode usuario : ws.section("users")) {
            if (usuario.path("usuario").asText().equals(valor)
                    || usuario.path("datos_cif").asText().split("\\|")[1].equals(valor)) {
                return usuario;
            }
        }
        return WebService.object();
    }

    private static String cif(WebService ws, String valor) {
        String datos = usuario(ws, valor).path("datos_cif").asText();
        return datos.isEmpty() ? valor : datos.split("\\|")[1];
    }

    private static String nombre(WebService ws, String cif) {
        return usuario(ws, cif).path("nombre").asText();
    }
}
