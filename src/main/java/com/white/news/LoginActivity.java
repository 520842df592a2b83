/*
 * Builds the login screen, restoring a remembered username from the user_info preferences. Buttons
 * are wired to AuthClickListener action codes (0 login, 1 register, 2 close) and the checkbox to
 * RememberCheckListener. The toolbar, whose click closes the screen, is only visible when the
 * launching intent carries a login extra.
 */
package com.white.news;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import account.AuthClickListener;
import account.RememberCheckListener;

import ui.BaseActivity;

public class LoginActivity extends BaseActivity {

    public TextView usernameInput;

    public TextView passwordInput;

    public TextView registerLink;

    public CheckBox rememberCheckBox;

    public SharedPreferences preferences;

    public Toolbar toolbar;

    /**
     * Mirrors the checkbox; initialised from the is_login preference and then updated by
     * RememberCheckListener.
     */
    public boolean rememberLogin;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.usernameInput = (TextView) findViewById(R.id.usernameEditText);
        this.passwordInput = (TextView) findViewById(R.id.passwordEditText);
        this.registerLink = (TextView) findViewById(R.id.registerButton);
        this.rememberCheckBox = (CheckBox) findViewById(R.id.rememberCheckbox);
        // Any non-null login extra shows the toolbar; the extra's value itself is not read.
        if (getIntent().getStringExtra("login") != null) {
            this.toolbar.setVisibility(View.VISIBLE);
        } else {
            this.toolbar.setVisibility(View.GONE);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        this.preferences = sharedPreferences;
        this.rememberLogin = sharedPreferences.getBoolean("is_login", false);
        // Defaults to an empty string when no username is stored.
        String string = this.preferences.getString("username", "");
        // The username and the checked box are restored only when is_login was true; otherwise
        // both start blank.
        if (this.rememberLogin) {
            this.usernameInput.setText(string);
            this.rememberCheckBox.setChecked(true);
        }
        findViewById(R.id.loginButton).setOnClickListener(new AuthClickListener(this, 0));
        this.rememberCheckBox.setOnCheckedChangeListener(new RememberCheckListener(this));
        this.registerLink.setOnClickListener(new AuthClickListener(this, 1));
        this.toolbar.setOnClickListener(new AuthClickListener(this, 2));
    }
}
