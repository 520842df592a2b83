/*
 * Handles the registration screen's clicks: action 0 checks that both fields are non-empty and
 * posts them as JSON to the register endpoint, and any other action finishes the activity. It also
 * implements ActivityRequest, exposing its RegisterActivity through getActivity. The listener
 * itself is passed to the Holder callback built with 22.
 */
package account;

import app.content.Holder;
import app.content.RequestBuilder;
import app.session.ActivityRequest;

import http.HttpCall;

import network.ApiClient;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.white.news.RegisterActivity;

import org.json.JSONObject;

public final class RegisterClickListener implements View.OnClickListener, ActivityRequest {

    public final int action;

    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity registerActivity, int action) {
        this.action = action;
        this.activity = registerActivity;
    }

    /**
     * Returns the registration screen this listener was built with.
     */
    @Override
    public final android.app.Activity getActivity() {
        return activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RegisterActivity registerActivity = this.activity;
                String username = registerActivity.usernameInput.getText().toString();
                String password = registerActivity.passwordInput.getText().toString();
                // Either field being empty shows a toast and skips the request entirely.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(registerActivity, "请输入用户名或者密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("username", username);
                    json.put("password", password);
                    // The client must be initialised before ApiClient.client is read for the call.
                    ApiClient.init(registerActivity);
                    RequestBuilder builder = new RequestBuilder();
                    builder.url("https://news-api.example/api/user/register");
                    builder.method("POST", ApiClient.jsonBody(json.toString()));
                    new HttpCall(ApiClient.client, builder.build()).enqueue(new Holder(22, this));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                this.activity.finish();
                return;
        }
    }
}
