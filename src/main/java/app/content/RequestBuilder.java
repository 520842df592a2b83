/*
 * Wraps one Request.Builder in chained calls: url, then method if needed, then build, which wraps
 * each new Request in an HttpRequest.
 */
package app.content;

import okhttp3.Request;
import okhttp3.RequestBody;

/** Builds an HttpRequest; OkHttp's Request.Builder does the work. */
public class RequestBuilder {
    private final Request.Builder builder = new Request.Builder();

    public RequestBuilder url(String url) {
        builder.url(url);
        return this;
    }

    /** A null body suits GET; POST, PUT and DELETE take one. */
    public RequestBuilder method(String method, RequestBody body) {
        builder.method(method, body);
        return this;
    }

    /**
     * Throws IllegalStateException when url was never set, because OkHttp needs a URL to build.
     */
    public HttpRequest build() {
        return new HttpRequest(builder.build());
    }
}
