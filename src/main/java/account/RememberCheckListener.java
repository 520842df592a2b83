/*
 * Copies the remember-login checkbox state into LoginActivity.rememberLogin each time it changes;
 * nothing here writes it to preferences.
 */
package account;

import android.widget.CompoundButton;

import com.white.news.LoginActivity;

public final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final LoginActivity activity;

    public RememberCheckListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.activity.rememberLogin = checked;
    }
}
