/*
 * Reports the outcome of saving the task dialog. On success it dismisses the dialog, shows a
 * created or updated toast depending on mode, and refreshes the fragment. On failure it only shows
 * the message, so the dialog stays open for another try. Both outcomes do nothing once the
 * fragment is detached.
 */
package com.white.news.study;

import android.app.AlertDialog;
import android.widget.Toast;

/** Result callback of the task dialog; mode 0 reports a created task, any other an updated one. */
public final class TaskDialogCallback implements ActionCallback {
    public final int mode;
    public final StudyTaskFragment fragment;
    public final AlertDialog dialog;

    public TaskDialogCallback(StudyTaskFragment studyTaskFragment, AlertDialog alertDialog, int mode) {
        this.mode = mode;
        this.fragment = studyTaskFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onSuccess() {
        switch (this.mode) {
            case 0:
                StudyTaskFragment studyTaskFragment = this.fragment;
                // Does nothing when isAdded() is false, so the dialog is neither dismissed nor followed
                // by a toast.
                if (!studyTaskFragment.isAdded()) {
                    return;
                }
                // The dialog is dismissed only on success; onFailure leaves it open with the
                // user's input.
                this.dialog.dismiss();
                Toast.makeText(studyTaskFragment.requireContext(), "任务已创建", Toast.LENGTH_SHORT).show();
                // refresh reloads the list so the new task appears.
                studyTaskFragment.refresh();
                return;
            default:
                // Same steps as mode 0, with the updated message.
                StudyTaskFragment studyTaskFragment2 = this.fragment;
                if (!studyTaskFragment2.isAdded()) {
                    return;
                }
                this.dialog.dismiss();
                Toast.makeText(studyTaskFragment2.requireContext(), "任务已更新", Toast.LENGTH_SHORT).show();
                studyTaskFragment2.refresh();
                return;
        }
    }

    @Override
    public final void onFailure(String message) {
        // Both modes handle failure the same way, showing the message as given.
        switch (this.mode) {
            case 0:
                StudyTaskFragment studyTaskFragment = this.fragment;
                if (!studyTaskFragment.isAdded()) {
                    return;
                }
                Toast.makeText(studyTaskFragment.requireContext(), message, Toast.LENGTH_SHORT).show();
                return;
            default:
                StudyTaskFragment studyTaskFragment2 = this.fragment;
                if (!studyTaskFragment2.isAdded()) {
                    return;
                }
                Toast.makeText(studyTaskFragment2.requireContext(), message, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
