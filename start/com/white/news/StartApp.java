/*
 * Prints the visible text of whichever activity the splash screen hands off to, walking its view
 * tree depth first.
 */
package com.white.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import backend.StudyBackend;

import java.time.Duration;

import network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the stubs/ backend on this machine, points the app at it, launches SplashActivity
 * in Robolectric, lets the splash delay pass and prints what the screen that opens shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StudyBackend backend = new StudyBackend(0);
        // The setting must be in place before any activity is built, so that the app's ApiClient
        // picks up this address.
        System.setProperty(ApiClient.BACKEND_SETTING, backend.baseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock; if the splash waited longer than this, no activity would
        // have been started and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The activity is rebuilt from the recorded intent, so any extras the splash passed along
        // reach it.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        StringBuilder out = new StringBuilder("screen: " + screen.getClass().getSimpleName() + "\n");
        print(screen.getWindow().getDecorView(), out);
        System.out.println(out);
        backend.stop();
    }

    /**
     * An invisible view is skipped with all its children. A Toolbar that has a title prints that
     * title, and its children are not visited; a Toolbar without a title falls through to the
     * ViewGroup branch. Any TextView, including buttons and edit fields, prints its text or,
     * failing that, its hint.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            out.append("toolbar: ").append(((Toolbar) view).getTitle()).append('\n');
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : hint(text);
            if (!shown.isEmpty()) {
                out.append("text: ").append(shown).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Brackets mark a hint so that it can be told apart from entered text; with no hint the result
     * is empty, and nothing gets printed.
     */
    private static String hint(TextView text) {
        return text.getHint() != null ? "[" + text.getHint() + "]" : "";
    }
}
