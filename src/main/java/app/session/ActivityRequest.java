/*
 * Lets answer handlers such as TaskRunnable and DeferredAction find the Activity to show results
 * on.
 */
package app.session;

import android.app.Activity;

/** A request made from a screen, whose answer is shown on that screen. */
public interface ActivityRequest {
    Activity getActivity();
}
