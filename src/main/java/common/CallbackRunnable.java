/*
 * Keeps the callback and message from construction and calls onFailure with that message on
 * whatever thread runs it.
 */
package common;

import com.white.news.study.ActionCallback;

/** Hands an error message to a write request's callback. */
public final class CallbackRunnable implements Runnable {

    public final ActionCallback callback;
    public final String message;

    /** The mode is the one TaskRepository.postError passes; this role has no other. */
    public CallbackRunnable(ActionCallback callback, String message, int mode) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.onFailure(message);
    }
}
