/*
 * Handles the login screen's clicks, choosing behaviour from the action code given at
 * construction: 0 validates the username and password fields and posts them as JSON to the login
 * endpoint, 1 opens the registration screen, and any other value closes the activity. The login
 * request runs asynchronously, and its AuthCallback receives this listener, the username and the
 * fixed arguments 12 and false.
 */
package account;

import app.content.RequestBuilder;

import http.HttpCall;

import network.ApiClient;

import session.AuthCallback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.white.news.LoginActivity;
import com.white.news.RegisterActivity;

import org.json.JSONObject;

public final class AuthClickListener implements View.OnClickListener {

    public final int action;

    public final LoginActivity activity;

    public AuthClickListener(LoginActivity loginActivity, int action) {
        this.action = action;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LoginActivity loginActivity = this.activity;
                String username = loginActivity.usernameInput.getText().toString();
                String password = loginActivity.passwordInput.getText().toString();
                // An empty username or password stops here with a toast, so no request is sent.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(loginActivity, "请输入用户名或者密码~", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("username", username);
                    json.put("password", password);
                    // The shared client is initialised with the activity before ApiClient.client
                    // is read below.
                    ApiClient.init(loginActivity);
                    RequestBuilder builder = new RequestBuilder();
                    builder.url("https://news-api.example/api/user/login");
                    builder.method("POST", ApiClient.jsonBody(json.toString()));
                    new HttpCall(ApiClient.client, builder.build()).enqueue(new AuthCallback(this, username, 12, false));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                LoginActivity loginActivity2 = this.activity;
                loginActivity2.startActivity(new Intent(loginActivity2, RegisterActivity.class));
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
