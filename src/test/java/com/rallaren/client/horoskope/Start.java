/*
 * Follows the app's launch chain as the manifest declares it, then prints what the final screen
 * shows. launch is also how the other Robolectric tests reach the home screen. print and texts
 * walk the view tree depth first.
 */
package com.rallaren.client.horoskope;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: starts the launcher activity that the manifest
 * names, follows it to the home screen and prints what that screen shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the launcher activity and each activity that it starts in turn; returns the last. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's launcher activity into this intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume, and the idle then runs
            // work it posted, so any activity it starts has been recorded by the next line.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The loop ends with the first activity that starts nothing; from SplashActivity it
            // moves on to HomeActivity.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @Test
    public void main() throws Exception {
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /** Prints each text that the view shows, and each item of a list or grid on a line of its own. */
    private static void print(View view) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before ViewGroup: an AdapterView has only its laid-out rows as children, so
        // every item is built from the adapter instead.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("  " + texts(adapter.getView(i, null, (ViewGroup) view)));
            }
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // Two spaces go only between non-empty texts: children "Leo", "" and "Jul 23" give
            // "Leo  Jul 23".
            line.append(line.length() > 0 && !text.isEmpty() ? "  " : "").append(text);
        }
        return line.toString();
    }
}
