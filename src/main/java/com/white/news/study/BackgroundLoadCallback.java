/*
 * Mode 1 drains PendingTaskQueue on the OkHttp thread and posts the queued items in one
 * CallbackDispatcher; mode 2 parses and caches on the OkHttp thread and then posts a single
 * main-thread task that drains TaskRepository's waiting callbacks.
 */
package com.white.news.study;

import android.content.Context;

import app.content.ResponseCallback;
import app.content.ServerResponse;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Answer of the background loads. Mode 1, the task statistics: success or failure alike ends the
 * request and hands the queued signals to CallbackDispatcher. Mode 2, the task list: a code-200
 * list is cached in study_task_cache/tasks_json and given to every waiting callback; otherwise they
 * all get the error message. Callbacks run on the main thread.
 */
public final class BackgroundLoadCallback implements ResponseCallback {

    public final Context context;
    public final int mode;

    public BackgroundLoadCallback(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onResponse(ServerResponse response) {
        // Any HTTP answer counts as success here, even an error status, and gets dispatch mode 0;
        // only a transport failure gets 1.
        if (mode == 1) {
            finishStats(0);
            return;
        }
        try {
            // A missing body parses as "", which JSONObject rejects, so it ends in the catch with
            // the parse-failure message.
            JSONObject json = new JSONObject(response.body != null ? response.body.text() : "");
            if (json.optInt("code") != 200) {
                deliver(null, json.optString("msg", "任务加载失败"));
                return;
            }
            // The "[]" fallback applies only when data is absent; if data is a JSON array,
            // optString gives its JSON text, which is then parsed with taskListType.
            String data = json.optString("data", "[]");
            List tasks = TaskRepository.gson.fromJson(data, TaskRepository.taskListType);
            // The cache is written only after the list parsed, so a malformed data value leaves
            // the previous cache as it was.
            context.getSharedPreferences("study_task_cache", Context.MODE_PRIVATE).edit()
                    .putString("tasks_json", data).apply();
            deliver(tasks != null ? tasks : Collections.emptyList(), null);
        } catch (Exception e) {
            deliver(null, "响应解析失败");
        }
    }

    @Override
    public void onFailure() {
        if (mode == 1) {
            finishStats(1);
        } else {
            deliver(null, "请求失败，请检查网络或后端服务");
        }
    }

    private void finishStats(int dispatchMode) {
        // Unlike deliver, this drains on the calling OkHttp thread, before the post.
        PendingTaskQueue.mainHandler.post(new CallbackDispatcher(PendingTaskQueue.drainPending(), context, dispatchMode));
    }

    /** Exactly one of tasks and message is non-null. */
    private void deliver(List tasks, String message) {
        // Drained on the main thread, so the load counts as running until its callbacks have run.
        TaskRepository.mainHandler.post(() -> {
            for (Object callback : TaskRepository.drainPending()) {
                if (tasks != null) {
                    ((TaskLoadCallback) callback).onSuccess(tasks);
                } else {
                    ((TaskLoadCallback) callback).onError(message);
                }
            }
        });
    }
}
