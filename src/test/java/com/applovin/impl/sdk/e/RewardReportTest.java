/*
 * Checks Report against local endpoints for each outcome: a reward is posted and its answer
 * reaches b(JSONObject), no pending reward sends nothing, identifier fields follow l's settings,
 * and a server error reaches a(int). All endpoints share one received list, so bodies are numbered
 * across every endpoint used in one test. Every endpoint is stopped after its test.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.b.c;
import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.e.RewardReportExample.Report;
import com.applovin.impl.sdk.l;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RewardReportTest {

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<HttpServer> servers = new ArrayList<>();

    /**
     * Each call opens a new endpoint on its own port; servers keeps them all for stopEndpoints.
     */
    private String endpoint(int status) throws Exception {
        HttpServer server = RewardReportExample.endpoint(status, received);
        servers.add(server);
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopEndpoints() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    private l sdk(String customUserId) throws Exception {
        l sdk = new l("key-1", customUserId);
        sdk.a(b.API_ENDPOINT, endpoint(200));
        return sdk;
    }

    /**
     * Bodies sit at odd positions of received: request 2 is entry 5, even when it reached a
     * different endpoint from request 0.
     */
    private JSONObject body(int request) throws Exception {
        return new JSONObject(received.get(2 * request + 1));
    }

    @Test
    public void aPendingRewardIsPostedAndTheAnswerReachesB() throws Exception {
        l sdk = sdk("user-42");
        Report report = new Report(sdk, new c("accepted", Collections.singletonMap("amount", "10")));
        report.run();

        // Entry 0 is the query of the first request, and it carries the key given to l.
        assertTrue(received.get(0).contains("sdk_key=key-1"));
        JSONObject body = body(0);
        assertEquals("accepted", body.getString("result"));
        assertEquals("10", body.getJSONObject("params").getString("amount"));
        assertEquals("user-42", body.getString("cuid"));
        // Both tokens must equal what this same l instance returns from n() and o().
        assertEquals(sdk.n(), body.getString("compass_random_token"));
        assertEquals(sdk.o(), body.getString("applovin_random_token"));
        assertEquals("rewarded_zone", body.getString("zone_id"));
        assertEquals("recorded", report.answer.getString("status"));
        assertNull(report.failure);
    }

    @Test
    public void withNoPendingRewardNothingIsSent() throws Exception {
        Report report = new Report(sdk("user-42"), null);
        report.run();
        assertTrue(report.noReward);
        assertTrue(received.isEmpty());
        assertNull(report.answer);
    }

    @Test
    public void identifiersGoOnlyWhereTheirSettingIsOnAndTheIdValid() throws Exception {
        // An empty custom user id and a null params map leave cuid and params out, while both
        // random tokens are still sent.
        l sdk = sdk("");
        new Report(sdk, new c("rejected", null)).run();
        JSONObject body = body(0);
        assertFalse(body.has("cuid"));
        assertFalse(body.has("params"));
        assertTrue(body.has("compass_random_token") && body.has("applovin_random_token"));

        sdk = sdk("user-42");
        // A second endpoint and l are used here; turning ds and du off drops cuid and
        // compass_random_token, while applovin_random_token stays.
        sdk.a(b.ds, false);
        sdk.a(b.du, false);
        new Report(sdk, new c("accepted", null)).run();
        body = body(1);
        assertFalse(body.has("cuid") || body.has("compass_random_token"));
        assertTrue(body.has("applovin_random_token"));

        sdk.a(b.ds, true);
        // With ds back on and dw off, cuid comes back and applovin_random_token is dropped.
        sdk.a(b.dw, false);
        new Report(sdk, new c("accepted", null)).run();
        body = body(2);
        assertEquals("user-42", body.getString("cuid"));
        assertFalse(body.has("applovin_random_token"));
    }

    @Test
    public void aFailedReportHandsItsCodeToA() throws Exception {
        l sdk = new l("key-1", "user-42");
        // Both endpoints answer 500, so whichever one the report reaches, the code handed to
        // a(int) is 500.
        sdk.a(b.API_ENDPOINT, endpoint(500));
        sdk.a(b.API_BACKUP_ENDPOINT, endpoint(500));
        Report report = new Report(sdk, new c("accepted", null));
        report.run();
        assertEquals(500, (int) report.failure);
        assertNull(report.answer);
    }
}
