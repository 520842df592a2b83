/*
 * HttpCall calls exactly one of these per request, on an OkHttp thread, not the main thread.
 */
package app.content;

/**
 * Receives the answer of an HttpCall: onResponse with the server's answer, or onFailure when no
 * answer came (no connection, timeout).
 */
public interface ResponseCallback {
    void onResponse(ServerResponse response);

    void onFailure();
}
