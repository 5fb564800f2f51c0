/*
 * Stands in for the attendance methods of ClassU's web service: the user's state for the current
 * class, the points that bound its classroom, marking entry or exit, the attendance history, a
 * teacher's list of a day's students and changing a student's mark, the classrooms of the
 * administrative location tab and saving a classroom's four corners.
 * Data: the sections classrooms (uni, codigo, descripcion, sucursal, edificio, piso and esquinas,
 * the four corners once they are saved), schedules (uni, oferta, asignatura, grupo, aula = the
 * classroom's uni, encargado = the idu of the teacher or staff member in charge, dias as ISO days
 * of the week 1-7, inicio, fin, tolerancia in minutes before a mark is late, and the estudiantes'
 * idu), campus_points (reference points of a sucursal, to tell how far away a mark outside the
 * classroom is) and attendance (one record per schedule, day and user: tipo E student, P teacher,
 * A administrative; entrada and salida the marked times; estado P present, T late, A absent, ""
 * not set; ubicacion N when the mark was outside the classroom and waits to be validated).
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

public final class Asistencia {

    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HH:mm");

    /** How long before its start a class counts as the current one. */
    private static final int ANTES = 30;

    private Asistencia() {}

    public static void register(final WebService ws) {

        // ParametrosCif (bnk, usr = idu, suc, tip: E student or empty, P teacher, A administrative)
        // -> EstadoInicialAsistenciaResponse; oferta "0" when no class of the user is on now.
        ws.on("ObtieneEstadoInicialAsistencia", request -> {
            ObjectNode answer = WebService.object();
            ObjectNode estado = answer.putArray("estadoInicialAsistencia").addObject()
                    .put("oferta", "0").put("estadoEntrada", "N").put("estadoSalida", "N")
                    .put("fechaEntrada", "").put("fechaSalida", "").put("horaEntrada", "").put("horaSalida", "").put("aula", "");
            ObjectNode horario = actual(ws, request.text("usr"), request.text("tip"));
            if (horario != null) {
                ObjectNode registro = registro(ws, LocalDate.now(), horario.path("uni").asText(), request.text("usr"));
                String entrada = registro == null ? "" : registro.path("entrada").asText();
                String salida = registro == null ? "" : registro.path("salida").asText();
                String hoy = LocalDate.now().format(FECHA);
                estado.put("oferta", horario.path("oferta").asText())
                        .put("estadoEntrada", entrada.isEmpty() ? "N" : "S")
                        .put("estadoSalida", salida.isEmpty() ? "N" : "S")
                        .put("fechaEntrada", hoy).put("fechaSalida", hoy)
                        .put("horaEntrada", entrada.isEmpty() ? horario.path("inicio").asText() : entrada)
                        .put("horaSalida", salida.isEmpty() ? horario.path("fin").asText() : salida)
                        .put("aula", aula(ws, horario).path("codigo").asText());
            }
            return answer;
        });

        // ParametrosRegistroControlAcceso (idu, compania, sucursal, tipo, acceso, latitud, longitud)
        // -> RegistroControlAccesoResponse: the corners of the classroom of the user's current class
        // (blank cif) and the reference points of its sucursal (cif = the sucursal). The tabs send
        // tipo P for every profile, so the class is looked up in either role.
        ws.on("RegistroControlAcceso", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode puntos = answer.putArray("control_asistencia");
            ObjectNode horario = actual(ws, request.text("idu"), "");
            if (horario != null) {
                ObjectNode aula = aula(ws, horario);
                for (JsonNode esquina : aula.path("esquinas")) {
                    punto(puntos, horario, "", esquina);
                }
                for (JsonNode referencia : ws.section("campus_points")) {
                    if (referencia.path("sucursal").asText().equals(aula.path("sucursal").asText())) {
                        punto(puntos, horario, referencia.path("sucursal").asText(), referencia);
                    }
                }
            }
            return answer;
        });

        // ParametrosRegistraAsistencia (idu, tipo E/P/A, oferta, horario, acceso E entry or S exit,
        // estado S inside the classroom or N outside, distanciapromedio) -> MensajeResponse:
        // "S" when the mark is taken; a mark outside the classroom is kept to be validated ("N").
        ws.on("RegistraAsistencia", request -> {
            ObjectNode horario = ws.find("schedules", "uni", request.text("horario"));
            String idu = request.text("idu");
            if (horario == null || !horario.path("oferta").asText().equals(request.text("oferta"))
                    || !participa(horario, idu, request.text("tipo"))) {
                return WebService.object().put("mensaje", "No tiene asistencia requerida en este horario.");
            }
            LocalDate hoy = LocalDate.now();
            LocalTime ahora = LocalTime.now();
            ObjectNode registro = registro(ws, hoy, horario.path("uni").asText(), idu);
            if (registro == null) {
                registro = nuevo(ws, hoy, horario.path("uni").asText(), idu, request.text("tipo"));
            }
            if (!request.text("estado").equals("S")) {
                registro.put("ubicacion", "N").put("distancia", request.text("distanciapromedio"));
                return WebService.object().put("mensaje", "N");
            }
            registro.put("ubicacion", "S").put("distancia", request.text("distanciapromedio"));
            if (request.text("acceso").equals("S")) {
                registro.put("salida", ahora.format(HORA));
            } else {
                LocalTime limite = LocalTime.parse(horario.path("inicio").asText(), HORA).plusMinutes(horario.path("tolerancia").asInt());
                registro.put("entrada", ahora.format(HORA)).put("estado", ahora.isAfter(limite) ? "T" : "P");
            }
            return WebService.object().put("mensaje", "S");
        });

        // ParametrosCif (bnk, usr = idu, suc, tip E/P/A) -> HistoricoAsistenciaResponse, newest first.
        ws.on("ObtieneHistoricoAsistencia", request -> {
            List<JsonNode> registros = new ArrayList<>();
            for (JsonNode registro : ws.section("attendance")) {
                if (registro.path("idu").asText().equals(request.text("usr"))
                        && (request.text("tip").isEmpty() || registro.path("tipo").asText().equals(request.text("tip")))) {
                    registros.add(registro);
                }
            }
            registros.sort((a, b) -> LocalDate.parse(b.path("fecha").asText(), FECHA).compareTo(LocalDate.parse(a.path("fecha").asText(), FECHA)));
            ObjectNode answer = WebService.object();
            ArrayNode historico = answer.putArray("historico");
            for (JsonNode registro : registros) {
                ObjectNode horario = ws.find("schedules", "uni", registro.path("horario").asText());
                historico.addObject()
                        .put("uni", registro.path("uni").asText())
                        .put("fecha", registro.path("fecha").asText())
                        .put("horaEntradaMarca", registro.path("entrada").asText())
                        .put("horaSalidaMarca", registro.path("salida").asText())
                        .put("horaEntradaOficial", horario.path("inicio").asText())
                        .put("horaSalidaOficial", horario.path("fin").asText())
                        .put("asignatura", horario.path("asignatura").asText())
                        .put("grupo", horario.path("grupo").asText())
                        .put("aula", aula(ws, horario).path("codigo").asText())
                        .put("justificacion", registro.path("justificacion").asText())
                        .put("sts", estado(registro));
            }
            return answer;
        });

        // ParametrosListaAsistencia (usr = idu, bnk, instalacion, edificio, horario, jornada, tipo,
        // fecha dd/MM/yyyy) -> ListaAsistenciaResponse: the students of the classes held that day by
        // the user (an administrative user sees every class of the instalacion and edificio given),
        // each with the uni of their attendance record and its estado.
        ws.on("ObtieneUsuariosAsistenciaManual", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode usuarios = answer.putArray("usuariosAsistencia");
            LocalDate fecha;
            try {
                fecha = LocalDate.parse(request.text("fecha"), FECHA);
            } catch (DateTimeParseException e) {
                return answer;
            }
            ObjectNode usuario = usuario(ws, request.text("usr"));
            boolean administrativo = usuario != null && campo(usuario, 5).contains("A");
            for (JsonNode horario : ws.section("schedules")) {
                ObjectNode aula = aula(ws, horario);
                if (!dia(horario, fecha)
                        || !(administrativo || horario.path("encargado").asText().equals(request.text("usr")))
                        || !(request.text("instalacion").isEmpty() || aula.path("sucursal").asText().equals(request.text("instalacion")))
                        || !(request.text("edificio").isEmpty() || aula.path("edificio").asText().equals(request.text("edificio")))) {
                    continue;
                }
                for (JsonNode idu : horario.path("estudiantes")) {
                    ObjectNode estudiante = usuario(ws, idu.asText());
                    ObjectNode registro = registro(ws, fecha, horario.path("uni").asText(), idu.asText());
                    usuarios.addObject()
                            .put("uni", clave(fecha, horario.path("uni").asText(), idu.asText()))
                            .put("nombre", campo(estudiante, 2))
                            .put("cif", campo(estudiante, 1))
                            .put("estado", registro == null ? "" : registro.path("estado").asText());
                }
            }
            return answer;
        });

        // ParametrosActualizaAsistencia (uni of a row of the list above, estado P/T/A) -> MensajeResponse "OK".
        ws.on("ActualizaAsistenciaUsuario", request -> {
            String estado = request.text("estado");
            if (!estado.equals("P") && !estado.equals("T") && !estado.equals("A")) {
                return WebService.object().put("mensaje", "Estado de asistencia no válido: " + estado);
            }
            String[] clave = request.text("uni").split("\\|");
            ObjectNode horario = clave.length == 3 ? ws.find("schedules", "uni", clave[1]) : null;
            if (horario == null || !participa(horario, clave[2], "E")) {
                return WebService.object().put("mensaje", "No se encontró el registro de asistencia.");
            }
            LocalDate fecha = LocalDate.parse(clave[0], FECHA);
            ObjectNode registro = registro(ws, fecha, clave[1], clave[2]);
            if (registro == null) {
                registro = nuevo(ws, fecha, clave[1], clave[2], "E");
            }
            registro.put("estado", estado);
            return WebService.object().put("mensaje", "OK");
        });

        // ParametrosCA (bnk, usr, sede, edificio, piso; each one narrows the list when given)
        // -> ObtieneAreasAdministrativoResponse; guardado S when the classroom's corners are saved.
        ws.on("ObtieneAreasAdministrativo", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode areas = answer.putArray("areas");
            for (JsonNode aula : ws.section("classrooms")) {
                if ((request.text("sede").isEmpty() || aula.path("sucursal").asText().equals(request.text("sede")))
                        && (request.text("edificio").isEmpty() || aula.path("edificio").asText().equals(request.text("edificio")))
                        && (request.text("piso").isEmpty() || aula.path("piso").asText().equals(request.text("piso")))) {
                    areas.addObject()
                            .put("uni", aula.path("uni").asText())
                            .put("codigo", aula.path("codigo").asText())
                            .put("descripcion", aula.path("descripcion").asText())
                            .put("guardado", aula.path("esquinas").size() == 4 ? "S" : "N");
                }
            }
            return answer;
        });

        // AulaMantParametros (usr, sede, aul = codigo, axluni = the classroom's uni, lat1..lon4)
        // -> MensajeResponse "OK"; the four corners replace the classroom's saved ones.
        ws.on("MantenimientoAulaAdmin", request -> {
            ObjectNode aula = ws.find("classrooms", "uni", request.text("axluni"));
            if (aula == null || !aula.path("codigo").asText().equals(request.text("aul"))) {
                return WebService.object().put("mensaje", "No se encontró el aula " + request.text("aul") + ".");
            }
            ArrayNode esquinas = WebService.JSON.createArrayNode();
            for (int n = 1; n <= 4; n++) {
                try {
                    esquinas.addObject()
                            .put("latitud", String.valueOf(Double.parseDouble(request.text("lat" + n))))
                            .put("longitud", String.valueOf(Double.parseDouble(request.text("lon" + n))));
                } catch (NumberFormatException e) {
                    return WebService.object().put("mensaje", "La coordenada " + n + " no es válida.");
                }
            }
            aula.set("esquinas", esquinas);
            return WebService.object().put("mensaje", "OK");
        });
    }

    /** The user's class that is on now (from ANTES minutes before its start to its end), or null. */
    private static ObjectNode actual(WebService ws, String idu, String tipo) {
        LocalTime ahora = LocalTime.now();
        for (JsonNode horario : ws.section("schedules")) {
            if (dia(horario, LocalDate.now()) && participa(horario, idu, tipo)
                    && !ahora.isBefore(LocalTime.parse(horario.path("inicio").asText(), HORA).minusMinutes(ANTES))
                    && !ahora.isAfter(LocalTime.parse(horario.path("fin").asText(), HORA))) {
                return (ObjectNode) horario;
            }
        }
        return null;
    }

    /** Whether the class is held on that date's day of the week. */
    private static boolean dia(JsonNode horario, LocalDate fecha) {
        for (JsonNode dia : horario.path("dias")) {
            if (dia.asInt() == fecha.getDayOfWeek().getValue()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user takes part in the class: as a student (tipo E), in charge (P, A) or either (other). */
    private static boolean participa(JsonNode horario, String idu, String tipo) {
        boolean encargado = horario.path("encargado").asText().equals(idu);
        boolean estudiante = false;
        for (JsonNode e : horario.path("estudiantes")) {
            estudiante |= e.asText().equals(idu);
        }
        switch (tipo) {
            case "E":
                return estudiante;
            case "P":
            case "A":
                return encargado;
            default:
                return estudiante || encargado;
        }
    }

    private static ObjectNode aula(WebService ws, JsonNode horario) {
        return ws.find("classrooms", "uni", horario.path("aula").asText());
    }

    private static void punto(ArrayNode puntos, JsonNode horario, String cif, JsonNode punto) {
        puntos.addObject()
                .put("cif", cif)
                .put("latitud", punto.path("latitud").asText())
                .put("longitud", punto.path("longitud").asText())
                .put("oferta", horario.path("oferta").asText())
                .put("uniHorario", horario.path("uni").asText());
    }

    /** The uni of the attendance record of a user in a class on a day. */
    private static String clave(LocalDate fecha, String horario, String idu) {
        return fecha.format(FECHA) + "|" + horario + "|" + idu;
    }

    private static ObjectNode registro(WebService ws, LocalDate fecha, String horario, String idu) {
        return ws.find("attendance", "uni", clave(fecha, horario, idu));
    }

    private static ObjectNode nuevo(WebService ws, LocalDate fecha, String horario, String idu, String tipo) {
        return ws.section("attendance").addObject()
                .put("uni", clave(fecha, horario, idu)).put("fecha", fecha.format(FECHA))
                .put("horario", horario).put("idu", idu).put("tipo", tipo)
                .put("entrada", "").put("salida", "").put("estado", "")
                .put("ubicacion", "S").put("distancia", "").put("justificacion", "");
    }

    /** The state of a record as the history shows it. */
    private static String estado(JsonNode registro) {
        switch (registro.path("estado").asText()) {
            case "P":
                return "Presente";
            case "T":
                return "Tardía";
            case "A":
                return "Ausente";
            default:
                return registro.path("ubicacion").asText().equals("N") ? "Pendiente de validación" : "Sin marca";
        }
    }

    /** The user whose datos_cif starts with this idu, or null. */
    private static ObjectNode usuario(WebService ws, String idu) {
        for (JsonNode usuario : ws.section("users")) {
            if (campo(usuario, 0).equals(idu)) {
                return (ObjectNode) usuario;
            }
        }
        return null;
    }

    /** A field of a user's datos_cif (0 idu, 1 cif, 2 name, 3 company, 4 sucursal, 5 profiles). */
    private static String campo(JsonNode usuario, int n) {
        String[] campos = usuario == null ? new String[0] : usuario.path("datos_cif").asText().split("\\|");
        return n < campos.length ? campos[n] : "";
    }
}
