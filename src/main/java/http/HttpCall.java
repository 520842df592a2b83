/*
 * Each instance makes one OkHttp Call, which can be enqueued only once; enqueue adapts OkHttp's
 * Callback to ResponseCallback.
 */
package http;

import app.content.HttpClient;
import app.content.HttpRequest;
import app.content.ResponseCallback;
import app.content.ServerResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** One request on its way; OkHttp's Call sends it on its own threads. */
public final class HttpCall {
    private final Call call;

    public HttpCall(HttpClient client, HttpRequest request) {
        this.call = client.client.newCall(request.request);
    }

    /** Returns at once; the callback runs on OkHttp's thread. */
    public void enqueue(ResponseCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped; the callback learns only that no answer came.
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and its body when the callback returns,
                // even if it throws, so the body must be read inside onResponse.
                try (response) {
                    callback.onResponse(new ServerResponse(response));
                }
            }
        });
    }
}
