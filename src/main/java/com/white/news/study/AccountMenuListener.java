/*
 * Handles the account screen's menu clicks, using the mode given at construction. Mode 0 either
 * opens login or logs out. Mode 1 asks for login before allowing a password change. Mode 2 and
 * every other value open static pages. All branches start activities through the owning
 * AccountFragment, which must still be attached, because requireContext throws otherwise.
 */
package com.white.news.study;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.white.news.AboutActivity;
import com.white.news.LoginActivity;
import com.white.news.PrivacyPolicyActivity;
import com.white.news.UpdatePwdActivity;

import common.LoginSession;

public final class AccountMenuListener implements View.OnClickListener {

    /**
     * The value is fixed per button by AccountFragment. Values outside 0 to 2 fall through to the
     * privacy page.
     */
    public final int mode;
    public final AccountFragment fragment;

    public AccountMenuListener(AccountFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AccountFragment accountFragment = (AccountFragment) this.fragment;
                // The button's meaning depends on LoginSession.current at click time, not on the
                // label that refresh last set.
                if (LoginSession.current == null) {
                    Intent intent = new Intent(accountFragment.requireContext(), LoginActivity.class);
                    accountFragment.startActivity(intent);
                } else {
                    SharedPreferences.Editor edit = accountFragment.requireContext().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
                    // Only the token, nickname and password are removed. "username" stays, so
                    // AccountFragment can still show the last username after logout.
                    edit.remove("token").remove("nickname").remove("password");
                    edit.apply();
                    // The session is cleared after the preferences edit has been queued, so
                    // anything that checks the session now sees a logged-out state.
                    LoginSession.current = null;
                    Intent intent2 = new Intent(accountFragment.requireContext(), LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK finishes the activities already in the
                    // task, so Back cannot return to screens that were opened while logged in.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    accountFragment.startActivity(intent2);
                }
                return;
            case 1:
                AccountFragment accountFragment2 = (AccountFragment) this.fragment;
                if (LoginSession.current == null) {
                    Intent intent3 = new Intent(accountFragment2.requireContext(), LoginActivity.class);
                    // This extra is set only on this path, not on the plain login path in mode 0.
                    // Its effect is decided by LoginActivity.
                    intent3.putExtra("login","login");
                    accountFragment2.startActivity(intent3);
                } else {
                    Intent intent4 = new Intent(accountFragment2.requireContext(), UpdatePwdActivity.class);
                    accountFragment2.startActivity(intent4);
                }
                return;
            case 2:
                AccountFragment accountFragment3 = (AccountFragment) this.fragment;
                Intent intentAbout = new Intent(accountFragment3.requireContext(), AboutActivity.class);
                accountFragment3.startActivity(intentAbout);
                return;
            default:
                AccountFragment accountFragment4 = (AccountFragment) this.fragment;
                Intent intentPrivacy = new Intent(accountFragment4.requireContext(), PrivacyPolicyActivity.class);
                accountFragment4.startActivity(intentPrivacy);
                return;
        }
    }
}
