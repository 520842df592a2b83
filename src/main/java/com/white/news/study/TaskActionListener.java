/*
 * Handles one task row's buttons. Mode 0 opens the edit dialog for the bound task. Every other
 * mode sends a DELETE for that task's id, and the reply goes to a Holder built with code 25 and
 * the fragment.
 */
package com.white.news.study;

import app.content.Holder;

import android.content.Context;
import android.view.View;

public final class TaskActionListener implements View.OnClickListener {

    public final int mode;
    public final StudyTaskFragment fragment;
    public final StudyTask task;

    public TaskActionListener(StudyTaskFragment fragment, StudyTask task, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        StudyTask activeTask = this.task;
        StudyTaskFragment parentFragment = this.fragment;

        // Only 0 is special; any other value deletes.
        switch (this.mode) {
            case 0:
                parentFragment.showEditDialog(activeTask);
                return;
            default:
                Context context = parentFragment.requireContext();
                // The id is concatenated into the path as is, so a null id produces a path ending
                // in "null".
                Long taskId = activeTask.getId();
                Holder callback = new Holder(25, parentFragment);
                TaskRepository.request(
                        context,
                        "/api/study/tasks/" + taskId,
                        "DELETE",
                        null,
                        callback
                );
                return;
        }
    }
}
