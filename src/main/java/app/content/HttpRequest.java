/*
 * Holds an immutable OkHttp Request, which HttpCall hands to the client.
 */
package app.content;

import okhttp3.Request;

/** A request built by RequestBuilder; OkHttp's Request. */
public final class HttpRequest {
    public final Request request;

    public HttpRequest(Request request) {
        this.request = request;
    }
}
