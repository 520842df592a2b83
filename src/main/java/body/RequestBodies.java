/*
 * Holds one shared zero-length body with no content type.
 */
package body;

import okhttp3.RequestBody;

public final class RequestBodies {
    /** A body of no bytes, for a DELETE. */
    public static final RequestBody EMPTY = RequestBody.create(new byte[0], null);

    private RequestBodies() {
    }
}
