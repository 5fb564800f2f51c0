/*
 * Stands in for the student's methods of the institution's web service: grades and their items,
 * invoices (by currency, totals, change of payment method), the payment data for the payment
 * centre and its encryption (EncriptaRijndael: AES, the Rijndael that it names, with a key of this
 * service), the ID card, and formalities (list, detail, comments, transactions, new request and
 * cancellation), and the student's defaulter state (ObtieneMorosidad: an unpaid invoice line past
 * its due date). The payment centre itself is not rebuilt: nothing here takes a payment.
 * Data: the sections grades, invoices, formalities, currencies, transactions, id_cards,
 * payment_info, encryption_keys (and institutions and users, read only).
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Estudiante {

    /** The properties of Asignatura, DetalleRubro, Factura, Gestion and ObtieneInformacionPagoResponse. */
    private static final String[] ASIGNATURA = {"curcod", "curcre", "curdsc", "curper", "grpano", "grpnta", "grpntl", "grpper", "grpstn", "stn"};
    private static final String[] RUBRO = {"rbrcod", "rbrdsc", "rubnta", "rbrsec"};
    private static final String[] FACTURA = {"facuni", "facref", "facsec", "factra", "faccod", "facdsc", "faccan", "facamt", "facbon",
            "desc_porc", "desc_monto", "facbec", "monto_neto", "facfin", "facniv", "financiado", "facccy", "cambio_monto",
            "cambio_cantidad", "sts", "fin", "facmot"};
    private static final String[] GESTION = {"gesnum", "gescod", "tradsc", "gessts", "gestip", "gescog", "traamt", "gesfpr"};
    private static final String[] COMENTARIO = {"gmmges", "gmmfap", "gmmmen", "gmmcun", "gmmtip"};
    private static final String[] PAGADOR = {"nombre", "apellidos", "correo", "direccion", "ciudad", "codigozip", "provincia", "pais"};
    private static final String[] CENTRO_PAGOS = {"usuariocentropagos", "contrasennacentropagos", "urlcentropagos", "urlapicentropagos",
            "urlapilogin", "concepto"};

    /** States of a formality that may still be cancelled (pending, pending payment, personal pending). */
    private static final List<String> PENDIENTES = List.of("P", "PP", "PG");

    private Estudiante() {}

    public static void register(final WebService ws) {

        // ParametrosGeneral (bnk, cif, nivel, plan) -> ObtieneCalificacionesResponse: the subjects of
        // the student's career and plan in the latest period they have grades in.
        ws.on("ObtieneCalificaciones", request -> {
            List<JsonNode> periodo = ultimoPeriodo(ws, request);
            ObjectNode answer = WebService.object();
            ArrayNode asignaturas = answer.putArray("asignaturas");
            for (JsonNode nota : periodo) {
                copy(nota, asignaturas.addObject(), ASIGNATURA);
            }
            if (periodo.isEmpty()) {
                copy(WebService.object(), asignaturas.addObject(), ASIGNATURA);
            }
            return answer;
        });

        // ParametrosGeneral (bnk, cif, curso) -> ObtieneDetalleCalificacionesResponse: the grade items
        // of the subject in the student's latest period.
        ws.on("ObtieneDetalleCalificaciones", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode rubros = answer.putArray("detalle_rubros");
            for (JsonNode nota : ultimoPeriodo(ws, request)) {
                if (nota.path("curcod").asText().equals(request.text("curso"))) {
                    for (JsonNode rubro : nota.path("rubros")) {
                        copy(rubro, rubros.addObject(), RUBRO);
                    }
                }
            }
            return answer;
        });

        // ParametrosGeneral (bnk) -> ObtieneMonedasResponse
        ws.on("ObtieneMonedas", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode monedas = answer.putArray("moneda");
            for (JsonNode moneda : ws.section("currencies")) {
                if (moneda.path("bnk").asText().equals(request.text("bnk"))) {
                    monedas.addObject().put("mndccy", moneda.path("mndccy").asText()).put("mnddes", moneda.path("mnddes").asText());
                }
            }
            return answer;
        });

        // ParametrosFacturacion (compania, cif, moneda_factura) -> ObtieneFacturacionResponse: the
        // pending lines in the currency asked for; after a change of payment method the app reads
        // them again through ObtieneFacturacionPostFin (with the reference it changed).
        ws.on("ObtieneFacturacion", request -> facturas(ws, request));
        ws.on("ObtieneFacturacionPostFin", request -> facturas(ws, request));

        // ParametrosFacturacion (compania, cif, referencia, faccod, facuni, facfin: the line's current
        // method) -> MantenimientoResponse: the line moves to the other method; the answer is the new
        // one ("S" financed, "N" cash), or why it can't.
        ws.on("CambiaFormaPago", request -> {
            ObjectNode linea = null;
            for (JsonNode factura : ws.section("invoices")) {
                if (deEstudiante(factura, request.text("compania"), request.text("cif"))
                        && factura.path("facref").asText().equals(request.text("referencia"))
                        && factura.path("faccod").asText().equals(request.text("faccod"))
                        && factura.path("facuni").asText().equals(request.text("facuni"))
                        && factura.path("sts").asText().equals("P")) {
                    linea = (ObjectNode) factura;
                }
            }
            if (linea == null) {
                return WebService.object().put("mensaje", "No existe el rubro pendiente " + request.text("faccod") + " de la factura " + request.text("referencia") + ".");
            }
            String nueva = request.text("facfin").equalsIgnoreCase("S") ? "N" : "S";
            if (nueva.equals("S") && !linea.path("facfin").asText().equals("S")) {
                return WebService.object().put("mensaje", "El rubro " + linea.path("facdsc").asText() + " no se puede financiar.");
            }
            linea.put("fin", nueva);
            return WebService.object().put("mensaje", nueva);
        });

        // ParametrosGeneral (cif: the user name the student signed in with) -> MantenimientoResponse:
        // mensaje "S" when a pending invoice line of the student is past its due date (facven, a line
        // without one is not due), "N" otherwise; with the student's flags (from his record in users) for
        // paying online at the payment centre (visibilityCentroPagos) and the ID card (visibilityCarnet).
        ws.on("ObtieneMorosidad", request -> {
            ObjectNode usuario = ws.find("users", "usuario", request.text("cif"));
            if (usuario == null) {
                throw new IOException("El usuario " + request.text("cif") + " no está registrado.");
            }
            String[] datos = usuario.path("datos_cif").asText().split("\\|", -1);
            String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String moroso = "N";
            for (JsonNode factura : ws.section("invoices")) {
                if (deEstudiante(factura, datos[3], datos[1]) && factura.path("sts").asText().equals("P")
                        && !factura.path("facven").asText().isEmpty() && factura.path("facven").asText().compareTo(hoy) < 0) {
                    moroso = "S";
                }
            }
            return WebService.object().put("mensaje", moroso)
                    .put("visibilityCentroPagos", usuario.path("visibilityCentroPagos").asText())
                    .put("visibilityCarnet", usuario.path("visibilityCarnet").asText());
        });

        // ParametrosInformacionPago (compania, cif) -> ObtieneInformacionPagoResponse: the payer's data
        // and the institution's account at the payment centre (empty when it has none).
        ws.on("ObtieneInformacionPago", request -> {
            ObjectNode answer = WebService.object();
            copy(WebService.object(), answer, PAGADOR);
            copy(WebService.object(), answer, CENTRO_PAGOS);
            for (JsonNode info : ws.section("payment_info")) {
                if (info.path("cif").asText().equals(request.text("cif"))) {
                    copy(info, answer, PAGADOR);
                } else if (!info.has("cif") && info.path("bnk").asText().equals(request.text("compania"))) {
                    copy(info, answer, CENTRO_PAGOS);
                }
            }
            return answer;
        });

        // ParametrosEncriptaRijndael (cadena) -> EncriptaRijndaelResponse: Base64 of a random IV and
        // the text encrypted with AES/CBC/PKCS5 under the service's key (encryption_keys).
        ws.on("EncriptaRijndael", request -> {
            byte[] clave = Base64.getDecoder().decode(ws.find("encryption_keys", "uso", "EncriptaRijndael").path("clave").asText());
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            try {
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(clave, "AES"), new IvParameterSpec(iv));
                byte[] cifrado = aes.doFinal(request.text("cadena").getBytes(StandardCharsets.UTF_8));
                byte[] retorno = new byte[iv.length + cifrado.length];
                System.arraycopy(iv, 0, retorno, 0, iv.length);
                System.arraycopy(cifrado, 0, retorno, iv.length, cifrado.length);
                return WebService.object().put("retorno", Base64.getEncoder().encodeToString(retorno));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        });

        // ParametrosCarnet (bnk, cif) -> ObtieneCarnetResponse: the student's card as a page.
        ws.on("ObtieneCarnet", request -> {
            JsonNode carne = null;
            for (JsonNode record : ws.section("id_cards")) {
                if (deEstudiante(record, request.text("bnk"), request.text("cif"))) {
                    carne = record;
                }
            }
            if (carne == null) {
                return WebService.object().put("html", "<html><body><p>No tiene un carné registrado.</p></body></html>");
            }
            JsonNode institucion = ws.find("institutions", "bnk", request.text("bnk"));
            String html = "<html><body>"
                    + "<h2>" + html(institucion == null ? "" : institucion.path("nombre").asText()) + "</h2>"
                    + "<p><b>" + html(carne.path("nombre").asText()) + "</b></p>"
                    + "<p>Carné " + html(carne.path("carne").asText()) + "</p>"
                    + "<p>" + html(carne.path("carrera").asText()) + "</p>"
                    + "<p>Vence: " + html(carne.path("vence").asText()) + "</p>"
                    + "</body></html>";
            return WebService.object().put("html", html);
        });

        // ParametrosGestiones (bnk, cif) -> ObtieneGestionesResponse, the newest first.
        ws.on("ObtieneGestiones", request -> {
            List<JsonNode> gestiones = new ArrayList<>();
            for (JsonNode gestion : ws.section("formalities")) {
                if (deEstudiante(gestion, request.text("bnk"), request.text("cif"))) {
                    gestiones.add(gestion);
                }
            }
            gestiones.sort(Comparator.comparing((JsonNode g) -> g.path("gesnum").asInt()).reversed());
            ObjectNode answer = WebService.object();
            ArrayNode lista = answer.putArray("gestiones");
            for (JsonNode gestion : gestiones) {
                copy(conTransaccion(ws, gestion), lista.addObject(), GESTION);
            }
            if (gestiones.isEmpty()) {
                copy(WebService.object().put("gesnum", "0"), lista.addObject(), GESTION);
            }
            return answer;
        });

        // ParametrosGestiones (bnk, cif, gesnum) -> ObtieneDetalleGestionResponse
        ws.on("ObtieneDetalleGestion", request -> {
            ObjectNode answer = WebService.object();
            copy(conTransaccion(ws, gestion(ws, request.text("bnk"), request.text("cif"), request.text("gesnum"))), answer,
                    "gescod", "gesfpr", "gestip", "gessts", "gescog", "gescou", "tradsc", "traamt");
            return answer;
        });

        // ParametrosGestiones (bnk, cif, gesnum) -> ObtieneComentariosResponse, oldest first; none is
        // one comment without gmmges.
        ws.on("ObtieneComentarios", request -> {
            ObjectNode gestion = gestion(ws, request.text("bnk"), request.text("cif"), request.text("gesnum"));
            ObjectNode answer = WebService.object();
            ArrayNode comentarios = answer.putArray("comentarios");
            for (JsonNode comentario : gestion.path("comentarios")) {
                ObjectNode linea = comentarios.addObject();
                copy(comentario, linea, COMENTARIO);
                linea.put("gmmges", gestion.path("gesnum").asText());
            }
            if (comentarios.isEmpty()) {
                copy(WebService.object(), comentarios.addObject(), COMENTARIO);
            }
            return answer;
        });

        // ParametrosComentarios (gmmges, gmmfap, gmmmen, gmmcun = the student's cif, gmmtip) -> MantenimientoResponse
        ws.on("InsertaComentarioGestion", request -> {
            JsonNode gestion = ws.find("formalities", "gesnum", request.text("gmmges"));
            if (gestion == null || !gestion.path("cif").asText().equals(request.text("gmmcun"))) {
                return WebService.object().put("mensaje", "No existe la gestión " + request.text("gmmges") + ".");
            }
            if (request.text("gmmmen").trim().isEmpty()) {
                return WebService.object().put("mensaje", "El comentario no puede estar vacío.");
            }
            ((ObjectNode) gestion).withArray("comentarios").addObject()
                    .put("gmmfap", request.text("gmmfap")).put("gmmmen", request.text("gmmmen"))
                    .put("gmmcun", request.text("gmmcun")).put("gmmtip", request.text("gmmtip"));
            return WebService.object().put("mensaje", "OK");
        });

        // ParametrosGestiones (bnk, trareg, tracmd) -> ObtieneTransaccionesResponse
        ws.on("ObtieneTransacciones", request -> {
            ObjectNode answer = WebService.object();
            ArrayNode transacciones = answer.putArray("transacciones");
            for (JsonNode transaccion : ws.section("transactions")) {
                if (transaccion.path("bnk").asText().equals(request.text("bnk"))
                        && transaccion.path("trareg").asText().equals(request.text("trareg"))
                        && transaccion.path("tracmd").asText().equals(request.text("tracmd"))) {
                    copy(transaccion, transacciones.addObject(), "tracod", "tradsc", "traamt");
                }
            }
            return answer;
        });

        // ParametrosGestiones -> MantenimientoResponse. caso "I": a new request (gesnum -1) of the
        // transaction gescod, or personal (gestip "P"); one with a cost ("P", pending payment) adds
        // its charge to the invoices. caso "C": cancels a pending one (gessts "CC") and its charge.
        ws.on("MantenimientoGestion", request -> {
            String bnk = request.text("bnk"), cif = request.text("cif");
            if (request.text("caso").equals("I")) {
                JsonNode transaccion = null;
                if (!request.text("gestip").equals("P")) {
                    for (JsonNode record : ws.section("transactions")) {
                        if (record.path("bnk").asText().equals(bnk) && record.path("tracod").asText().equals(request.text("gescod"))) {
                            transaccion = record;
                        }
                    }
                    if (transaccion == null) {
                        return WebService.object().put("mensaje", "No existe la transacción " + request.text("gescod") + ".");
                    }
                }
                int gesnum = 0;
                for (JsonNode gestion : ws.section("formalities")) {
                    gesnum = Math.max(gesnum, gestion.path("gesnum").asInt());
                }
                String numero = String.valueOf(gesnum + 1);
                ws.section("formalities").addObject().put("gesnum", numero).put("bnk", bnk).put("cif", cif)
                        .put("sucursal", request.text("sucursal")).put("ano", request.text("ano")).put("periodo", request.text("periodo"))
                        .put("gescod", request.text("gescod")).put("gestip", request.text("gestip")).put("gessts", request.text("gessts"))
                        .put("gescog", request.text("gescog")).put("gescou", request.text("gescou"))
                        .put("gesfpr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                if (transaccion != null && request.text("gessts").equals("P")) {
                    ws.section("invoices").addObject().put("bnk", bnk).put("cif", cif).put("facref", "G-" + numero)
                            .put("facuni", "1").put("facsec", "1").put("faccod", "GESTION").put("facdsc", transaccion.path("tradsc").asText())
                            .put("faccan", "1").put("facamt", transaccion.path("traamt").asText()).put("desc_porc", "0").put("facbec", "0")
                            .put("facccy", transaccion.path("traccy").asText()).put("facfin", "N").put("fin", "N").put("sts", "P");
                }
                return WebService.object().put("mensaje", "OK");
            } else if (request.text("caso").equals("C")) {
                JsonNode gestion = ws.find("formalities", "gesnum", request.text("gesnum"));
                if (gestion == null || !deEstudiante(gestion, bnk, cif)) {
                    return WebService.object().put("mensaje", "No existe la gestión " + request.text("gesnum") + ".");
                }
                if (!PENDIENTES.contains(gestion.path("gessts").asText())) {
                    return WebService.object().put("mensaje", "Solo se puede anular una gestión pendiente.");
                }
                ((ObjectNode) gestion).put("gessts", request.text("gessts"));
                for (JsonNode factura : ws.section("invoices")) {
                    if (factura.path("facref").asText().equals("G-" + request.text("gesnum")) && factura.path("sts").asText().equals("P")) {
                        ((ObjectNode) factura).put("sts", "AN");
                    }
                }
                return WebService.object().put("mensaje", "OK");
            }
            return WebService.object().put("mensaje", "Caso no válido: " + request.text("caso"));
        });
    }

    /** The student's grade records (of the career nivel and plan asked, when given) in their latest period. */
    private static List<JsonNode> ultimoPeriodo(WebService ws, WebService.Request request) throws IOException {
        List<JsonNode> notas = new ArrayList<>();
        String ultimo = "";
        for (JsonNode nota : ws.section("grades")) {
            if (deEstudiante(nota, request.text("bnk"), request.text("cif"))
                    && (request.text("nivel").isEmpty() || nota.path("nivel").asText().equals(request.text("nivel")))
                    && (request.text("plan").isEmpty() || nota.path("plan").asText().equals(request.text("plan")))) {
                String periodo = nota.path("grpano").asText() + "-" + nota.path("grpper").asText();
                if (periodo.compareTo(ultimo) > 0) {
                    ultimo = periodo;
                    notas.clear();
                }
                if (periodo.equals(ultimo)) {
                    notas.add(nota);
                }
            }
        }
        return notas;
    }

    /**
     * The student's pending invoice lines in the currency asked for: the discount and the net amount follow from the gross amount, the discount rate and
     * the scholarship; amounts convert through each currency's exchange rate. None pending is one line
     * with facuni "0".
     */
    private static ObjectNode facturas(WebService ws, WebService.Request request) throws IOException {
        String bnk = request.text("compania");
        JsonNode moneda = null;
        for (JsonNode record : ws.section("currencies")) {
            if (record.path("bnk").asText().equals(bnk) && record.path("mndccy").asText().equals(request.text("moneda_factura"))) {
                moneda = record;
            }
        }
        if (moneda == null) {
            throw new IOException("La moneda " + request.text("moneda_factura") + " no existe.");
        }
        List<JsonNode> lineas = new ArrayList<>();
        for (JsonNode factura : ws.section("invoices")) {
            if (deEstudiante(factura, bnk, request.text("cif")) && factura.path("sts").asText().equals("P")) {
                lineas.add(factura);
            }
        }
        lineas.sort(Comparator.comparing((JsonNode f) -> f.path("facref").asText()).thenComparing(f -> f.path("facsec").asInt()));
        ObjectNode answer = WebService.object();
        ArrayNode lista = answer.putArray("factura");
        for (JsonNode factura : lineas) {
            BigDecimal cambio = cambio(ws, bnk, factura.path("facccy").asText()).divide(new BigDecimal(moneda.path("tipo_cambio").asText()), 10, RoundingMode.HALF_UP);
            BigDecimal bruto = new BigDecimal(factura.path("facamt").asText());
            BigDecimal descuento = bruto.multiply(new BigDecimal(factura.path("desc_porc").asText())).divide(BigDecimal.valueOf(100));
            BigDecimal neto = bruto.subtract(descuento).subtract(new BigDecimal(factura.path("facbec").asText()));
            ObjectNode linea = lista.addObject();
            copy(factura, linea, FACTURA);
            linea.put("facamt", monto(bruto, cambio)).put("desc_monto", monto(descuento, cambio))
                    .put("facbec", monto(new BigDecimal(factura.path("facbec").asText()), cambio))
                    .put("monto_neto", monto(neto, cambio)).put("facccy", moneda.path("mndccy").asText())
                    .put("financiado", factura.path("fin").asText().equals("S") ? monto(neto, cambio) : "0.00");
        }
        if (lineas.isEmpty()) {
            copy(WebService.object().put("facuni", "0"), lista.addObject(), FACTURA);
        }
        return answer;
    }

    private static BigDecimal cambio(WebService ws, String bnk, String mndccy) throws IOException {
        for (JsonNode record : ws.section("currencies")) {
            if (record.path("bnk").asText().equals(bnk) && record.path("mndccy").asText().equals(mndccy)) {
                return new BigDecimal(record.path("tipo_cambio").asText());
            }
        }
        throw new IOException("La moneda " + mndccy + " no existe.");
    }

    private static String monto(BigDecimal monto, BigDecimal cambio) {
        return monto.multiply(cambio).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The student's formality with this number; a missing one is an error of the service. */
    private static ObjectNode gestion(WebService ws, String bnk, String cif, String gesnum) throws IOException {
        ObjectNode gestion = ws.find("formalities", "gesnum", gesnum);
        if (gestion == null || !deEstudiante(gestion, bnk, cif)) {
            throw new IOException("No existe la gestión " + gesnum + ".");
        }
        return gestion;
    }

    /** The formality with the description and cost of its transaction (personal ones have none). */
    private static ObjectNode conTransaccion(WebService ws, JsonNode gestion) {
        ObjectNode copia = gestion.deepCopy();
        copia.put("tradsc", "Gestión personal").put("traamt", "0.00");
        for (JsonNode transaccion : ws.section("transactions")) {
            if (transaccion.path("bnk").asText().equals(gestion.path("bnk").asText())
                    && transaccion.path("tracod").asText().equals(gestion.path("gescod").asText())) {
                copia.put("tradsc", transaccion.path("tradsc").asText()).put("traamt", transaccion.path("traamt").asText());
            }
        }
        return copia;
    }

    private static boolean deEstudiante(JsonNode record, String bnk, String cif) {
        return record.path("bnk").asText().equals(bnk) && record.path("cif").asText().equals(cif);
    }

    /** Copies the fields named from a record into an answer ("" for those it lacks). */
    private static void copy(JsonNode from, ObjectNode to, String... fields) {
        for (String field : fields) {
            to.put(field, from.path(field).asText(""));
        }
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
