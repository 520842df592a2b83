/*
 * Reads the login body on the OkHttp thread while the response is still open, then moves to the
 * login activity's UI thread to parse, store and navigate. Transport failures only show a toast on
 * that thread. rememberLogin is read when the answer arrives, not when the request started.
 */
package session;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import account.AuthClickListener;
import app.content.ResponseCallback;
import app.content.ServerResponse;
import common.LoginSession;

import com.white.news.LoginActivity;
import com.white.news.MainActivity;

import org.json.JSONObject;

/**
 * The login answer, handled on the login screen's UI thread. Code 200 saves user_info (token,
 * username, nickname and is_login from the remember box), sets LoginSession.current and opens the
 * main screen; any other code shows the server's msg.
 */
public final class AuthCallback implements ResponseCallback {

    public final AuthClickListener listener;
    public final String username;

    /** The type code and the flag are those the login button passes; this role reads neither. */
    public AuthCallback(AuthClickListener listener, String username, int type, boolean handled) {
        this.listener = listener;
        this.username = username;
    }

    @Override
    public void onResponse(ServerResponse response) {
        String body;
        try {
            // The read must happen here: HttpCall closes the response when onResponse returns, so
            // reading later in handle would fail.
            body = response.body != null ? response.body.text() : "";
        } catch (Exception e) {
            // A read error becomes an empty body, which the JSON parse in handle rejects, so it
            // ends in the parse-failure toast.
            body = "";
        }
        // Copied into an effectively final local so the lambda can capture it.
        String text = body;
        listener.activity.runOnUiThread(() -> handle(text));
    }

    @Override
    public void onFailure() {
        LoginActivity activity = listener.activity;
        activity.runOnUiThread(() -> Toast.makeText(activity, "登录失败，请检查网络或后端服务", Toast.LENGTH_SHORT).show());
    }

    private void handle(String body) {
        LoginActivity activity = listener.activity;
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("code") != 200) {
                Toast.makeText(activity, json.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = json.optJSONObject("data");
            // Without a data object the token is saved as empty, which ApiClient treats as no
            // token, so it sends no header; the username falls back to the one typed in.
            String token = data != null ? data.optString("token", "") : "";
            String name = data != null ? data.optString("username", username) : username;
            String nickname = data != null ? data.optString("nickname", "") : "";
            activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                    .putString("token", token)
                    .putString("username", name)
                    .putString("nickname", nickname)
                    .putBoolean("is_login", activity.rememberLogin)
                    .apply();
            // Set only after the preferences edit, so code that reads current sees the same name
            // and nickname that were stored.
            LoginSession.current = new LoginSession(name, nickname);
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } catch (Exception e) {
            Toast.makeText(activity, "响应解析失败", Toast.LENGTH_SHORT).show();
        }
    }
}
