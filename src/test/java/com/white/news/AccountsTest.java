/*
 * Drives the register, login and splash screens end to end against the backend that AppTestBase
 * starts for each test. Helpers build a started activity with Robolectric, fill its fields and
 * click its button. Because the backend answers on other threads, each test then polls with
 * waitFor until a toast appears or the screen finishes, rather than asserting at once. The splash
 * tests also read the shared flags of PendingTaskQueue and TaskRepository, which AppTestBase
 * clears before each test.
 */
package com.white.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.white.news.study.PendingTaskQueue;
import com.white.news.study.TaskRepository;

import common.LoginSession;

import java.time.Duration;

import network.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTestBase {

    /**
     * Each call builds a new register screen, so a second call shares no field or toast state with
     * the first; the click only starts the request.
     */
    private RegisterActivity register(String username, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.usernameInput.setText(username);
        activity.passwordInput.setText(password);
        activity.findViewById(R.id.registerButton).performClick();
        return activity;
    }

    /**
     * The remember box is set before the click so the login handler sees it when it saves the
     * user; passing true is what lets the next login screen refill the name.
     */
    private LoginActivity login(String username, String password, boolean remember) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.usernameInput.setText(username);
        activity.passwordInput.setText(password);
        activity.rememberCheckBox.setChecked(remember);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    /**
     * Opens the preferences file that the login flow writes to; mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences userInfo() {
        return context().getSharedPreferences("user_info", 0);
    }

    @Test
    public void registerSucceedsOnceAndThenShowsTheServersMessage() {
        RegisterActivity first = register("amy", "pw1");
        // The register screen finishing is the sign that the server accepted the name; the success
        // toast is read only after that.
        waitFor(first::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The same name with another password is refused by the server, so the screen stays open
        // and shows the server's text.
        RegisterActivity again = register("amy", "other");
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void registerWithAnEmptyFieldSendsNothing() {
        RegisterActivity activity = register("amy", "");
        // The toast is there without any waitFor, which shows the empty-field check runs before a
        // request is sent.
        assertEquals("请输入用户名或者密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainScreen() {
        // Two users exist so the saved name must be the one that logged in, not merely the first
        // one registered.
        waitFor(register("amy", "pw1")::isFinishing);
        waitFor(register("bob", "pw2")::isFinishing);

        LoginActivity activity = login("bob", "pw2", true);
        waitFor(activity::isFinishing);
        // Robolectric records the started intent instead of launching it; this reads that record.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(userInfo().getString("token", "").isEmpty());
        assertEquals("bob", userInfo().getString("username", ""));
        assertEquals("bob", LoginSession.current.username);
        assertTrue(userInfo().getBoolean("is_login", false));

        // The remembered name is filled in on the next login screen.
        LoginActivity nextLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("bob", nextLogin.usernameInput.getText().toString());
        assertTrue(nextLogin.rememberCheckBox.isChecked());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        waitFor(register("amy", "pw1")::isFinishing);
        LoginActivity activity = login("amy", "wrong", false);
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A failed login leaves the session as AppTestBase reset it, null.
        assertNull(LoginSession.current);
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        login("", "pw", false);
        // The text ends in a tilde, unlike the register screen's, so the assertion also tells
        // which screen's check ran.
        assertEquals("请输入用户名或者密码~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutABackendLoginAndRegisterTellOfTheFailure() {
        // With the backend stopped before any request, both calls fail at the network level, and
        // each screen shows its own failure text instead of a server message.
        backend.stop();
        LoginActivity activity = login("amy", "pw1", false);
        waitFor(() -> "登录失败，请检查网络或后端服务".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        register("amy", "pw1");
        waitFor(() -> "请求失败，请检查网络或后端服务".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void splashWithoutATokenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash waits on the main looper before moving on; idling 1500 ms of looper time runs
        // that wait without real sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Without a token the splash schedules no pending-task load.
        assertFalse(PendingTaskQueue.scheduled);
    }

    @Test
    public void splashWithATokenLoadsInTheBackgroundAndOpensMain() {
        // Logging in leaves a token in the preferences, which makes the splash start its
        // background loads.
        loginAs("amy");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both loads end with their answers, whatever the delay does.
        waitFor(() -> backend.requests.contains("GET /api/ad/taskStats") && !PendingTaskQueue.scheduled && !TaskRepository.loading);
        // The queue is emptied and the task list is cached once both answers have arrived.
        assertTrue(PendingTaskQueue.pendingItems.isEmpty());
        assertFalse(context().getSharedPreferences("study_task_cache", 0).getString("tasks_json", "").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The answer frees the flag that the splash sets, so the next start asks again.
        backend.requests.clear();
        // The second start uses a cleared request list, so seeing the stats request again proves
        // it was sent anew.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> backend.requests.contains("GET /api/ad/taskStats") && !PendingTaskQueue.scheduled);
    }
}
