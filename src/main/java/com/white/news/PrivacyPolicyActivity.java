/*
 * Shows the privacy policy layout; unlike the other screens, it closes through the toolbar's
 * navigation icon instead of a click on the whole toolbar.
 */
package com.white.news;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import ui.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
