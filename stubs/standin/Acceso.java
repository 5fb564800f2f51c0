/*
 * Stands in for the access methods of ClassU's web services: validating an institution's code
 * (with its logo), signing in, recovering a password, the user's permissions and registering the
 * device for push notifications. Data: the sections institutions, users, permissions, devices, mail.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;

public final class Acceso {

    /** The properties of LoginResponse that come from the user's record. */
    private static final String[] LOGIN = {"datos_cif", "nivel", "plan_estudio", "carrera", "nombre", "nombre_carrera", "nombre_sede"};

    private Acceso() {}

    public static void register(final WebService ws) {

        // Institucion -> ValidaInstitucionResponse; a valid code carries the ws_url of the institution's
        // own service here (this service's address plus the code).
        ws.on("MOBILE_ValidaInstitucion", request -> {
            ObjectNode institucion = ws.find("institutions", "codigo", request.text("codigo"));
            ObjectNode answer = WebService.object().put("msg", "").put("nombre", "").put("ws_url", "")
                    .put("img_url", "").put("bnk", "").put("unc", "");
            if (institucion == null) {
                return answer.put("msg", "El código " + request.text("codigo") + " no corresponde a ninguna institución.");
            }
            answer.put("nombre", institucion.path("nombre").asText())
                    .put("ws_url", ws.getBaseUrl() + "/" + institucion.path("codigo").asText())
                    .put("bnk", institucion.path("bnk").asText())
                    .put("unc", institucion.path("unc").asText());
            if (!institucion.path("logo").asText().isEmpty()) {
                answer.put("img_url", ws.getBaseUrl() + "/Logo?codigo=" + institucion.path("codigo").asText());
            }
            return answer;
        });

        // The institution's logo (a PNG file named in its record).
        ws.on("Logo", request -> WebService.file(ws.find("institutions", "codigo", request.query("codigo")).path("logo").asText()));

        // usuario, password -> LoginResponse; a user signs in only at the institution of his cif's
        // company (the fourth field of datos_cif), the one whose ws_url the request came by.
        ws.on("ValidaUsuario", request -> {
            ObjectNode usuario = ws.find("users", "usuario", request.query("usuario"));
            ObjectNode institucion = ws.find("institutions", "codigo", request.institucion());
            if (usuario == null || !usuario.path("password").asText().equals(request.query("password"))
                    || !usuario.path("datos_cif").asText().split("\\|")[3].equals(institucion.path("bnk").asText())) {
                return WebService.object().put("resultado", "N").put("mensaje", "Usuario o contraseña incorrectos. Por favor verifique.");
            }
            ObjectNode answer = WebService.object().put("resultado", "S").put("mensaje", "");
            for (String field : LOGIN) {
                answer.put(field, usuario.path(field).asText());
            }
            return answer;
        });

        // ParametrosCurso (bnk, cif = the user name) -> MantenimientoResponse; sends the password by mail.
        ws.on("RecuperarPassword", request -> {
            ObjectNode usuario = ws.find("users", "usuario", request.text("cif"));
            if (usuario == null) {
                return WebService.object().put("mensaje", "El usuario " + request.text("cif") + " no está registrado.");
            }
            String correo = usuario.path("correo").asText();
            ws.section("mail").addObject().put("para", correo).put("asunto", "Recuperación de contraseña")
                    .put("texto", "Su contraseña es " + usuario.path("password").asText());
            return WebService.object().put("mensaje", "Se ha enviado su contraseña al correo " + correo);
        });

        // ParametrosCif (cif, bnk, tip: N student, M teacher, Q administrative) -> PermisosResponse
        // A record with the user's cif overrides the one of the profile (without a cif).
        ws.on("ObtienePermisosMobile", request -> {
            JsonNode permisos = WebService.object();
            for (JsonNode record : ws.section("permissions")) {
                if (record.path("tip").asText().equals(request.text("tip"))) {
                    if (record.path("cif").asText().equals(request.text("cif"))) {
                        permisos = record;
                        break;
                    } else if (!record.has("cif") && !permisos.has("tabs")) {
                        permisos = record;
                    }
                }
            }
            ObjectNode answer = WebService.object();
            answer.putArray("permisos");
            for (JsonNode tab : permisos.path("tabs")) {
                answer.withArray("permisos").addObject().put("tab", tab.asInt());
            }
            return answer;
        });

        // ParametrosDevice -> MantenimientoResponse; accion "I" registers the device, "B" removes it.
        ws.on("MOBILE_RegistraDeviceToken", request -> {
            String accion = request.text("accion");
            Iterator<JsonNode> devices = ws.section("devices").iterator();
            while (devices.hasNext()) {
                JsonNode device = devices.next();
                if (device.path("cif").asText().equals(request.text("cif"))
                        && device.path("tipo").asText().equals(request.text("tipo"))
                        && device.path("cod_inst").asText().equals(request.text("cod_inst"))) {
                    devices.remove();
                }
            }
            if (accion.equalsIgnoreCase("I")) {
                ws.section("devices").add(request.body());
            } else if (!accion.equalsIgnoreCase("B")) {
                return WebService.object().put("mensaje", "Acción no válida: " + accion);
            }
            return WebService.object().put("mensaje", "OK");
        });
    }
}
