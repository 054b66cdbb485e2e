/*
 * Runs one reward report end to end against a local HTTP endpoint. Report supplies the pending
 * reward and one payload field, and records each outcome callback in its own fields. endpoint
 * keeps what every request carried. main points an l instance at that endpoint, runs the report,
 * then prints both the body that arrived and the reply.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.b.c;
import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.l;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The caller's part of the reward report: a concrete w with a pending reward reports it to a
 * local endpoint, which prints the body that arrived; then this prints what b() received.
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=com.applovin.impl.sdk.e.RewardReportExample -Dexec.classpathScope=test
 */
public class RewardReportExample {

    /** A reward report as an app would write it: the pending reward, and what became of it. */
    public static class Report extends w {
        /**
         * The reward returned by b(); the tests show that when it is null, c() is called and
         * nothing is sent.
         */
        final c pending;
        JSONObject answer;
        Integer failure;
        boolean noReward;

        public Report(l sdk, c pending) {
            super("TaskReportReward", sdk);
            this.pending = pending;
        }

        @Override
        protected String a() {
            return "2.0/vr";
        }

        /**
         * Adds zone_id to the request body; the tests find it there next to result, params and the
         * identifiers, none of which Report adds itself.
         */
        @Override
        protected void a(JSONObject payload) {
            JsonUtils.putString(payload, "zone_id", "rewarded_zone");
        }

        @Override
        protected c b() {
            return pending;
        }

        /**
         * Stores the endpoint's parsed reply; the tests read its "status" entry.
         */
        @Override
        protected void b(JSONObject response) {
            answer = response;
        }

        @Override
        protected void c() {
            noReward = true;
        }

        @Override
        protected void a(int code) {
            failure = code;
            super.a(code);
        }
    }

    /** A local endpoint on a free port that keeps each request (query, then body) and answers status. */
    public static HttpServer endpoint(int status, List<String> received) throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress;
        // backlog 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Two entries per request, query first and body second, so the body of request n sits
            // at index 2n+1.
            received.add(exchange.getRequestURI().getQuery());
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"status\":\"recorded\"}".getBytes(StandardCharsets.UTF_8);
            // The given status goes out with the same reply body every time, so a failure run
            // differs only in the code.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        // Synchronized because the server's handler thread adds entries while this thread reads
        // them.
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = endpoint(200, received);
        try {
            l sdk = new l("example-sdk-key", "user-42");
            sdk.a(b.API_ENDPOINT, "http://localhost:" + server.getAddress().getPort() + "/");
            Report report = new Report(sdk, new c("accepted", Collections.singletonMap("amount", "10")));
            report.run();
            // Index 1 is the body of the first request.
            System.out.println("Body that arrived: " + received.get(1));
            System.out.println("b() received: " + report.answer);
        } finally {
            server.stop(0);
        }
    }
}
