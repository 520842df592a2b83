/*
 * Saves the add/edit task dialog. The fields are read and trimmed, a blank name is rejected, and a
 * blank goal gets a default. A null task means create, sent as POST to the collection path.
 * Otherwise it updates with PUT to the task's own path. Both requests go through
 * TaskRepository.request with a TaskDialogCallback, whose mode (0 create, 1 update) decides how
 * the reply is handled. The dialog itself is only handed to that callback.
 */
package com.white.news.study;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class SaveTaskListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final StudyTaskFragment fragment;
    public final EditText goalInput;
    public final EditText nameInput;
    public final EditText noteInput;
    public final StudyTask task;

    public SaveTaskListener(StudyTaskFragment fragment, EditText nameInput, EditText goalInput, EditText noteInput, StudyTask task, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.goalInput = goalInput;
        this.noteInput = noteInput;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        StudyTaskFragment fragment = this.fragment;

        // Trimming means input made only of spaces counts as empty in the checks below.
        String name = nameInput.getText().toString().trim();
        String goal = goalInput.getText().toString().trim();
        String note = noteInput.getText().toString().trim();

        // The method returns before any request is made, so the dialog stays open for correction.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(fragment.requireContext(), "任务名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, a goal field holding "   " is saved as "通用学习".
        if (TextUtils.isEmpty(goal)) {
            goal = "通用学习";
        }

        AlertDialog dialog = this.dialog;
        StudyTask task = this.task;

        if (task == null) {
            // Create new task
            StudyTask newTask = new StudyTask(null, name, goal, note, "每天");
            Context context = fragment.requireContext();
            TaskDialogCallback callback = new TaskDialogCallback(fragment, dialog, 0);
            // 注意这里传入的 path 是 "/api/study/tasks"
            TaskRepository.request(context, "/api/study/tasks", "POST", TaskRepository.toJson(newTask), callback);
        } else {
            // Update existing task
            StudyTask updatedTask = new StudyTask(task.getId(), name, goal, note, task.getRepeatLabel());
            updatedTask.setCompleted(task.isCompleted());
            Context context = fragment.requireContext();
            TaskDialogCallback callback = new TaskDialogCallback(fragment, dialog, 1);
            TaskRepository.request(
                    context,
                    "/api/study/tasks/" + updatedTask.getId(),
                    "PUT",
                    TaskRepository.toJson(updatedTask),
                    callback
            );
        }
    }
}
