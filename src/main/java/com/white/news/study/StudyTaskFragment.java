/*
 * Lists study tasks and lets the user add, edit, delete and tick them. onCreateView inflates the
 * layout, and onViewCreated binds the container, empty text and add button before making the first
 * refresh call. refresh shows cached tasks through renderTasks, or a loading text when the cache
 * is empty, then asks TaskRepository for the current list through a TaskLoadCallbackAdapter.
 * renderTasks builds one row per task with its own listeners, and showEditDialog serves both
 * creating (null task) and editing.
 */
package com.white.news.study;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.white.news.R;

import java.util.List;

public class StudyTaskFragment extends androidx.fragment.app.Fragment implements Refreshable {
    public LinearLayout taskContainer;
    public TextView emptyView;
    public MaterialButton addButton;

    // Shows cached tasks right away, then loads the current list.
    @Override
    public final void refresh() {
        // The views are null until onViewCreated runs, and callbacks may arrive after isAdded() turns false.
        // Either case is a no-op.
        if (!isAdded() || this.taskContainer == null || this.emptyView == null || this.addButton == null) return;
        // Cleared first so rows from an earlier load do not stay beside the loading text.
        this.taskContainer.removeAllViews();
        List<StudyTask> cachedTasks = TaskRepository.loadCachedTasks(requireContext());
        if (!cachedTasks.isEmpty()) {
            renderTasks(cachedTasks);
        } else {
            this.emptyView.setText("正在加载任务...");
            this.emptyView.setVisibility(View.VISIBLE);
        }
        // The cached list is handed to the adapter together with mode 1.
        TaskRepository.fetchTasks(requireContext(), new TaskLoadCallbackAdapter(this, cachedTasks, 1));
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        this.taskContainer = view.findViewById(R.id.task_container);
        this.emptyView = view.findViewById(R.id.text_task_empty);
        MaterialButton materialButton = view.findViewById(R.id.button_add_task);
        this.addButton = materialButton;
        materialButton.setOnClickListener(new AddTaskClickListener(6, this));
        // The first load happens here, after all three views are set, so the guard in refresh
        // passes.
        refresh();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the fragment's view to the
        // container.
        return layoutInflater.inflate(R.layout.fragment_study_tasks, viewGroup, false);
    }

    /**
     * Reads the views without a null check; refresh, the caller shown here, has already checked
     * them.
     */
    public final void renderTasks(List<StudyTask> tasks) {
        this.taskContainer.removeAllViews();
        // An empty list replaces the loading text with the create-a-task hint.
        if (tasks.isEmpty()) {
            this.emptyView.setText("还没有任务，点击上方按钮开始创建。");
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (StudyTask task : tasks) {
            // Inflated against the container to get its layout params, but added only after its
            // fields and listeners are set.
            View view = inflater.inflate(R.layout.item_study_task, this.taskContainer, false);
            TextView titleTextView = view.findViewById(R.id.text_task_title);
            TextView subtitleTextView = view.findViewById(R.id.text_task_subtitle);
            TextView noteTextView = view.findViewById(R.id.text_task_note);
            CheckBox statusCheckBox = view.findViewById(R.id.checkbox_task_status);
            MaterialButton editButton = view.findViewById(R.id.button_edit_task);
            MaterialButton deleteButton = view.findViewById(R.id.button_delete_task);
            titleTextView.setText(task.getTitle());
            // The subtitle joins goal and repeat label; for example, goal "Math" and label "Daily"
            // give "Math · Daily".
            subtitleTextView.setText(task.getGoalName() + " · " + task.getRepeatLabel());
            // TextUtils.isEmpty treats null and "" alike, so both show the no-note placeholder.
            noteTextView.setText(TextUtils.isEmpty(task.getNote()) ? "无备注" : task.getNote());
            // The listener is removed before the stored state is set, so building the row does not
            // fire TaskStatusListener and send an update.
            statusCheckBox.setOnCheckedChangeListener(null);
            statusCheckBox.setChecked(task.isCompleted());
            statusCheckBox.setOnCheckedChangeListener(new TaskStatusListener(this, task, statusCheckBox));
            // One listener class serves both buttons, with 0 passed for edit and 1 for delete.
            editButton.setOnClickListener(new TaskActionListener(this, task, 0));
            deleteButton.setOnClickListener(new TaskActionListener(this, task, 1));
            this.taskContainer.addView(view);
        }
    }

    public final void showEditDialog(StudyTask studyTask) {
        // A null parent is fine because the dialog, not a ViewGroup, hosts this view.
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_study_task_edit, (ViewGroup) null, false);
        EditText titleEditText = dialogView.findViewById(R.id.text_task_name_input);
        EditText subjectEditText = dialogView.findViewById(R.id.text_task_goal_input);
        EditText noteEditText = dialogView.findViewById(R.id.text_task_note_input);
        if (studyTask != null) {
            titleEditText.setText(studyTask.getTitle());
            subjectEditText.setText(studyTask.getGoalName());
            noteEditText.setText(studyTask.getNote());
        }
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(studyTask == null ? "新增任务" : "编辑任务")
                .setView(dialogView)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .show();
        // Own click handler so the dialog stays open until saving succeeds.
        Button saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The listener gets the inputs, the task (null when creating) and the dialog, so a later
        // success can dismiss it.
        SaveTaskListener saveListener = new SaveTaskListener(this, titleEditText, subjectEditText, noteEditText, studyTask, dialog);
        saveButton.setOnClickListener(saveListener);
    }
}
