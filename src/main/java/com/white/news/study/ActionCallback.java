package com.white.news.study;

/**
 * Result of a write request: onSuccess on success, onFailure with a message.
 */
public interface ActionCallback {
    void onSuccess();

    void onFailure(String msg);
}
