/*
 * Checks once whether a Response has a body and wraps it in Body. HttpCall closes the Response
 * when the callback returns, so text must be called inside onResponse.
 */
package app.content;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An HTTP answer as the app's callbacks read it; OkHttp's Response does the work. body is null
 * when the answer has none.
 */
public final class ServerResponse {
    public final Body body;

    public ServerResponse(Response response) {
        ResponseBody responseBody = response.body();
        this.body = responseBody != null ? new Body(responseBody) : null;
    }

    public static final class Body {
        private final ResponseBody body;

        Body(ResponseBody body) {
            this.body = body;
        }

        /** The whole body as text; it can be read once. */
        public String text() throws IOException {
            return body.string();
        }
    }
}
