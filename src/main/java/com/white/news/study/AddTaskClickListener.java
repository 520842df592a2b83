/*
 * Each click calls the fragment's showEditDialog with null, the value that asks for an empty task
 * dialog; the clicked view is not read.
 */
package com.white.news.study;

import android.view.View;

/** The tasks tab's add button: opens the task dialog with empty fields. */
public final class AddTaskClickListener implements View.OnClickListener {

    public final StudyTaskFragment fragment;

    /** The mode is the one the tasks tab passes; this listener has no other. */
    public AddTaskClickListener(int mode, StudyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showEditDialog(null);
    }
}
