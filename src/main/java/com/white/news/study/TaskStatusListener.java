/*
 * Sends a task's new completed state when its checkbox is toggled. The body {"completed":
 * true|false} is POSTed to the task's status path. A SavedStateHolder built from the fragment, the
 * checked value and the checkbox receives the result.
 */
package com.white.news.study;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.json.JSONObject;

public final class TaskStatusListener implements CompoundButton.OnCheckedChangeListener {
    public final StudyTaskFragment fragment;
    public final StudyTask task;
    public final CheckBox checkBox;

    public TaskStatusListener(StudyTaskFragment fragment, StudyTask task, CheckBox checkBox) {
        this.fragment = fragment;
        this.task = task;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        StudyTaskFragment fragment = this.fragment;
        Context context = fragment.requireContext();
        StudyTask task = this.task; // 待更新的任务
        Long taskId = task.getId();
        CheckBox checkBox = this.checkBox; // 对应的勾选框
        // The holder receives the checked value and the checkbox so the reply handling can refer
        // back to the box that was toggled.
        SavedStateHolder callback = new SavedStateHolder(fragment, checked, checkBox); // 回调
        try {
            JSONObject json = new JSONObject();
            json.put("completed", checked);
            // For example, checking the box for task 7 POSTs {"completed":true} to
            // "/api/study/tasks/7/status".
            TaskRepository.request(context, "/api/study/tasks/" + taskId + "/status", "POST", json.toString(), callback);
        } catch (Exception e) {
            // JSONObject.put declares JSONException. If it is thrown, the failure is posted to the
            // main thread rather than surfacing in the listener.
            TaskRepository.postError(callback, "任务状态更新失败");
        }
    }
}
