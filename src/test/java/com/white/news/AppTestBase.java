/*
 * Shared setup for tests that run the app against a real HTTP backend. Before each test a new
 * backend is started and its base URL is put in the system property named by ApiClient, and the
 * static login session and task queues are reset, because statics outlive a single test in the
 * same JVM. waitFor bridges the main looper, which Robolectric runs only when asked, and the
 * backend's answers, which arrive on other threads.
 */
package com.white.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.StudyBackend;

import com.white.news.study.PendingTaskQueue;
import com.white.news.study.TaskRepository;

import common.LoginSession;

import java.util.function.BooleanSupplier;

import network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the stubs/ backend for each test, points the app at it and clears the app's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StudyBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new StudyBackend(0);
        // Set before any activity is built, so every request made during the test goes to this
        // backend.
        System.setProperty(ApiClient.BACKEND_SETTING, backend.baseUrl());
        LoginSession.current = null;
        TaskRepository.drainPending();
        PendingTaskQueue.drainPending();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the user and logs in through the app's own screens. */
    protected static void loginAs(String username) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.usernameInput.setText(username);
        register.passwordInput.setText("pw");
        register.findViewById(R.id.registerButton).performClick();
        waitFor(register::isFinishing);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameInput.setText(username);
        login.passwordInput.setText("pw");
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds; the backend answers on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall time, not looper time, because the answers come from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass first runs every task posted to the main looper, so callbacks posted by
            // the background threads have run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check, so a condition that already holds
            // passes even if the time is up.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // The short sleep gives the background threads time to deliver before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
