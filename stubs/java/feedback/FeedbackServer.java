/*
 * A small working replacement for the feedback server that the app's Contact tab posts to
 * (FeedbackTask), which can't be had here. It accepts the JSON object "BodyFields" with name,
 * email, feedbackType, body and token, keeps each message it accepts (printed, and a line in a
 * file), and answers 200 with a JSON body; a body that is not such JSON gets 400.
 * Start: see README.md.
 */
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackServer {
    private static final String[] FIELDS = {"name", "email", "feedbackType", "body", "token"};

    private final HttpServer server;
    private final Path store;
    private final AtomicInteger count = new AtomicInteger();

    private FeedbackServer(int port, Path store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on this machine's port; each accepted message is a line of store. */
    public static FeedbackServer start(int port, Path store) throws IOException {
        return new FeedbackServer(port, store);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"POST only\"}");
            return;
        }
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject fields;
        try {
            fields = new JSONObject(request).getJSONObject("BodyFields");
            for (String field : FIELDS) {
                fields.getString(field);
            }
        } catch (JSONException e) {
            answer(exchange, 400, "{\"error\":" + JSONObject.quote(e.getMessage()) + "}");
            return;
        }
        int id = count.incrementAndGet();
        System.out.println("Feedback " + id + ": " + fields);
        Files.writeString(store, fields + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        answer(exchange, 200, "{\"status\":\"received\",\"id\":" + id + "}");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: the port (8089, where the app's feedback_url points) and the file of messages. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path store = Paths.get(args.length > 1 ? args[1] : "feedback-messages.jsonl");
        start(port, store);
        System.out.println("Feedback server on http://localhost:" + port + "/, keeping messages in " + store);
    }
}
