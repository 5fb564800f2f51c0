/*
 * Stands in for the agenda methods of an institution's ClassU web service: the events of a month
 * (ObtieneAgendaInst), creating an event (InsertaEventoAgenda), changing or deleting one
 * (MantenimientoEventoAgenda) and downloading an event's attachment (DescargaArchivo, tipo "G",
 * whose answer points at ArchivoAgenda; a message's files are Mensajeria's). Data: the section
 * events; an event's attachment is the file its "archivo" field names, beside data.json, or the
 * Base64 text ("contenido") that came with the new event.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Iterator;

public final class Agenda {

    /** The properties of the app's Evento. */
    private static final String[] EVENTO = {"ageuni", "agebnk", "agecun", "agetit", "agedsc", "agefdd", "agefhh", "ageini",
            "agefin", "agedia", "agetip", "ageofe", "cdocod", "cdonom", "cdorut", "ageniv", "agecur", "agekey"};

    private Agenda() {}

    public static void register(final WebService ws) {

        // ParametrosGeneral (bnk, mes "03", ano "2026") -> ObtieneAgendaInstResponse: the institution's
        // events whose days (agefdd to agefhh) touch the month. With none, one event with empty
        // fields, which the app reads as "no events".
        ws.on("ObtieneAgendaInst", request -> {
            String desde = request.text("ano") + "-" + request.text("mes") + "-01";
            String hasta = request.text("ano") + "-" + request.text("mes") + "-31";
            ObjectNode answer = WebService.object();
            answer.putArray("evento");
            for (JsonNode evento : ws.section("events")) {
                if (evento.path("agebnk").asText().equals(request.text("bnk"))
                        && evento.path("agefdd").asText().compareTo(hasta) <= 0
                        && evento.path("agefhh").asText().compareTo(desde) >= 0) {
                    answer.withArray("evento").add(evento(evento));
                }
            }
            if (answer.withArray("evento").size() == 0) {
                answer.withArray("evento").add(evento(WebService.object()));
            }
            return answer;
        });

        // ParametrosEvento -> MantenimientoResponse; the new event belongs to the caller (cif) and
        // has the caller's profile (tipo) as its type. A file (archivo: Base64, nombre) is kept
        // with it.
        ws.on("InsertaEventoAgenda", request -> {
            ObjectNode evento = WebService.object();
            String error = datos(request, evento);
            if (error != null) {
                return WebService.object().put("mensaje", error);
            }
            int ageuni = 0;
            for (JsonNode otro : ws.section("events")) {
                ageuni = Math.max(ageuni, otro.path("ageuni").asInt());
            }
            evento.put("ageuni", String.valueOf(ageuni + 1))
                    .put("agebnk", request.text("bnk"))
                    .put("agecun", request.text("cif"))
                    .put("agedia", request.text("hdia"))
                    .put("agetip", request.text("tipo"))
                    .put("ageniv", request.text("nivel"))
                    .put("agecur", request.text("curso"));
            if (!request.text("archivo").isEmpty()) {
                evento.put("cdocod", "DOC-" + (ageuni + 1))
                        .put("cdonom", request.text("nombre"))
                        .put("cdorut", "agenda/" + evento.path("agefdd").asText().substring(0, 4))
                        .put("contenido", request.text("archivo"));
            }
            ws.section("events").add(evento);
            return WebService.object().put("mensaje", "OK");
        });

        // ParametrosEvento (bnk, ageuni, accion) -> MantenimientoResponse; accion "M" changes the
        // event's title, description, days and hours, "B" deletes it.
        ws.on("MantenimientoEventoAgenda", request -> {
            Iterator<JsonNode> eventos = ws.section("events").iterator();
            while (eventos.hasNext()) {
                ObjectNode evento = (ObjectNode) eventos.next();
                if (evento.path("ageuni").asText().equals(request.text("ageuni"))
                        && evento.path("agebnk").asText().equals(request.text("bnk"))) {
                    if (request.text("accion").equals("B")) {
                        eventos.remove();
                    } else if (request.text("accion").equals("M")) {
                        String error = datos(request, evento);
                        if (error != null) {
                            return WebService.object().put("mensaje", error);
                        }
                    } else {
                        return WebService.object().put("mensaje", "Acción no válida: " + request.text("accion"));
                    }
                    return WebService.object().put("mensaje", "OK");
                }
            }
            return WebService.object().put("mensaje", "El evento no existe.");
        });

        // ParametrosDescargas (codigo, ruta, compania, tipo "G") -> Descarga: where to fetch the
        // event's attachment.
        ws.on("DescargaArchivo", request -> {
            String ruta = "";
            for (JsonNode evento : ws.section("events")) {
                if (request.text("tipo").equals("G")
                        && evento.path("cdocod").asText().equals(request.text("codigo"))
                        && evento.path("cdorut").asText().equals(request.text("ruta"))
                        && evento.path("agebnk").asText().equals(request.text("compania"))) {
                    ruta = ws.getBaseUrl() + "/ArchivoAgenda?codigo=" + request.text("codigo");
                }
            }
            if (ruta.isEmpty()) {
                ruta = Mensajeria.descarga(ws, request);
            }
            return WebService.object().put("rutadescarga", ruta);
        });

        // The bytes of an event's attachment.
        ws.on("ArchivoAgenda", request -> {
            JsonNode evento = ws.find("events", "cdocod", request.query("codigo"));
            return evento.has("contenido") ? Base64.getMimeDecoder().decode(evento.path("contenido").asText())
                    : WebService.file(evento.path("archivo").asText());
        });
    }

    /** An answer's Evento: each of its properties, "" when the record has none. */
    private static ObjectNode evento(JsonNode record) {
        ObjectNode evento = WebService.object();
        for (String field : EVENTO) {
            evento.put(field, record.path(field).asText());
        }
        return evento;
    }

    /**
     * Copies title, description, days ("dd/MM/yyyy", kept as "yyyy-MM-dd") and hours ("HH:mm") from
     * the request into the event; the error message when the title or a day is missing or the event
     * ends before it starts, else null.
     */
    private static String datos(WebService.Request request, ObjectNode evento) throws IOException {
        if (request.text("agetit").trim().isEmpty()) {
            return "Debe indicar el título del evento.";
        }
        SimpleDateFormat dia = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat guardado = new SimpleDateFormat("yyyy-MM-dd");
        dia.setLenient(false);
        String desde, hasta;
        try {
            desde = guardado.format(dia.parse(request.text("fdesde")));
            hasta = guardado.format(dia.parse(request.text("fhasta")));
        } catch (ParseException e) {
            return "Debe indicar las fechas del evento.";
        }
        if (desde.compareTo(hasta) > 0) {
            return "La fecha de fin no puede ser anterior a la de inicio.";
        }
        evento.put("agefdd", desde)
                .put("agefhh", hasta)
                .put("agetit", request.text("agetit"))
                .put("agedsc", request.text("agedsc"))
                .put("ageini", request.text("hini"))
                .put("agefin", request.text("hfin"));
        return null;
    }
}
