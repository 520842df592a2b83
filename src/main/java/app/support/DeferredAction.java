/*
 * Parses the JSON text when run and shows the result on the activity of the Holder's
 * ActivityRequest target; a target of another type throws ClassCastException before the try.
 */
package app.support;

import android.app.Activity;
import android.widget.Toast;

import app.content.Holder;
import app.session.ActivityRequest;

import org.json.JSONObject;

/**
 * The registration answer, run on the screen's UI thread: code 200 tells so and closes the
 * screen; any other code shows the server's msg.
 */
public final class DeferredAction implements Runnable {

    public final Holder holder;
    public final String json;

    /** The mode is the one the registration answer passes; this role has no other. */
    public DeferredAction(Holder holder, String json, int mode) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public void run() {
        Activity activity = ((ActivityRequest) holder.getTarget()).getActivity();
        try {
            JSONObject answer = new JSONObject(json);
            // optInt gives 0 when code is missing or not a number, so such an answer takes the
            // failure branch; each branch has its own fixed msg fallback.
            if (answer.optInt("code") == 200) {
                Toast.makeText(activity, answer.optString("msg", "注册成功"), Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                Toast.makeText(activity, answer.optString("msg", "注册失败"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Malformed JSON, e.g. an empty string, ends here with a fixed parse-failure toast,
            // and the screen stays open.
            Toast.makeText(activity, "响应解析失败", Toast.LENGTH_SHORT).show();
        }
    }
}
