/*
 * Drives the study-task screens of MainActivity under Robolectric against the test backend from
 * AppTestBase: creating, editing, toggling and deleting tasks, input checks, a write the server
 * refuses, a toggle that fails, the home summary from cache and network, and fetches that overlap.
 * The helpers open the activity, switch tabs and fill the latest dialog. Nearly every step waits
 * for TaskRepository.loading to turn false before acting again, and rows are looked up afresh
 * after each change instead of being reused.
 */
package com.white.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.white.news.study.ActionCallback;
import com.white.news.study.StudyTask;
import com.white.news.study.StudyTaskFragment;
import com.white.news.study.TaskLoadCallback;
import com.white.news.study.TaskRepository;
import com.white.news.study.TodayStudyFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TasksTest extends AppTestBase {

    /**
     * setup() takes the activity to the resumed state; the wait lets any task fetch started at
     * launch finish, so the assertions that follow see a settled screen.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !TaskRepository.loading);
        return main;
    }

    /**
     * Switching the bottom navigation item is what brings the tasks fragment up; the wait covers
     * the fetch that switching may start.
     */
    private static StudyTaskFragment tasksTab(MainActivity main) {
        main.bottomNavigation.setSelectedItemId(R.id.nav_tasks);
        waitFor(() -> !TaskRepository.loading);
        return main.tasksFragment;
    }

    /**
     * Works on whatever dialog ShadowAlertDialog saw last, so it must come right after the click
     * that opens it. All three fields are always overwritten, so an empty argument clears a value
     * already in the field. The dialog is returned so callers can check whether it stayed open.
     */
    private static AlertDialog fill(String name, String goal, String note) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text_task_name_input)).setText(name);
        ((EditText) dialog.findViewById(R.id.text_task_goal_input)).setText(goal);
        ((EditText) dialog.findViewById(R.id.text_task_note_input)).setText(note);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /**
     * Goal and note are left blank. The method waits until the dialog has closed and loading is
     * done, so repeated calls each start from the same settled list.
     */
    private static void create(StudyTaskFragment tasks, String name) {
        tasks.addButton.performClick();
        AlertDialog dialog = fill(name, "", "");
        waitFor(() -> !dialog.isShowing() && !TaskRepository.loading);
    }

    /**
     * Throws ClassCastException if id is not a TextView in that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void createEditCompleteAndDeleteATask() {
        loginAs("amy");
        StudyTaskFragment tasks = tasksTab(main());
        assertEquals("还没有任务，点击上方按钮开始创建。", tasks.emptyView.getText().toString());

        tasks.addButton.performClick();
        // A name of spaces alone counts as empty: a toast appears, the dialog stays open and no
        // POST reaches the backend.
        AlertDialog dialog = fill("  ", "英语", "");
        assertEquals("任务名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(backend.requests.contains("POST /api/study/tasks"));
        // Fills the same still-open dialog again; an empty goal shows on the row as the default
        // "通用学习 · 每天" subtitle.
        fill("背单词", "", "50 个");
        waitFor(() -> !dialog.isShowing() && tasks.taskContainer.getChildCount() == 1);
        assertEquals("任务已创建", ShadowToast.getTextOfLatestToast());
        View row = tasks.taskContainer.getChildAt(0);
        assertEquals("背单词", text(row, R.id.text_task_title));
        assertEquals("通用学习 · 每天", text(row, R.id.text_task_subtitle));
        assertEquals("50 个", text(row, R.id.text_task_note));

        ((CheckBox) row.findViewById(R.id.checkbox_task_status)).setChecked(true);
        waitFor(() -> "已完成今日任务".equals(ShadowToast.getTextOfLatestToast()) && !TaskRepository.loading);
        View done = tasks.taskContainer.getChildAt(0);
        assertTrue(((CheckBox) done.findViewById(R.id.checkbox_task_status)).isChecked());

        done.findViewById(R.id.button_edit_task).performClick();
        // The note is cleared here, so the row falls back to "无备注".
        AlertDialog edit = fill("背课文", "语文", "");
        waitFor(() -> !edit.isShowing() && !TaskRepository.loading);
        assertEquals("任务已更新", ShadowToast.getTextOfLatestToast());
        View edited = tasks.taskContainer.getChildAt(0);
        assertEquals("背课文", text(edited, R.id.text_task_title));
        assertEquals("无备注", text(edited, R.id.text_task_note));
        // An edit keeps the task completed.
        assertTrue(((CheckBox) edited.findViewById(R.id.checkbox_task_status)).isChecked());

        ((CheckBox) edited.findViewById(R.id.checkbox_task_status)).setChecked(false);
        waitFor(() -> "已恢复为未完成".equals(ShadowToast.getTextOfLatestToast()) && !TaskRepository.loading);

        tasks.taskContainer.getChildAt(0).findViewById(R.id.button_delete_task).performClick();
        waitFor(() -> "任务已删除".equals(ShadowToast.getTextOfLatestToast()) && tasks.taskContainer.getChildCount() == 0);
        assertEquals("还没有任务，点击上方按钮开始创建。", tasks.emptyView.getText().toString());
    }

    /**
     * No loginAs, so the backend answers 401 with "请先登录"; the app shows that message and keeps the
     * dialog open so the input is not lost.
     */
    @Test
    public void aRefusedWriteKeepsTheDialogOpenWithTheServersMessage() {
        StudyTaskFragment tasks = tasksTab(main());
        tasks.addButton.performClick();
        AlertDialog dialog = fill("背单词", "英语", "");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aFailedToggleTurnsTheBoxBackWithoutASecondRequest() {
        loginAs("amy");
        StudyTaskFragment tasks = tasksTab(main());
        create(tasks, "背单词");
        // The task goes away on the server while its row is still shown.
        List<Object> deleted = new ArrayList<>();
        StudyTask task = (StudyTask) TaskRepository.loadCachedTasks(context()).get(0);
        TaskRepository.request(context(), "/api/study/tasks/" + task.getId(), "DELETE", null, new ActionCallback() {
            @Override
            public void onSuccess() {
                deleted.add(task);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        waitFor(() -> !deleted.isEmpty());
        CheckBox box = tasks.taskContainer.getChildAt(0).findViewById(R.id.checkbox_task_status);
        // The status POST now gets 404 "任务不存在"; the box must return to unchecked, and that revert
        // must not fire the listener into a second request, which the count of "/status" requests
        // at the end checks.
        box.setChecked(true);
        waitFor(() -> "任务不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box.isChecked());
        waitFor(() -> !TaskRepository.loading);
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("/status")).count());
    }

    @Test
    public void homeSummarisesTheTasksFromCacheAndNetwork() {
        MainActivity anonymous = main();
        TodayStudyFragment home = anonymous.homeFragment;
        // Without a login, the greeting falls back to "学习者".
        assertTrue(home.greetingView.getText().toString().endsWith("，学习者"));
        assertTrue(home.dateView.getText().toString().matches("\\d+月\\d+日 · 星期.+"));
        // Not logged in and nothing cached: the error state.
        assertEquals("请先登录", home.summaryView.getText().toString());
        assertEquals("去任务页", home.actionButton.getText().toString());
        assertEquals(View.GONE, home.taskContainer.getVisibility());

        loginAs("amy");
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> !TaskRepository.loading);
        assertEquals("今天还没有学习安排，先去任务页创建第一条任务。", main.homeFragment.summaryView.getText().toString());
        assertEquals("创建任务", main.homeFragment.actionButton.getText().toString());
        StudyTaskFragment tasks = tasksTab(main);
        for (String name : List.of("一", "二", "三", "四")) {
            create(tasks, name);
        }
        ((CheckBox) tasks.taskContainer.getChildAt(0).findViewById(R.id.checkbox_task_status)).setChecked(true);
        waitFor(() -> "已完成今日任务".equals(ShadowToast.getTextOfLatestToast()) && !TaskRepository.loading);
        // A recreation restores no box's state, so it sends no toggle of its own.
        main = controller.recreate().get();
        assertTrue(((CheckBox) main.tasksFragment.taskContainer.getChildAt(0).findViewById(R.id.checkbox_task_status)).isChecked());
        assertFalse(((CheckBox) main.tasksFragment.taskContainer.getChildAt(3).findViewById(R.id.checkbox_task_status)).isChecked());
        waitFor(() -> !TaskRepository.loading);
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("/status")).count());

        main.bottomNavigation.setSelectedItemId(R.id.nav_home);
        TodayStudyFragment summary = main.homeFragment;
        // The cached list shows at once, before the fetch answers.
        assertEquals("今天有 4 个任务，已完成 1 个，待完成 3 个。", summary.summaryView.getText().toString());
        assertEquals(3, summary.taskContainer.getChildCount());
        assertEquals("已完成", text(summary.taskContainer.getChildAt(0), R.id.taskStatusView));
        assertEquals("待完成", text(summary.taskContainer.getChildAt(1), R.id.taskStatusView));
        assertEquals("继续完成任务", summary.actionButton.getText().toString());
        assertTrue(summary.greetingView.getText().toString().endsWith("，amy"));
        waitFor(() -> !TaskRepository.loading);

        // With the backend stopped, refresh fails; the summary line says the cache is shown and
        // the three cached rows remain.
        backend.stop();
        summary.refresh();
        waitFor(() -> "已展示本地缓存，最新数据同步失败".equals(summary.summaryView.getText().toString()));
        assertEquals(3, summary.taskContainer.getChildCount());
    }

    @Test
    public void tasksTabShowsLoadingThenTheErrorWithoutCache() {
        MainActivity main = main();
        // With a fetch already in flight, the tab only waits for it.
        TaskRepository.loading = true;
        main.bottomNavigation.setSelectedItemId(R.id.nav_tasks);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在加载任务...", main.tasksFragment.emptyView.getText().toString());
        TaskRepository.drainPending();
        main.tasksFragment.refresh();
        waitFor(() -> "请先登录".equals(main.tasksFragment.emptyView.getText().toString()));
    }

    @Test
    public void fetchesDuringOneRequestShareItsAnswer() {
        loginAs("amy");
        List<Object> answers = new ArrayList<>();
        TaskLoadCallback callback = new TaskLoadCallback() {
            @Override
            public void onSuccess(List tasks) {
                answers.add(tasks);
            }

            @Override
            public void onError(String message) {
                answers.add(message);
            }
        };
        // All three calls are made before any answer arrives; the backend still sees a single GET,
        // yet every callback gets its own answer.
        for (int i = 0; i < 3; i++) {
            TaskRepository.fetchTasks(context(), callback);
        }
        waitFor(() -> answers.size() == 3);
        assertEquals(1, backend.requests.stream().filter("GET /api/study/tasks"::equals).count());
        // amy has no tasks yet, so the shared answer is an empty list, and the cache is still
        // empty afterwards.
        assertEquals(List.of(), answers.get(0));
        assertTrue(TaskRepository.loadCachedTasks(context()).isEmpty());
    }
}
