/*
 * Carries one result code and payload to a ProfileLoader's callback, so postResult can make that
 * call on the loader's executor.
 */
package app.profile;

import java.io.Serializable;

public final class ResultNotifier implements Runnable {

    public final ProfileLoader owner;
    public final int type;
    public final Serializable payload;

    public ResultNotifier(ProfileLoader owner, int type, Serializable payload) {
        this.owner = owner;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        owner.callback.onResult(type, payload);
    }
}
