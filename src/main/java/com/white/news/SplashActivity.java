/*
 * Shows the splash layout for 1.5 seconds, then opens MainActivity if a non-empty token is stored
 * in user_info and LoginActivity otherwise. With a token it first starts background work: a task
 * fetch through TaskRepository with a no-op callback, and a task statistics request guarded by
 * PendingTaskQueue.
 */
package com.white.news;

import app.content.HttpClient;
import app.content.HttpRequest;
import app.content.RequestBuilder;

import http.HttpCall;

import network.ApiClient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.white.news.study.BackgroundLoadCallback;
import com.white.news.study.PendingTaskQueue;
import com.white.news.study.SyncSignal;
import com.white.news.study.TaskRepository;

import ui.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        // loggedIn is read once here; the delayed navigation uses this value even if the stored
        // token changes in the meantime.
        boolean loggedIn = !token.isEmpty();
        if (loggedIn) {
            TaskRepository.fetchTasks(getApplicationContext(), TaskRepository.noOpCallback);
            Context applicationContext = getApplicationContext();
            SyncSignal signal = PendingTaskQueue.syncSignal;
            Context appContext = applicationContext.getApplicationContext();
            boolean shouldRequest = false;
            // Only one task statistics request runs at a time; later callers just queue their signal
            synchronized (PendingTaskQueue.lock) {
                // A null signal is not queued, but this caller can still start the request.
                if (signal != null) {
                    PendingTaskQueue.pendingItems.add(signal);
                }
                // The flag is tested and set under the same lock, so two callers cannot both
                // decide to send the request.
                if (!PendingTaskQueue.scheduled) {
                    shouldRequest = true;
                    PendingTaskQueue.scheduled = true;
                }
            }
            if (shouldRequest) {
                ApiClient.init(appContext);
                RequestBuilder builder = new RequestBuilder();
                builder.url("https://news-api.example/api/ad/taskStats");
                builder.method("GET", null);
                HttpRequest request = builder.build();
                HttpClient client = ApiClient.client;
                new HttpCall(client, request).enqueue(new BackgroundLoadCallback(appContext, 1));
            }
        }

        // Navigation waits a fixed 1500 ms on the main thread, whether or not the background
        // requests have finished.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Intent next = loggedIn ? new Intent(SplashActivity.this, MainActivity.class) : new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(next);
            // Finishing removes the splash screen, so back does not return to it.
            finish();
        }, 1500);
    }
}
