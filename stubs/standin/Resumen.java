/*
 * Stands in for the methods of ClassU's web services behind the student's summary tab
 * (Tabs/EstPrincipal): the study plan chart of approved and pending subjects and its detail, a
 * subject's history and requisites, and the attendance summary of the current period with its
 * detail. Data: the sections study_plan (the subjects of each plan), course_history (each student's
 * groups, grades and states), course_requisites and attendance_summary (each student's absences
 * and late arrivals); the student's current period comes from the users section.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

public final class Resumen {

    /** The properties of HistorialCurso. */
    private static final String[] HISTORIAL = {"grpcur", "grpano", "grpper", "grpnta", "grpstn", "grpnte", "grpsen", "grpntl",
            "grpres", "profesor", "grpdia", "grpini", "grpfin", "grpcod", "grpsuc", "sede"};
    /** The properties of DetalleAsistencia that come from the record. */
    private static final String[] ASISTENCIA = {"caecom", "caecun", "caecur", "caefpr", "caekey", "caeniv", "caetip", "clinam"};

    private Resumen() {}

    public static void register(final WebService ws) {

        // ParametrosGeneral (bnk, cif, nivel, plan) -> ObtieneChartPlanEstudiosResponse
        ws.on("ObtieneChartPlanEstudios", request -> {
            int total = 0, aprobadas = 0;
            for (JsonNode curso : plan(ws, request)) {
                total++;
                if (estado(ws, request, curso.path("placur").asText()).equals("A")) {
                    aprobadas++;
                }
            }
            return WebService.object().put("total_cursos", total)
                    .put("cantidad_apro", aprobadas)
                    .put("cantidad_pend", total - aprobadas)
                    .put("porcentaje_apro", total == 0 ? 0 : 100.0 * aprobadas / total)
                    .put("porcentaje_pend", total == 0 ? 0 : 100.0 * (total - aprobadas) / total);
        });

        // ParametrosGeneral (bnk, cif, nivel, plan, tipo: A approved, P pending) -> ObtieneChartPlanEstudiosDetalleResponse
        ws.on("ObtieneChartPlanEstudiosDetalle", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode cursos = answer.putArray("chart_plan_estudios_detalle");
            for (JsonNode curso : plan(ws, request)) {
                String estado = estado(ws, request, curso.path("placur").asText());
                if (estado.equals("A") == request.text("tipo").equals("A")) {
                    cursos.addObject().put("placur", curso.path("placur").asText())
                            .put("curdsc", curso.path("curdsc").asText())
                            .put("curcre", curso.path("curcre").asText())
                            .put("estado_curso", estado)
                            .put("plaper", curso.path("plaper").asText())
                            .put("plasec", curso.path("plasec").asText());
                }
            }
            return answer;
        });

        // ParametrosGeneral (bnk, cif, curso) -> ObtieneHistorialCurso; with no history, one row of
        // empty fields, as the service answers.
        ws.on("ObtieneHistorialCurso", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode historial = answer.putArray("historial_curso");
            for (JsonNode grupo : historial(ws, request, request.text("curso"))) {
                ObjectNode row = historial.addObject();
                for (String field : HISTORIAL) {
                    row.put(field, grupo.path(field).asText());
                }
            }
            if (historial.isEmpty()) {
                ObjectNode row = historial.addObject();
                for (String field : HISTORIAL) {
                    row.put(field, "");
                }
            }
            return answer;
        });

        // ParametrosGeneral (bnk, cif, plan, curso) -> ObtieneRequisitosCursoResponse: requisites
        // (R) before co-requisites (C), with the student's state of each; with none, one empty row.
        ws.on("ObtieneRequisitosCurso", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode requisitos = answer.putArray("requisitos");
            for (String tipo : new String[]{"R", "C"}) {
                for (JsonNode requisito : ws.section("course_requisites")) {
                    if (requisito.path("bnk").asText().equals(request.text("bnk"))
                            && requisito.path("plan").asText().equals(request.text("plan"))
                            && requisito.path("curso").asText().equals(request.text("curso"))
                            && requisito.path("tipo").asText().equals(tipo)) {
                        String placur = requisito.path("requisito").asText();
                        requisitos.addObject().put("asignatura", nombre(ws, request, placur))
                                .put("tipo", tipo)
                                .put("estado", estado(ws, request, placur));
                    }
                }
            }
            if (requisitos.isEmpty()) {
                requisitos.addObject().put("asignatura", "").put("tipo", "").put("estado", "");
            }
            return answer;
        });

        // ParametrosGeneral (bnk, cif, nivel, plan) -> ChartAsistenciaResponse: the counts of
        // absences (A) and late arrivals (T) in the student's current period.
        ws.on("ObtieneControlAsistencia", request -> {
            int ausencias = 0, tardias = 0;
            for (JsonNode marca : asistencia(ws, request)) {
                if (marca.path("caetip").asText().equals("A")) {
                    ausencias++;
                } else if (marca.path("caetip").asText().equals("T")) {
                    tardias++;
                }
            }
            return WebService.object().put("ausencias", String.valueOf(ausencias)).put("tardias", String.valueOf(tardias));
        });

        // ParametrosGeneral (bnk, cif, nivel, plan, tipo: A or T) -> ObtieneDetalleAsistenciaResponse
        ws.on("ObtieneDetalleAsistencia", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode detalle = answer.putArray("detalle_asistencia");
            for (JsonNode marca : asistencia(ws, request)) {
                if (marca.path("caetip").asText().equals(request.text("tipo"))) {
                    ObjectNode row = detalle.addObject();
                    for (String field : ASISTENCIA) {
                        row.put(field, marca.path(field).asText());
                    }
                    row.put("curdsc", nombre(ws, request, marca.path("caecur").asText()));
                }
            }
            return answer;
        });
    }

    /** The subjects of the plan asked for, in the order of the data file. */
    private static ArrayNode plan(WebService ws, WebService.Request request) throws IOException {
        ArrayNode cursos = WebService.JSON.createArrayNode();
        for (JsonNode curso : ws.section("study_plan")) {
            if (curso.path("bnk").asText().equals(request.text("bnk"))
                    && curso.path("nivel").asText().equals(request.text("nivel"))
                    && curso.path("plan").asText().equals(request.text("plan"))) {
                cursos.add(curso);
            }
        }
        return cursos;
    }

    /** A subject's name in the plan asked for (its code if the plan lacks it). */
    private static String nombre(WebService ws, WebService.Request request, String placur) throws IOException {
        for (JsonNode curso : plan(ws, request)) {
            if (curso.path("placur").asText().equals(placur)) {
                return curso.path("curdsc").asText();
            }
        }
        return placur;
    }

    /** The student's groups of a subject, oldest first. */
    private static ArrayNode historial(WebService ws, WebService.Request request, String curso) throws IOException {
        ArrayNode grupos = WebService.JSON.createArrayNode();
        for (JsonNode grupo : ws.section("course_history")) {
            if (grupo.path("bnk").asText().equals(request.text("bnk"))
                    && grupo.path("cif").asText().equals(request.text("cif"))
                    && grupo.path("grpcur").asText().equals(curso)) {
                grupos.add(grupo);
            }
        }
        return grupos;
    }

    /**
     * The student's state of a subject: A once a group approved it, else the state of the last
     * group (the second call's state when it had one), P with no group.
     */
    private static String estado(WebService ws, WebService.Request request, String curso) throws IOException {
        String estado = "P";
        for (JsonNode grupo : historial(ws, request, curso)) {
            estado = grupo.path("grpsen").asText().isEmpty() ? grupo.path("grpstn").asText() : grupo.path("grpsen").asText();
            if (estado.equals("A")) {
                break;
            }
        }
        return estado;
    }

    /** The student's attendance records of the level asked for in the current period (the year and period of the user's datos_cif). */
    private static ArrayNode asistencia(WebService ws, WebService.Request request) throws IOException {
        String ano = "", periodo = "";
        for (JsonNode usuario : ws.section("users")) {
            String[] datos = usuario.path("datos_cif").asText().split("\\|", -1);
            if (datos.length > 7 && datos[1].equals(request.text("cif")) && datos[3].equals(request.text("bnk"))) {
                ano = datos[6];
                periodo = datos[7];
            }
        }
        ArrayNode marcas = WebService.JSON.createArrayNode();
        for (JsonNode marca : ws.section("attendance_summary")) {
            if (marca.path("bnk").asText().equals(request.text("bnk"))
                    && marca.path("cif").asText().equals(request.text("cif"))
                    && marca.path("caeniv").asText().equals(request.text("nivel"))
                    && marca.path("ano").asText().equals(ano)
                    && marca.path("periodo").asText().equals(periodo)) {
                marcas.add(marca);
            }
        }
        return marcas;
    }
}
