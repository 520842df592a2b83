package com.white.news.study;

/**
 * Result of a write request: onComplete on success, onError with a message.
 */
public interface ActionCallback {
    void onComplete();

    void onError(String msg);
}
