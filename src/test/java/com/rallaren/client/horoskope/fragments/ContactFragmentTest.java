/*
 * Fills the contact form on the home screen's chat tab and checks what a send does. A
 * FeedbackServer on port 8089 writes each message it accepts to a temporary file, one line per
 * message. send presses the button, waits on that file, then runs the main looper so the form's
 * reaction shows. Tests cover each validation message, a delivered message carrying the push
 * token, no server at all, and a server answering 503.
 */
package com.rallaren.client.horoskope.fragments;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.Start;
import com.rallaren.client.horoskope.core.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import feedback.FeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    private Path store;
    private FeedbackServer server;
    private View form;

    @Before
    public void openTheContactTab() throws Exception {
        // Each test gets its own empty store, so line counts start from zero.
        store = Files.createTempFile("feedback", ".jsonl");
        AppCompatActivity home = (AppCompatActivity) Start.launch();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_chat);
        // Selecting the tab queues a fragment transaction; idling runs it, so the fragment tagged
        // "2" exists and has a view.
        shadowOf(Looper.getMainLooper()).idle();
        form = home.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    @After
    public void stopServer() {
        // Not every test starts a FeedbackServer, so server may still be null here.
        if (server != null) {
            server.stop();
        }
    }

    private void fill(String name, String email, int type, String message) {
        ((EditText) form.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) form.findViewById(R.id.emailEditText)).setText(email);
        Spinner spinner = form.findViewById(R.id.typeSpinner);
        spinner.setSelection(type);
        // A spinner builds its selected view only once it is laid out; without this step, the
        // colour and text checks on that view would have nothing to read.
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 100);
        ((EditText) form.findViewById(R.id.bodyEditText)).setText(message);
    }

    private CharSequence error(int id) {
        return ((TextView) form.findViewById(id)).getError();
    }

    /** Presses send and waits until the server has as many messages as expected, or 5 s. */
    private List<String> send(int expected) throws Exception {
        form.findViewById(R.id.sendButton).performClick();
        // Up to 100 rounds of 50 ms, the 5 s limit; with expected 0 the loop never waits.
        for (int i = 0; i < 100 && Files.readAllLines(store).size() < expected; i++) {
            Thread.sleep(50);
        }
        // Gives the reply time to get back to the app before the main looper runs its callback.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return Files.readAllLines(store);
    }

    @Test
    public void eachInvalidFieldStopsTheSendWithItsMessage() throws Exception {
        server = FeedbackServer.start(8089, store);
        String blank = "Please don't leave this blank";
        fill("", "a@b.cd", 1, "Hello");
        // Validation stops the send, so no line is expected and send does not poll.
        send(0);
        assertEquals(blank, error(R.id.nameEditText));

        fill("Ann", "", 1, "Hello");
        send(0);
        // Once the name is valid, its earlier error is cleared.
        assertNull(error(R.id.nameEditText));
        assertEquals(blank, error(R.id.emailEditText));

        fill("Ann", "ann@", 1, "Hello");
        send(0);
        assertEquals("Please type your email correctly", error(R.id.emailEditText));

        // Position 0 of the type spinner is refused: its shown item turns red and reads the blank
        // message.
        fill("Ann", "ann@mail.example", 0, "Hello");
        send(0);
        TextView type = (TextView) ((Spinner) form.findViewById(R.id.typeSpinner)).getSelectedView();
        assertEquals(Color.RED, type.getCurrentTextColor());
        assertEquals(blank, type.getText().toString());

        fill("Ann", "ann@mail.example", 2, "");
        assertTrue(send(0).isEmpty());
        assertEquals(blank, error(R.id.bodyEditText));
    }

    @Test
    public void aValidFormIsPostedWithTheTokenAndTheFormResets() throws Exception {
        server = FeedbackServer.start(8089, store);
        fill("Ann", "ann@mail.example", 2, "Love the app");
        List<String> received = send(1);

        assertEquals(1, received.size());
        JSONObject message = new JSONObject(received.get(0));
        assertEquals("Ann", message.getString("name"));
        assertEquals("ann@mail.example", message.getString("email"));
        // Position 2 of the type spinner arrives as "Suggestion".
        assertEquals("Suggestion", message.getString("feedbackType"));
        assertEquals("Love the app", message.getString("body"));
        // The token must be non-empty, so an absent token cannot pass as a match.
        assertTrue(AppConfig.getToken().length() > 0);
        assertEquals(AppConfig.getToken(), message.getString("token"));

        String sent = "Your message was sent successfully";
        assertEquals(View.VISIBLE, form.findViewById(R.id.successTextView).getVisibility());
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        // The snackbar is the coordinator layout's second child.
        ViewGroup bar = (ViewGroup) ((ViewGroup) form.findViewById(R.id.coordinatorLayout)).getChildAt(1);
        assertEquals(sent, ((TextView) bar.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.nameEditText)).getText().toString());
    }

    @Test
    public void withNoServerTheFormStaysFilled() throws Exception {
        fill("Ann", "ann@mail.example", 2, "Love the app");
        // Nothing arrives, so send waits its full 5 s before the checks run.
        send(1);
        assertEquals("Ann", ((EditText) form.findViewById(R.id.nameEditText)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.successTextView).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorAnswerIsShownAndTheFormStaysFilled() throws Exception {
        // Uses the same port as the FeedbackServer, so the form posts here instead.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        failing.createContext("/", exchange -> {
            // Writing the body into store lets send see that the request arrived.
            Files.write(store, exchange.getRequestBody().readAllBytes());
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        try {
            fill("Ann", "ann@mail.example", 2, "Love the app");
            send(1);
        } finally {
            failing.stop(0);
        }
        assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", ((EditText) form.findViewById(R.id.nameEditText)).getText().toString());
    }
}
