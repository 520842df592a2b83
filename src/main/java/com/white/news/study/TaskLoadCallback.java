/*
 * The outcome of a task-list load: onSuccess receives the tasks, and onError receives a message.
 */
package com.white.news.study;

import java.util.List;

public interface TaskLoadCallback {
    void onSuccess(List tasks);

    void onError(String message);
}
