/*
 * Builds the change-password screen with the two new-password fields that UpdatePwdClickListener
 * compares. The button gets action 0 to validate, and the toolbar gets action 1, which finishes
 * the screen.
 */
package com.white.news;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import account.UpdatePwdClickListener;

import ui.BaseActivity;

public class UpdatePwdActivity extends BaseActivity {

    public TextView newPasswordInput;
    public TextView confirmPasswordInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        this.newPasswordInput = (TextView) findViewById(R.id.newPassword);
        // newPassword2 is the confirmation field that must equal newPassword.
        this.confirmPasswordInput = (TextView) findViewById(R.id.newPassword2);
        ((Button) findViewById(R.id.btn)).setOnClickListener(new UpdatePwdClickListener(this, 0));
        findViewById(R.id.toolbar).setOnClickListener(new UpdatePwdClickListener(this, 1));
    }
}
