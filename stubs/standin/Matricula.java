/*
 * Stands in for the enrolment methods of an institution's ClassU web service: the student's careers
 * and plans, the plan's subjects open to enrolment with their groups (and linked and optional
 * subjects), enrolling and removing an enrolment, the current courses, withdrawing from one, and
 * changing a group for another (also at another campus, and with its linked course). Data: the
 * sections careers, plans, periods, courses, groups, enrolments and campuses. A group's free places
 * are its cupo less the enrolments in it.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class Matricula {

    /** The properties of OfertaCurso and Bloque: each answer carries them all, "" when unknown. */
    private static final String[] OFERTA = {"hramot", "hraniv", "hrasuc", "hraini", "hrafin", "hradia", "hraspe", "hrarel",
            "hraaul", "hrakey", "hravir", "hrasts", "hrares", "curdsc", "profesor", "sucdsc", "lunes", "martes", "miercoles",
            "jueves", "viernes", "sabado", "domingo", "disponible", "hrauni", "grpsts", "estadoasig", "hratip"};
    private static final String[] BLOQUE = {"grpspe", "grpper", "grpano", "grpniv", "grppla", "grpcur", "curdsc", "curcre",
            "grpdia", "grpini", "grpfin", "grpcod", "grpref", "grpkey", "grpstn", "grpsuc", "cambiado", "sucdsc", "retiro",
            "curper", "mensaje", "currel", "grpunh"};
    private static final String[] CURSO_PLAN = {"curdsc", "curcre", "placur", "plaper", "plaopt", "plaogp", "plaobl",
            "requisito", "matriculado", "oferta"};
    private static final String[] DIAS = {"lunes", "martes", "miercoles", "jueves", "viernes", "sabado", "domingo"};

    private Matricula() {}

    public static void register(final WebService ws) {

        // ParametrosCif (cif, bnk) -> ObtieneCarreraConfiguracionResponse: the student's careers.
        ws.on("ObtieneCarreraConfiguracion", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode carreras = answer.putArray("carreras");
            for (JsonNode carrera : all(ws, "careers", "cif", request.text("cif"))) {
                carreras.addObject().put("carcod", carrera.path("carcod").asText()).put("cardsc", carrera.path("cardsc").asText());
            }
            return answer;
        });

        // ParametrosCif (cif, bnk, carrera = the career's code) -> ObtienePlanConfiguracionResponse
        ws.on("ObtienePlanConfiguracion", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode planes = answer.putArray("planes");
            for (JsonNode plan : all(ws, "plans", "nivel", request.text("carrera"))) {
                planes.addObject().put("placod", plan.path("placod").asText()).put("pladsc", plan.path("pladsc").asText())
                        .put("placar", plan.path("placar").asText());
            }
            return answer;
        });

        // ParametrosMatricula (cif, nivel, plan, sucursal) -> ObtieneCursosPlanMatriculaResponse: the
        // plan's subjects, each marked when the student is enrolled in it and when it has groups.
        ws.on("ObtieneCursosPlanMatricula", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode cursos = answer.putArray("cursosPlan");
            for (JsonNode curso : ws.section("courses")) {
                if (curso.path("nivel").asText().equals(request.text("nivel")) && curso.path("plan").asText().equals(request.text("plan"))) {
                    ObjectNode fila = fill(cursos.addObject(), CURSO_PLAN);
                    copy(curso, fila, "curdsc", "curcre", "plaper", "plaopt", "plaogp", "plaobl", "requisito");
                    String codigo = curso.path("curcod").asText();
                    fila.put("placur", codigo);
                    boolean optativa = curso.path("plaopt").asText().equals("S");
                    fila.put("matriculado", (optativa ? enrolment(ws, request.text("cif"), "plaogp", codigo) : enrolment(ws, request.text("cif"), "curcod", codigo)) != null ? codigo : "");
                    fila.put("oferta", !optativa && !all(ws, "groups", "curcod", codigo).isEmpty() ? "S" : "N");
                }
            }
            return blankIfEmpty(answer, cursos, CURSO_PLAN);
        });

        // ParametrosMatricula (cif, planOptativo) -> ObtieneCursosPlanOptativoResponse: the optional
        // subjects of an optional group of the plan.
        ws.on("ObtieneCursosPlanOptativo", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode optativas = answer.putArray("optativas");
            for (JsonNode curso : all(ws, "courses", "optativa", request.text("planOptativo"))) {
                String codigo = curso.path("curcod").asText();
                ObjectNode fila = optativas.addObject();
                copy(curso, fila, "curdsc", "curcre", "requisito");
                fila.put("placur", codigo)
                        .put("matriculado", enrolment(ws, request.text("cif"), "curcod", codigo) != null ? codigo : "")
                        .put("oferta", all(ws, "groups", "curcod", codigo).isEmpty() ? "N" : "S");
            }
            return blankIfEmpty(answer, optativas, "curdsc", "curcre", "placur", "matriculado", "requisito", "oferta");
        });

        // ParametrosMatricula (cif, curso) -> ObtieneOfertaCursoMatriculaResponse: the subject's groups;
        // grpsts is the student's state in a group ("T" enrolled, "P" paid).
        ws.on("ObtieneOfertaCursoMatricula", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode ofertas = answer.putArray("ofertaCurso");
            for (JsonNode grupo : all(ws, "groups", "curcod", request.text("curso"))) {
                ofertas.add(oferta(ws, grupo, request.text("cif")));
            }
            return blankIfEmpty(answer, ofertas, OFERTA);
        });

        // ParametrosMatricula (bnk, hrauni) -> MensajeResponse: the code of the subject linked to a
        // group's subject, "" when it has none.
        ws.on("ObtieneCursoVinculado", request -> {
            JsonNode grupo = ws.find("groups", "hrauni", request.text("hrauni"));
            if (grupo == null) {
                return WebService.object().put("mensaje", "");
            }
            return WebService.object().put("mensaje", ws.find("courses", "curcod", grupo.path("curcod").asText()).path("currel").asText());
        });

        // ParametrosMatricula (cif, curso = the linked subject, hrauni = the group it goes with) ->
        // ObtieneOfertaCursoMatriculaResponse: the linked groups of that group; hrasts "S" marks the
        // student's, and grpsts carries the linked subject's name (the screens show it as the title).
        ws.on("ObtieneOfertaCursoVinculado", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode ofertas = answer.putArray("ofertaCurso");
            JsonNode curso = ws.find("courses", "curcod", request.text("curso"));
            for (JsonNode grupo : all(ws, "groups", "curcod", request.text("curso"))) {
                if (grupo.path("padre").asText().equals(request.text("hrauni"))) {
                    ObjectNode oferta = oferta(ws, grupo, request.text("cif"));
                    oferta.put("hrasts", oferta.path("grpsts").asText().isEmpty() ? "N" : "S");
                    oferta.put("grpsts", curso.path("curdsc").asText());
                    ofertas.add(oferta);
                }
            }
            return blankIfEmpty(answer, ofertas, OFERTA);
        });

        // ParametrosMatricula (cif, curcod, hrauni, plaper, plaogp, currelHra = the linked group or
        // "0") -> MantenimientoResponse: takes a place in the group (and in the linked group).
        ws.on("MatriculaCurso", request -> {
            ObjectNode answer = WebService.object().put("matriculo", "N");
            String cif = request.text("cif");
            JsonNode grupo = ws.find("groups", "hrauni", request.text("hrauni"));
            JsonNode vinculado = ws.find("groups", "hrauni", request.text("currelHra"));
            if (grupo == null || !grupo.path("curcod").asText().equals(request.text("curcod"))) {
                return answer.put("mensaje", "El grupo no pertenece a la asignatura " + request.text("curcod") + ".");
            }
            if (enrolment(ws, cif, "curcod", request.text("curcod")) != null) {
                return answer.put("mensaje", "Ya está inscrito en la asignatura " + request.text("curcod") + ".");
            }
            for (JsonNode lleno : new JsonNode[]{grupo, vinculado}) {
                if (lleno != null && libres(ws, lleno) <= 0) {
                    return answer.put("mensaje", "El grupo " + lleno.path("hrakey").asText() + " no tiene cupo disponible.");
                }
            }
            inscribe(ws, cif, grupo, request.text("plaper"), request.text("plaogp"));
            if (vinculado != null) {
                inscribe(ws, cif, vinculado, request.text("plaper"), "");
            }
            return answer.put("matriculo", "S").put("mensaje", "Asignatura inscrita satisfactoriamente.");
        });

        // ParametrosMatricula (cif, curcod) -> MantenimientoResponse "OK": gives back the place (and
        // the linked subject's); a paid enrolment stays.
        ws.on("DesmatriculaCurso", request -> {
            JsonNode inscrito = enrolment(ws, request.text("cif"), "curcod", request.text("curcod"));
            if (inscrito == null) {
                return WebService.object().put("mensaje", "No está inscrito en la asignatura " + request.text("curcod") + ".");
            }
            if (inscrito.path("grpsts").asText().equals("P")) {
                return WebService.object().put("mensaje", "La asignatura ya fue pagada y no se puede desinscribir.");
            }
            retira(ws, request.text("cif"), request.text("curcod"));
            return WebService.object().put("mensaje", "OK");
        });

        // ParametrosGeneral (cif, nivel, tipo "C" change, "R" withdrawal) -> ObtieneCursosActualesResponse
        ws.on("ObtieneCursosActuales", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode bloques = answer.putArray("bloque");
            JsonNode periodo = ws.section("periods").get(0);
            for (JsonNode inscrito : all(ws, "enrolments", "cif", request.text("cif"))) {
                JsonNode curso = ws.find("courses", "curcod", inscrito.path("curcod").asText());
                if (!curso.path("nivel").asText().equals(request.text("nivel"))) {
                    continue;
                }
                JsonNode grupo = ws.find("groups", "hrauni", inscrito.path("hrauni").asText());
                // A linked subject is changed and withdrawn together with its main subject.
                boolean vinculado = curso.has("vinculado_de");
                ObjectNode bloque = fill(bloques.addObject(), BLOQUE);
                copy(curso, bloque, "curdsc", "curcre", "currel");
                bloque.put("grpper", periodo.path("periodo").asText()).put("grpano", periodo.path("ano").asText())
                        .put("curper", periodo.path("descripcion").asText())
                        .put("grpniv", curso.path("nivel").asText()).put("grppla", curso.path("plan").asText())
                        .put("grpcur", curso.path("curcod").asText()).put("grpcod", grupo.path("hrakey").asText())
                        .put("grpkey", grupo.path("hrakey").asText()).put("grpsuc", grupo.path("hrasuc").asText())
                        .put("sucdsc", sede(ws, grupo.path("hrasuc").asText())).put("grpunh", grupo.path("hrauni").asText())
                        .put("grpstn", inscrito.path("grpsts").asText())
                        .put("cambiado", vinculado ? "N" : inscrito.path("cambiado").asText())
                        .put("retiro", vinculado ? "N" : "");
            }
            return blankIfEmpty(answer, bloques, BLOQUE);
        });

        // ParametrosGeneral (cif, curso, grupo) -> ObtieneInfoRetiroCursoResponse: the refund falls with
        // the days since the enrolment (100% the first week, 50% the first month, then none).
        ws.on("ObtieneInfoRetiroCurso", request -> {
            JsonNode inscrito = enrolment(ws, request.text("cif"), "curcod", request.text("curso"));
            JsonNode grupo = ws.find("groups", "hrauni", inscrito.path("hrauni").asText());
            long dias = ChronoUnit.DAYS.between(LocalDate.parse(inscrito.path("fecha").asText()), LocalDate.now());
            return WebService.object().put("monto_curso", grupo.path("monto").asText())
                    .put("porcentaje_retiro", dias <= 7 ? "100" : dias <= 30 ? "50" : "0")
                    .put("dias_transcurridos", String.valueOf(dias))
                    .put("tipo_curso", "R")
                    .put("moneda", ws.section("periods").get(0).path("moneda").asText());
        });

        // ParametrosGeneral (cif, curso, grupo) -> MantenimientoResponse "OK": the course (and its
        // linked course) leaves the current courses and its place is free again.
        ws.on("RetiraCurso", request -> {
            JsonNode inscrito = enrolment(ws, request.text("cif"), "curcod", request.text("curso"));
            if (inscrito == null || !ws.find("groups", "hrauni", inscrito.path("hrauni").asText()).path("hrakey").asText().equals(request.text("grupo"))) {
                return WebService.object().put("mensaje", "No está matriculado en el grupo " + request.text("grupo") + " de " + request.text("curso") + ".");
            }
            retira(ws, request.text("cif"), request.text("curso"));
            return WebService.object().put("mensaje", "OK");
        });

        // ParametrosCif (bnk, sucweb "S") -> ObtieneSedesCambioCursoResponse: the campuses open to a change.
        ws.on("ObtieneSedesCambioCurso", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode sedes = answer.putArray("sedes");
            for (JsonNode sede : all(ws, "campuses", "bnk", request.text("bnk"))) {
                if (sede.path("sucweb").asText().equals(request.text("sucweb"))) {
                    sedes.addObject().put("succod", sede.path("succod").asText()).put("sucdsc", sede.path("sucdsc").asText());
                }
            }
            return answer;
        });

        // ParametrosMatricula (cif, curso, sucursal) -> ObtieneCursosMatriculaResponse: the subject's
        // groups at one campus, with their free places.
        ws.on("ObtieneCursosMatricula", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode ofertas = answer.putArray("oferta");
            for (JsonNode grupo : all(ws, "groups", "curcod", request.text("curso"))) {
                if (grupo.path("hrasuc").asText().equals(request.text("sucursal"))) {
                    ofertas.add(oferta(ws, grupo, request.text("cif")));
                }
            }
            return answer;
        });

        // ParametrosCambio -> MantenimientoResponse: a group of the same price is changed at once ("OK");
        // a dearer or cheaper one answers a message with ">" or "<" and waits for CambioCursoMayorMenor.
        ws.on("CambioCurso", request -> {
            Cambio cambio = new Cambio(ws, request.text("cif"), request.text("cursoOrigen"), request.text("grupoRelacionOrigen"),
                    request.text("cursoDestino"), request.text("grupo"), request.text("sucursal"));
            if (cambio.error != null) {
                return WebService.object().put("mensaje", cambio.error);
            }
            int diferencia = Double.compare(monto(cambio.destino), monto(cambio.origen));
            if (diferencia > 0) {
                return WebService.object().put("mensaje", "Monto del grupo destino > monto del grupo actual");
            } else if (diferencia < 0) {
                return WebService.object().put("mensaje", "Monto del grupo destino < monto del grupo actual");
            }
            cambio.hacer(ws);
            return WebService.object().put("mensaje", "OK");
        });

        // ParametrosCambio -> DetalleCambioCursoResponse: the amounts of a change between groups of
        // different price; the penalty is a share of the current group's amount.
        ws.on("DetalleCambioCurso", request -> {
            Cambio cambio = new Cambio(ws, request.text("cif"), request.text("cursoOrigen"), request.text("grupoOrigen"),
                    request.text("cursoDestino"), request.text("grupoDestino"), request.text("sucursalDestino"));
            JsonNode periodo = ws.section("periods").get(0);
            double origen = monto(cambio.origen);
            double destino = monto(cambio.destino);
            double penalidad = origen * periodo.path("penalidad_cambio").asDouble() / 100;
            return WebService.object().put("montoCursoOrigen", texto(origen)).put("montoCursoDestino", texto(destino))
                    .put("montoBeca", texto(0)).put("modalidadPenalidad", periodo.path("penalidad_cambio").asText() + "%")
                    .put("montoPenalidad", texto(penalidad)).put("montoDiferencia", texto(destino - origen))
                    .put("montoTransaccion", texto(destino - origen + penalidad)).put("moneda", periodo.path("moneda").asText());
        });

        // ParametrosCambio (with montoDiferencia, tipo "mayor"/"menor") -> MantenimientoResponse "OK"
        // and, in mensajeCambio, the charge or credit the change leaves.
        ws.on("CambioCursoMayorMenor", request -> {
            Cambio cambio = new Cambio(ws, request.text("cif"), request.text("cursoOrigen"), request.text("grupoOrigen"),
                    request.text("cursoDestino"), request.text("grupoDestino"), request.text("sucursalDestino"));
            if (cambio.error != null) {
                return WebService.object().put("mensaje", cambio.error);
            }
            double penalidad = monto(cambio.origen) * ws.section("periods").get(0).path("penalidad_cambio").asDouble() / 100;
            double transaccion = monto(cambio.destino) - monto(cambio.origen) + penalidad;
            cambio.hacer(ws);
            String moneda = " " + ws.section("periods").get(0).path("moneda").asText();
            return WebService.object().put("mensaje", "OK").put("mensajeCambio", transaccion >= 0
                    ? "Cambio realizado. Se le cargará un monto de " + texto(transaccion) + moneda + "."
                    : "Cambio realizado. Se le acreditará un monto de " + texto(-transaccion) + moneda + ".");
        });

        // parametrosCursoVinculado (grpcun = cif, grpcur, grpkey = the current group, hrauni = the new
        // group, hraunr = its new linked group) -> MensajeResponse "OK": both groups change together.
        ws.on("CambiaCursoVinculado", request -> {
            String cif = request.text("grpcun");
            JsonNode nuevo = ws.find("groups", "hrauni", request.text("hrauni"));
            JsonNode nuevoVinculado = ws.find("groups", "hrauni", request.text("hraunr"));
            ObjectNode inscrito = enrolment(ws, cif, "curcod", request.text("grpcur"));
            if (inscrito == null || nuevo == null || nuevoVinculado == null
                    || !nuevoVinculado.path("padre").asText().equals(nuevo.path("hrauni").asText())) {
                return WebService.object().put("mensaje", "El grupo vinculado no corresponde al grupo elegido.");
            }
            ObjectNode inscritoVinculado = enrolment(ws, cif, "curcod", nuevoVinculado.path("curcod").asText());
            for (JsonNode grupo : new JsonNode[]{nuevo, nuevoVinculado}) {
                boolean propio = grupo.path("hrauni").asText().equals(inscrito.path("hrauni").asText())
                        || (inscritoVinculado != null && grupo.path("hrauni").asText().equals(inscritoVinculado.path("hrauni").asText()));
                if (!propio && libres(ws, grupo) <= 0) {
                    return WebService.object().put("mensaje", "El grupo " + grupo.path("hrakey").asText() + " no tiene cupo disponible.");
                }
            }
            inscrito.put("hrauni", nuevo.path("hrauni").asText()).put("cambiado", "C");
            if (inscritoVinculado != null) {
                inscritoVinculado.put("hrauni", nuevoVinculado.path("hrauni").asText());
            } else {
                inscribe(ws, cif, nuevoVinculado, inscrito.path("plaper").asText(), "");
            }
            return WebService.object().put("mensaje", "OK");
        });
    }

    /** A change of one enrolment to another group of the same subject, and why it can't be made. */
    private static class Cambio {
        ObjectNode inscrito;
        JsonNode origen, destino;
        String error;

        Cambio(WebService ws, String cif, String cursoOrigen, String grupoOrigen, String cursoDestino, String grupoDestino, String sucursal) {
            inscrito = enrolment(ws, cif, "curcod", cursoOrigen);
            if (inscrito != null) {
                origen = ws.find("groups", "hrauni", inscrito.path("hrauni").asText());
            }
            for (JsonNode grupo : all(ws, "groups", "curcod", cursoDestino)) {
                if (grupo.path("hrakey").asText().equals(grupoDestino) && grupo.path("hrasuc").asText().equals(sucursal)) {
                    destino = grupo;
                }
            }
            if (origen == null || !origen.path("hrakey").asText().equals(grupoOrigen)) {
                error = "No está matriculado en el grupo " + grupoOrigen + " de " + cursoOrigen + ".";
            } else if (inscrito.path("cambiado").asText().equals("C")) {
                error = "La asignatura ya fue cambiada de grupo en este periodo.";
            } else if (destino == null || destino == origen) {
                error = "El grupo " + grupoDestino + " no está disponible para el cambio.";
            } else if (libres(ws, destino) <= 0) {
                error = "El grupo " + grupoDestino + " no tiene cupo disponible.";
            }
        }

        void hacer(WebService ws) {
            inscrito.put("hrauni", destino.path("hrauni").asText()).put("cambiado", "C");
        }
    }

    /** An offered group as OfertaCurso, with the student's state in it. */
    private static ObjectNode oferta(WebService ws, JsonNode grupo, String cif) {
        ObjectNode oferta = fill(WebService.object(), OFERTA);
        copy(grupo, oferta, "hrauni", "hrakey", "hrasuc", "profesor");
        copy(grupo, oferta, DIAS);
        JsonNode curso = ws.find("courses", "curcod", grupo.path("curcod").asText());
        oferta.put("curdsc", curso.path("curdsc").asText()).put("hrarel", curso.path("currel").asText())
                .put("hraniv", curso.path("nivel").asText()).put("sucdsc", sede(ws, grupo.path("hrasuc").asText()))
                .put("disponible", String.valueOf(libres(ws, grupo)));
        for (JsonNode inscrito : all(ws, "enrolments", "cif", cif)) {
            if (inscrito.path("hrauni").asText().equals(grupo.path("hrauni").asText())) {
                oferta.put("grpsts", inscrito.path("grpsts").asText());
            }
        }
        return oferta;
    }

    private static void inscribe(WebService ws, String cif, JsonNode grupo, String plaper, String plaogp) {
        ws.section("enrolments").addObject().put("cif", cif).put("curcod", grupo.path("curcod").asText())
                .put("hrauni", grupo.path("hrauni").asText()).put("grpsts", "T").put("plaper", plaper)
                .put("plaogp", plaogp).put("fecha", LocalDate.now().toString()).put("cambiado", "");
    }

    /** Drops the student's enrolment in the subject and in its linked subject. */
    private static void retira(WebService ws, String cif, String curcod) {
        String currel = ws.find("courses", "curcod", curcod).path("currel").asText();
        Iterator<JsonNode> inscritos = ws.section("enrolments").iterator();
        while (inscritos.hasNext()) {
            JsonNode inscrito = inscritos.next();
            String curso = inscrito.path("curcod").asText();
            if (inscrito.path("cif").asText().equals(cif) && (curso.equals(curcod) || (!currel.isEmpty() && curso.equals(currel)))) {
                inscritos.remove();
            }
        }
    }

    private static int libres(WebService ws, JsonNode grupo) {
        return grupo.path("cupo").asInt() - all(ws, "enrolments", "hrauni", grupo.path("hrauni").asText()).size();
    }

    private static ObjectNode enrolment(WebService ws, String cif, String field, String value) {
        for (JsonNode inscrito : all(ws, "enrolments", "cif", cif)) {
            if (inscrito.path(field).asText().equals(value)) {
                return (ObjectNode) inscrito;
            }
        }
        return null;
    }

    private static String sede(WebService ws, String succod) {
        JsonNode sede = ws.find("campuses", "succod", succod);
        return sede == null ? "" : sede.path("sucdsc").asText();
    }

    /** Amounts are kept as the service writes them, with a decimal comma ("150000,00"). */
    private static double monto(JsonNode grupo) {
        return Double.parseDouble(grupo.path("monto").asText().replace(",", "."));
    }

    private static String texto(double monto) {
        return String.format(Locale.ROOT, "%.2f", monto).replace(".", ",");
    }

    private static List<JsonNode> all(WebService ws, String section, String field, String value) {
        List<JsonNode> records = new ArrayList<>();
        for (JsonNode record : ws.section(section)) {
            if (record.path(field).asText().equals(value)) {
                records.add(record);
            }
        }
        return records;
    }

    private static void copy(JsonNode from, ObjectNode to, String... fields) {
        for (String field : fields) {
            to.put(field, from.path(field).asText());
        }
    }

    private static ObjectNode fill(ObjectNode record, String... fields) {
        for (String field : fields) {
            record.put(field, "");
        }
        return record;
    }

    /**
     * The service answers an empty list with one blank record, which the screens read as "nothing"
     * (they look at the first record's key).
     */
    private static ObjectNode blankIfEmpty(ObjectNode answer, ArrayNode list, String... fields) {
        if (list.size() == 0) {
            fill(list.addObject(), fields);
        }
        return answer;
    }
}
