/*
 * A TaskLoadCallback that discards both the result and the error. TaskRepository holds one shared
 * instance as noOpCallback.
 */
package com.white.news.study;

import java.util.List;

public final class NoOpTaskLoadCallback implements TaskLoadCallback {
    @Override
    public final void onSuccess(List list) {
    }

    @Override
    public final void onError(String message) {
    }
}
