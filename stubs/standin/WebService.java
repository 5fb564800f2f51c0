/*
 * Stands in for ClassU's web services, which can't be had here: the central service behind
 * ClassUAPI's fixed validation URL (MOBILE_ValidaInstitucion, MOBILE_RegistraDeviceToken) and each
 * institution's own service (ws_url + "/api/<method>", its ws_url being this server's address plus
 * its code). A small HTTP server on 127.0.0.1 that routes every request by the last segment of its
 * path (the method name) and answers from the data in stubs/standin/data.json, which it holds in
 * memory: write calls change that data, and each start begins from the file again.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class WebService {

    /** The folder of the data file and the files it names, relative to the project folder. */
    public static final String FOLDER = "stubs/standin/";

    public static final ObjectMapper JSON = new ObjectMapper();

    /** One method of the web service: computes its answer (a JSON tree, or bytes) from the request and the data. */
    public interface Handler {
        Object answer(Request request) throws IOException;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer server;
    private ObjectNode data;

    public WebService(int port) throws IOException {
        reset();
        // Each area of the service adds its methods here.
        Acceso.register(this);
        Matricula.register(this);
        Estudiante.register(this);
        Asistencia.register(this);
        Calificador.register(this);
        Resumen.register(this);
        Agenda.register(this);
        Mensajeria.register(this);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** This server's address; an institution's ws_url is it plus "/" and its code. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** What ClassUAPI's fixed validation URL (the system property classu.validation.url) is set to. */
    public String getValidationUrl() {
        return getBaseUrl() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    /** Loads the data file again, dropping every change. */
    public synchronized void reset() throws IOException {
        data = (ObjectNode) JSON.readTree(new File(FOLDER + "data.json"));
    }

    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    public synchronized ObjectNode data() {
        return data;
    }

    /** A top-level section of the data (an array of records). */
    public synchronized ArrayNode section(String name) {
        return data.withArray(name);
    }

    /** The first record of a section whose field holds the value, or null. */
    public synchronized ObjectNode find(String section, String field, String value) {
        for (JsonNode record : section(section)) {
            if (record.path(field).asText().equals(value)) {
                return (ObjectNode) record;
            }
        }
        return null;
    }

    public static ObjectNode object() {
        return JSON.createObjectNode();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = handlers.get(path.substring(path.lastIndexOf('/') + 1));
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        try {
            Object answer;
            if (handler == null) {
                status = 404;
                answer = object().put("mensaje", "No existe el método " + path);
            } else {
                synchronized (this) {
                    answer = handler.answer(new Request(exchange));
                }
            }
            if (answer instanceof byte[]) {
                type = "image/png";
                body = (byte[]) answer;
            } else {
                body = JSON.writeValueAsBytes(answer);
            }
        } catch (Exception e) {
            status = 500;
            body = JSON.writeValueAsBytes(object().put("mensaje", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request: its JSON body and its query parameters. */
    public static class Request {
        private final HttpExchange exchange;
        private JsonNode body;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
        }

        public JsonNode body() throws IOException {
            if (body == null) {
                byte[] bytes = exchange.getRequestBody().readAllBytes();
                body = bytes.length == 0 ? object() : JSON.readTree(bytes);
            }
            return body;
        }

        /** A field of the JSON body as text ("" when absent or null). */
        public String text(String field) throws IOException {
            JsonNode value = body().path(field);
            return value.isNull() || value.isMissingNode() ? "" : value.asText();
        }

        /** The code of the institution whose ws_url the request came by (the first segment of its path). */
        public String institucion() {
            return exchange.getRequestURI().getPath().split("/")[1];
        }

        /** A query parameter ("" when absent). */
        public String query(String name) {
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                        return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    }
                }
            }
            return "";
        }
    }

    /** Starts the stand-in on the port given (default 8080) and prints its URLs. */
    public static void main(String[] args) throws IOException {
        WebService service = new WebService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ws_url: " + service.getBaseUrl() + "/<codigo>");
        System.out.println("-Dclassu.validation.url=" + service.getValidationUrl());
    }

    public static byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(FOLDER + name).toPath());
    }
}
