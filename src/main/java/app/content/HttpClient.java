/*
 * Wraps one OkHttpClient; HttpCall reads its client field to start each call.
 */
package app.content;

import okhttp3.OkHttpClient;

/** The client that HttpCall sends through; OkHttp's OkHttpClient. */
public final class HttpClient {
    public final OkHttpClient client;

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }
}
