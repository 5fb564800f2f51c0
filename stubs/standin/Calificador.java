/*
 * Stands in for the grader methods of ClassU's web service (the teacher's grader tab): the choices
 * that lead a teacher to one of his groups (period, level, branch, sub-period, course and group), the
 * grade items of a group he teaches, the students' marks for one item, and changing one mark.
 * Data: the sections grader_groups (a teacher's groups with their period, level, branch, sub-period
 * and the names shown for them, and their students), grader_items (each
 * group's grade items, by hrauni; rbrcpr is the item's weight in percent, rbrmei and rbrmai its
 * lowest and highest mark) and grader_marks (one mark of a student for an item: rubuni the mark,
 * rubunr the item's rbruni).
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Calificador {

    /** The properties of RubroCalificador that come from the item's record. */
    private static final String[] RUBRO = {"rbrcod", "rbrdsc", "rbrmei", "rbrmai", "rbrfor", "rbrsec", "rbrvis", "rbrsts",
            "rbrdes", "rbruni", "rbrcpr", "fecha_inicio_calificador", "fecha_fin_calificador", "cantidad_decimales_calificador"};

    private Calificador() {}

    public static void register(final WebService ws) {

        // ParametrosCalificador (bnk, cif of the teacher, tipo, and the choices so far) -> ObtieneInfoComboCalificadorResponse
        // from his groups: tipo periodo (of the year ano): codigo the period's type, hraper and hraano the period and year;
        // carrera (of the period): codigo the level; asignatura (of the sub-period): codigo the course, grupo, hrauni.
        ws.on("ObtieneInfoComboCalificador", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode combo = answer.putArray("combo");
            String tipo = request.text("tipo");
            if (tipo.equals("periodo")) {
                for (JsonNode g : grupos(ws, request, "ano")) {
                    agrega(combo, WebService.object().put("codigo", g.path("tipo_periodo").asText()).put("descripcion", g.path("nombre_periodo").asText())
                            .put("hraper", g.path("periodo").asText()).put("hraano", g.path("ano").asText()));
                }
            } else if (tipo.equals("carrera")) {
                for (JsonNode g : grupos(ws, request, "ano", "periodo", "tipo_periodo")) {
                    agrega(combo, WebService.object().put("codigo", g.path("nivel").asText()).put("descripcion", g.path("nombre_nivel").asText())
                            .put("hraniv", g.path("nivel").asText()));
                }
            } else if (tipo.equals("asignatura")) {
                for (JsonNode g : grupos(ws, request, "ano", "periodo", "tipo_periodo", "nivel", "sub_periodo")) {
                    agrega(combo, WebService.object().put("codigo", g.path("curso").asText())
                            .put("descripcion", g.path("curso").asText() + " " + g.path("nombre_curso").asText() + " - " + g.path("grupo").asText())
                            .put("grupo", g.path("grupo").asText()).put("hrauni", g.path("hrauni").asText()).put("hraper", g.path("periodo").asText())
                            .put("hraano", g.path("ano").asText()).put("hraniv", g.path("nivel").asText()));
                }
            }
            return answer;
        });

        // ParametrosCalificador (bnk, cif, ano, periodo, nivel) -> ObtieneSucursalesCalificadorResponse: the branches of his groups.
        ws.on("ObtieneSucursalesCalificador", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode sedes = answer.putArray("sedes");
            for (JsonNode g : grupos(ws, request, "ano", "periodo", "nivel")) {
                agrega(sedes, WebService.object().put("succod", g.path("sucursal").asText()).put("sucdsc", g.path("nombre_sucursal").asText()));
            }
            return answer;
        });

        // ParametrosCalificador (bnk, cif, ano, periodo, tipo_periodo, nivel) -> ObtieneSubperiodosCalificadorResponse.
        ws.on("ObtieneSubperiodosCalificador", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode subperiodos = answer.putArray("subperiodos");
            for (JsonNode g : grupos(ws, request, "ano", "periodo", "tipo_periodo", "nivel")) {
                agrega(subperiodos, WebService.object().put("supcod", g.path("sub_periodo").asText())
                        .put("supdsc", g.path("nombre_sub_periodo").asText()));
            }
            return answer;
        });

        // ParametrosCalificador (bnk, cif of the teacher, curso, grupo, hrauni, ...) -> ObtieneRubrosCalificadorResponse.
        // A group without items (or not the teacher's) answers one item with a blank code: no evaluation structure.
        ws.on("ObtieneRubrosCalificador", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode rubros = answer.putArray("rubros_calificador");
            if (grupo(ws, request) != null) {
                for (JsonNode item : ws.section("grader_items")) {
                    if (item.path("hrauni").asText().equals(request.text("hrauni"))) {
                        ObjectNode rubro = rubros.addObject();
                        for (String field : RUBRO) {
                            rubro.put(field, item.path(field).asText());
                        }
                    }
                }
            }
            if (rubros.size() == 0) {
                rubros.addObject().put("rbrcod", "").put("rbrdsc", "").put("rbruni", "");
            }
            return answer;
        });

        // ParametrosCalificador (the group as above, rubuni = the item's rbruni) -> ObtieneNotasRubrosCalificadorResponse:
        // the mark of each student of the group for that item.
        ws.on("ObtieneNotasRubrosCalificador", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode notas = answer.putArray("notas_rubros_calificador");
            ObjectNode grupo = grupo(ws, request);
            ObjectNode item = ws.find("grader_items", "rbruni", request.text("rubuni"));
            if (grupo == null || item == null || !item.path("hrauni").asText().equals(grupo.path("hrauni").asText())) {
                return answer;
            }
            for (JsonNode estudiante : grupo.path("estudiantes")) {
                for (JsonNode marca : ws.section("grader_marks")) {
                    if (marca.path("rubunr").asText().equals(item.path("rbruni").asText())
                            && marca.path("cif").asText().equals(estudiante.path("cif").asText())) {
                        notas.addObject().put("rubuni", marca.path("rubuni").asText())
                                .put("rubunr", marca.path("rubunr").asText())
                                .put("cif", estudiante.path("cif").asText())
                                .put("nombre", estudiante.path("nombre").asText())
                                .put("rubnta", marca.path("rubnta").asText())
                                .put("rbrsts", item.path("rbrsts").asText())
                                .put("rbrmei", item.path("rbrmei").asText())
                                .put("rbrmai", item.path("rbrmai").asText())
                                .put("rbrfor", item.path("rbrfor").asText())
                                .put("rbrdsc", item.path("rbrdsc").asText())
                                .put("nombre_rubro", item.path("rbrdsc").asText());
                    }
                }
            }
            return answer;
        });

        // ParametrosCalificador (rubuni = the mark, rubnta = the new mark) -> MantenimientoResponse; "OK" when saved.
        ws.on("ActualizaNotaRubro", request -> {
            ObjectNode marca = ws.find("grader_marks", "rubuni", request.text("rubuni"));
            if (marca == null) {
                return WebService.object().put("mensaje", "No existe la calificación " + request.text("rubuni"));
            }
            ObjectNode item = ws.find("grader_items", "rbruni", marca.path("rubunr").asText());
            double nota;
            try {
                nota = Double.parseDouble(request.text("rubnta").replace(",", "."));
            } catch (NumberFormatException e) {
                return WebService.object().put("mensaje", "Calificación no válida: " + request.text("rubnta"));
            }
            if (nota < item.path("rbrmei").asDouble() || nota > item.path("rbrmai").asDouble()) {
                return WebService.object().put("mensaje", "Calificación fuera del rango: " + item.path("rbrmei").asText()
                        + " - " + item.path("rbrmai").asText());
            }
            marca.put("rubnta", request.text("rubnta"));
            return WebService.object().put("mensaje", "OK");
        });
    }

    /** The group of the request (bnk, curso, grupo, hrauni) if the teacher (cif) teaches it, or null. */
    private static ObjectNode grupo(WebService ws, WebService.Request request) throws IOException {
        for (JsonNode grupo : ws.section("grader_groups")) {
            if (grupo.path("hrauni").asText().equals(request.text("hrauni"))
                    && grupo.path("cif").asText().equals(request.text("cif"))
                    && grupo.path("bnk").asText().equals(request.text("bnk"))
                    && grupo.path("curso").asText().equals(request.text("curso"))
                    && grupo.path("grupo").asText().equals(request.text("grupo"))) {
                return (ObjectNode) grupo;
            }
        }
        return null;
    }

    /** The teacher's (bnk, cif) groups whose fields named here hold what the request holds under the same names. */
    private static List<JsonNode> grupos(WebService ws, WebService.Request request, String... campos) throws IOException {
        List<JsonNode> grupos = new ArrayList<>();
        for (JsonNode grupo : ws.section("grader_groups")) {
            boolean es = grupo.path("bnk").asText().equals(request.text("bnk")) && grupo.path("cif").asText().equals(request.text("cif"));
            for (String campo : campos) {
                es = es && grupo.path(campo).asText().equals(request.text(campo));
            }
            if (es) {
                grupos.add(grupo);
            }
        }
        return grupos;
    }

    /** Adds the choice to the list unless it holds it already (several groups give one period, level, ...). */
    private static void agrega(ArrayNode lista, ObjectNode opcion) {
        for (JsonNode otra : lista) {
            if (otra.equals(opcion)) {
                return;
            }
        }
        lista.add(opcion);
    }
}
