/*
 * A static gateway to the study task API and its local cache. request sends one write
 * (POST/PUT/DELETE) and reports through an ActionCallback. fetchTasks merges concurrent list
 * loads: callbacks gather in pendingCallbacks under lock, and only the caller that flips loading
 * from false to true sends the GET. drainPending hands the queued callbacks to whoever finishes
 * the load and reopens the gate. loadCachedTasks reads the JSON list kept in "study_task_cache"
 * preferences.
 */
package com.white.news.study;

import app.content.Holder;
import app.content.RequestBuilder;
import body.RequestBodies;
import common.CallbackRunnable;
import http.HttpCall;
import network.ApiClient;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;

public abstract class TaskRepository {

    public static final com.google.gson.Gson gson = new com.google.gson.Gson();
    public static final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Built once from TaskListToken so that each parse reuses the same List<StudyTask> type.
     */
    public static final java.lang.reflect.Type taskListType = new TaskListToken().getType();
    public static final Object lock = new Object();
    /**
     * Guarded by lock together with loading. Entries are TaskLoadCallback instances added by
     * fetchTasks.
     */
    public static final ArrayList pendingCallbacks = new ArrayList();
    /**
     * True from the first fetchTasks call until drainPending runs. While it is true, further
     * fetches only queue their callbacks.
     */
    public static boolean loading;
    public static final NoOpTaskLoadCallback noOpCallback = new NoOpTaskLoadCallback();

    /**
     * Sends only title, goalName, note and repeatLabel. id travels in the URL path, and completed
     * has its own status endpoint.
     */
    public static String toJson(StudyTask task) {
        try {
            org.json.JSONObject obj = new org.json.JSONObject();
            obj.put("title", task.getTitle());
            obj.put("goalName", task.getGoalName());
            obj.put("note", task.getNote());
            obj.put("repeatLabel", task.getRepeatLabel());
            return obj.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Copying, clearing and resetting loading under one lock means a fetchTasks call that races
     * the drain either gets its callback into this snapshot or starts a new request.
     */
    public static java.util.ArrayList drainPending() {
        synchronized (lock) {
            java.util.ArrayList snapshot = new java.util.ArrayList(pendingCallbacks);
            pendingCallbacks.clear();
            loading = false;
            return snapshot;
        }
    }

    /**
     * Every write goes to the base URL plus path, and the reply is handled through a Holder with
     * code 24 that wraps the given callback. ApiClient.init runs first so ApiClient.client is
     * ready before use.
     */
    public static void request(Context context, String path, String method, String body, ActionCallback callback) {
        ApiClient.init(context);
        RequestBuilder request = new RequestBuilder();
        request.url("https://study.example" + path);
        // DELETE gets an empty request body and ignores any body string. Other methods always get
        // a JSON body.
        if ("DELETE".equals(method)) {
            request.method(method, RequestBodies.EMPTY);
        } else {
            // A null body is sent as "{}".
            request.method(method, ApiClient.jsonBody(body != null ? body : "{}"));
        }
        new HttpCall(ApiClient.client, request.build())
                .enqueue(new Holder(24, callback));
    }

    /**
     * Queues the callback, then sends at most one GET while a load is in flight. For example, if
     * two fragments call this back to back, the second call only queues its callback and returns.
     */
    public static void fetchTasks(Context context, TaskLoadCallback callback) {
        // Only the application context is passed on, so the pending request does not hold a
        // fragment's context.
        Context appContext = context.getApplicationContext();
        boolean shouldRequest = false;

        synchronized (lock) {
            // A null callback is not queued, but it can still start a load.
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
            if (!loading) {
                loading = true;
                shouldRequest = true;
            }
        }

        // The network work stays outside the synchronized block, so the lock is held only for the
        // queue update.
        if (!shouldRequest) {
            return;
        }

        ApiClient.init(appContext);
        RequestBuilder request = new RequestBuilder();
        request.url("https://study.example/api/study/tasks");
        // A GET is built with a null body.
        request.method("GET", null);
        new HttpCall(ApiClient.client, request.build())
                .enqueue(new BackgroundLoadCallback(appContext, 2));
    }

    /**
     * Returns the cached task list, or an empty list if nothing is stored, the JSON is blank,
     * parsing fails or the JSON is the literal null. The empty list is Collections.emptyList, so
     * callers must not add to it.
     */
    public static java.util.List loadCachedTasks(Context context) {
        String cachedJson = context.getSharedPreferences("study_task_cache", Context.MODE_PRIVATE)
                .getString("tasks_json", "");
        if (cachedJson == null || cachedJson.trim().isEmpty()) {
            return java.util.Collections.emptyList();
        }
        try {
            Object result = gson.fromJson(cachedJson, taskListType);
            return result != null ? (java.util.List) result : java.util.Collections.emptyList();
        } catch (Exception e) {
            return java.util.Collections.emptyList();
        }
    }

    /**
     * Posts the failure to the main thread through a CallbackRunnable with code 3, so the callback
     * runs on the UI thread even when the caller is not on it.
     */
    public static void postError(ActionCallback callback, String message) {
        mainHandler.post(new CallbackRunnable(callback, message, 3));
    }
}
