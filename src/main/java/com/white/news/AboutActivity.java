/*
 * Shows the static about layout; a click anywhere on the toolbar view closes the screen.
 */
package com.white.news;

import android.os.Bundle;

import ui.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.toolbar).setOnClickListener(v -> finish());
    }
}
