/*
 * Builds the registration screen and keeps the username and password fields public so
 * RegisterClickListener can read them. The register button gets action 0, which submits, and the
 * toolbar gets action 1, which closes the screen.
 */
package com.white.news;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import account.RegisterClickListener;

import ui.BaseActivity;

public class RegisterActivity extends BaseActivity {

    public TextView usernameInput;

    public TextView passwordInput;

    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.usernameInput = (TextView) findViewById(R.id.usernameEditText);
        this.passwordInput = (TextView) findViewById(R.id.passwordEditText);
        ((Button) findViewById(R.id.registerButton)).setOnClickListener(new RegisterClickListener(this, 0));
        this.toolbar.setOnClickListener(new RegisterClickListener(this, 1));
    }
}
