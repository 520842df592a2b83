/*
 * UI tests for the main screen and the account, login, password and task screens, built with
 * Robolectric on top of the AppTestBase backend. The main screen is checked as a set of tabs whose
 * fragments are made on first selection, hidden and shown afterwards, and brought back after
 * recreation. Other tests click buttons and read the intent the activity tried to start, which
 * Robolectric records instead of launching. Login state is set by writing LoginSession.current and
 * the user_info preferences directly, without the server.
 */
package com.white.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.white.news.study.AccountFragment;
import com.white.news.study.StudyTask;
import com.white.news.study.StudyTaskFragment;

import common.LoginSession;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

    /**
     * Returns null when nothing was started; each call consumes the recorded intent, so the next
     * call sees only later starts.
     */
    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The idle runs the fragment transaction that the selection posts, so later visibility checks
     * see the new tab.
     */
    private static void select(MainActivity main, int item) {
        main.bottomNavigation.setSelectedItemId(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenSwitchesTabsAndKeepsTheSelectionAcrossRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("晨星学堂", main.toolbar.getTitle().toString());
        assertEquals("今天按计划推进一点", main.toolbar.getSubtitle().toString());
        assertTrue(main.homeFragment.isVisible());
        // Only the home fragment exists at first; the tasks fragment is made on its first
        // selection.
        assertEquals(null, main.tasksFragment);

        select(main, R.id.nav_tasks);
        assertEquals("任务", main.toolbar.getTitle().toString());
        assertEquals("完成今天的学习安排", main.toolbar.getSubtitle().toString());
        assertTrue(main.tasksFragment.isVisible());
        // Switching hides the previous tab's fragment instead of removing it.
        assertTrue(main.homeFragment.isHidden());

        select(main, R.id.nav_mine);
        assertEquals("我的", main.toolbar.getTitle().toString());
        assertEquals("账号与应用设置", main.toolbar.getSubtitle().toString());
        assertTrue(main.mineFragment.isVisible());

        select(main, R.id.nav_home);
        controller.recreate();
        MainActivity recreated = controller.get();
        // The selected tab comes back from saved state, and fragments other than the selected one
        // come back hidden.
        assertEquals(R.id.nav_home, recreated.selectedTabId);
        assertEquals(R.id.nav_home, recreated.bottomNavigation.getSelectedItemId());
        assertEquals("晨星学堂", recreated.toolbar.getTitle().toString());
        assertTrue(recreated.homeFragment.isVisible());
        assertTrue(recreated.mineFragment.isHidden());
        // The tab added last is not the one shown: switching must still hide home.
        select(recreated, R.id.nav_mine);
        // Home must be hidden by the switch even though mine was the last fragment added before
        // recreation.
        assertTrue(recreated.mineFragment.isVisible());
        assertTrue(recreated.homeFragment.isHidden());
    }

    @Test
    public void aTabShownAgainIsRefreshed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.nav_mine);
        AccountFragment mine = main.mineFragment;
        assertEquals("立即登录", mine.loginButton.getText().toString());
        select(main, R.id.nav_home);
        // The session is set while the account tab is hidden, so only the refresh on showing can
        // put the name on screen.
        LoginSession.current = new LoginSession("amy", "Amy");
        select(main, R.id.nav_mine);
        // The same fragment instance is shown again, and its views now reflect the session set
        // above.
        assertSame(mine, main.mineFragment);
        assertEquals("amy", mine.usernameView.getText().toString());
        assertEquals("退出登录", mine.loginButton.getText().toString());
    }

    @Test
    public void aboutAndPrivacyClose() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A click on the about toolbar finishes the screen; the privacy toolbar ignores a click on
        // its body and closes through its navigation icon, found as its ImageButton child.
        about.findViewById(R.id.toolbar).performClick();
        assertTrue(about.isFinishing());

        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        Toolbar toolbar = privacy.findViewById(R.id.toolbar);
        toolbar.performClick();
        assertFalse(privacy.isFinishing());
        View navigation = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                navigation = toolbar.getChildAt(i);
            }
        }
        assertNotNull(navigation);
        navigation.performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void accountButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.nav_mine);
        AccountFragment mine = main.mineFragment;

        // Logged out, both the login and password buttons open the login screen; the password
        // button adds the login extra that makes that screen show its toolbar.
        mine.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.updatePwdButton).performClick();
        Intent passwordLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), passwordLogin.getComponent().getClassName());
        assertEquals("login", passwordLogin.getStringExtra("login"));
        main.findViewById(R.id.aboutButton).performClick();
        assertEquals(AboutActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.privacyButton).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen(main));

        // With a session and a saved token, the password button opens the update form instead.
        LoginSession.current = new LoginSession("amy", "Amy");
        context().getSharedPreferences("user_info", 0).edit().putString("token", "t").putString("username", "amy").commit();
        main.findViewById(R.id.updatePwdButton).performClick();
        assertEquals(UpdatePwdActivity.class.getName(), nextScreen(main));
        mine.loginButton.performClick();
        Intent logout = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), logout.getComponent().getClassName());
        // Logging out starts the login screen in a new task that clears the old one; the session
        // and token are cleared, but the username stays for the next login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, logout.getFlags());
        assertEquals(null, LoginSession.current);
        assertEquals("", context().getSharedPreferences("user_info", 0).getString("token", ""));
        assertEquals("amy", context().getSharedPreferences("user_info", 0).getString("username", ""));
    }

    @Test
    public void loginControls() {
        LoginActivity plain = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without the extra the toolbar is hidden; ticking the box sets rememberLogin at once.
        assertEquals(View.GONE, plain.toolbar.getVisibility());
        plain.rememberCheckBox.setChecked(true);
        assertTrue(plain.rememberLogin);
        plain.registerLink.performClick();
        assertEquals(RegisterActivity.class.getName(), nextScreen(plain));

        Intent intent = new Intent(context(), LoginActivity.class).putExtra("login", "login");
        // With the login extra the toolbar is shown, and clicking it finishes the screen.
        LoginActivity fromAccount = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, fromAccount.toolbar.getVisibility());
        fromAccount.toolbar.performClick();
        assertTrue(fromAccount.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.toolbar.performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void passwordFormChecksItsFields() {
        UpdatePwdActivity form = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        View button = form.findViewById(R.id.btn);
        // The checks come in order: empty fields first, then new and confirm differing ("a"
        // against "b").
        button.performClick();
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
        form.newPasswordInput.setText("a");
        form.confirmPasswordInput.setText("b");
        button.performClick();
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        form.confirmPasswordInput.setText("a");
        // With matching fields and a session, the form answers with the message that the online
        // change is closed.
        LoginSession.current = new LoginSession("amy", "Amy");
        button.performClick();
        assertEquals("在线系统暂不开放密码自行修改，请联系客服", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.toolbar).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void homeButtonOpensTheTasksTabWhateverItsLabel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String label : List.of("打开任务页", "继续完成任务", "查看今日任务", "创建任务", "去任务页")) {
            // Home is reselected before each click, so every pass starts from the home tab and
            // proves that the click itself moved to tasks.
            select(main, R.id.nav_home);
            main.homeFragment.actionButton.setText(label);
            main.homeFragment.actionButton.performClick();
            // This idle runs the tab switch that the navigation listener posts.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(R.id.nav_tasks, main.selectedTabId);
            assertTrue(main.tasksFragment.isVisible());
        }
    }

    @Test
    public void taskDialogOpensEmptyFromAddAndFilledFromEdit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.nav_tasks);
        StudyTaskFragment tasks = main.tasksFragment;
        tasks.addButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", ((EditText) dialog.findViewById(R.id.text_task_name_input)).getText().toString());
        // Dismissing the add dialog makes the edit dialog the latest one found below.
        dialog.dismiss();

        StudyTask task = new StudyTask(7L, "背单词", "英语", "50 个", "每天");
        // renderTasks draws rows without the backend; the edit dialog shows the task's second,
        // third and fourth values as name, goal and note.
        tasks.renderTasks(List.of(task));
        tasks.taskContainer.getChildAt(0).findViewById(R.id.button_edit_task).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("背单词", ((EditText) dialog.findViewById(R.id.text_task_name_input)).getText().toString());
        assertEquals("英语", ((EditText) dialog.findViewById(R.id.text_task_goal_input)).getText().toString());
        assertEquals("50 个", ((EditText) dialog.findViewById(R.id.text_task_note_input)).getText().toString());
    }
}
