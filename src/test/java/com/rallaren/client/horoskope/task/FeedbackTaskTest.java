/*
 * Robolectric tests that run FeedbackTask.runRequest on the test thread and check what it returns:
 * the HTTP status when a server answers normally, or one of the app's own result codes. One test
 * reads back the JSON that a FeedbackServer stored. The other points AppConfig.feedbackUrl at a
 * server that always fails, then stops that server and removes the network. AppConfig fields are
 * static, so each test restores what it changes.
 */
package com.rallaren.client.horoskope.task;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.rallaren.client.horoskope.core.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import feedback.FeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTaskTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int post(String name, String email, String type, String body) {
        FeedbackTask task = new FeedbackTask(activity, name, email, type, body);
        task.setActivity(activity);
        return task.runRequest();
    }

    @Test
    public void theJsonIsEscapedAndAllButTheNameTrimmed() throws Exception {
        Path store = Files.createTempFile("feedback", ".jsonl");
        // The test reads the store's first line as the one JSON message received, so the store
        // must be new and empty.
        FeedbackServer server = FeedbackServer.start(8089, store);
        try {
            // The saved token has outer spaces, and the message's token is expected without them.
            AppConfig.saveToken(" token-1 ");
            // The name keeps its outer spaces and inner quotes, while email, type and body are
            // trimmed. The newline and backslash inside the body must survive JSON escaping
            // unchanged.
            assertEquals(200, post(" Ann \"A\" ", " ann@mail.example ", " Problem ", " line 1\nline \\2 "));
            JSONObject message = new JSONObject(Files.readAllLines(store).get(0));
            assertEquals(" Ann \"A\" ", message.getString("name"));
            assertEquals("ann@mail.example", message.getString("email"));
            assertEquals("Problem", message.getString("feedbackType"));
            assertEquals("line 1\nline \\2", message.getString("body"));
            assertEquals("token-1", message.getString("token"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void resultCodesForAnErrorAnswerNoServerAndNoNetwork() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress().
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // The URL is saved and restored in finally, so later posts and tests see the usual URL
        // even if the assertion fails.
        String url = AppConfig.feedbackUrl;
        try {
            AppConfig.feedbackUrl = "http://localhost:" + failing.getAddress().getPort() + "/feedback";
            // A 500 answer gives AppConfig.errorCode, not the status itself.
            assertEquals(AppConfig.errorCode, post("Ann", "ann@mail.example", "Problem", "Hi"));
        } finally {
            failing.stop(0);
            AppConfig.feedbackUrl = url;
        }
        // Once the URL is restored, the post is expected to return 9001, with no server running in
        // this test.
        assertEquals(9001, post("Ann", "ann@mail.example", "Problem", "Hi"));

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the result is 9004.
        assertEquals(9004, post("Ann", "ann@mail.example", "Problem", "Hi"));
    }
}
