/*
 * Shows the current account on the account screen and routes its four menu buttons to
 * AccountMenuListener. onViewCreated binds the views, gives each button a listener with a mode
 * code, and then calls refresh. refresh prefers the live LoginSession.current over the "user_info"
 * preferences, and it can be called again through Refreshable.
 */
package com.white.news.study;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import common.LoginSession;

public class AccountFragment extends Fragment implements Refreshable {

    public TextView usernameView;
    public TextView nicknameView;
    public MaterialButton loginButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // 加载账号中心布局模板
        return inflater.inflate(com.white.news.R.layout.fragment_account, container, false);
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        usernameView = view.findViewById(com.white.news.R.id.usernameView);
        nicknameView = view.findViewById(com.white.news.R.id.nicknameView);
        loginButton = view.findViewById(com.white.news.R.id.loginButton);
        MaterialButton updatePwdButton = view.findViewById(com.white.news.R.id.updatePwdButton);
        MaterialButton aboutButton = view.findViewById(com.white.news.R.id.aboutButton);
        MaterialButton privacyButton = view.findViewById(com.white.news.R.id.privacyButton);

        // The mode codes must match the switch in AccountMenuListener: 0 is login/logout, 1 is
        // change password and 2 is about. Any other value, here 3, opens the privacy page.
        loginButton.setOnClickListener(new AccountMenuListener(this, 0));
        updatePwdButton.setOnClickListener(new AccountMenuListener(this, 1));
        aboutButton.setOnClickListener(new AccountMenuListener(this, 2));
        privacyButton.setOnClickListener(new AccountMenuListener(this, 3));

        // The first render happens here, after every field has been bound, so the guard in refresh
        // lets it through.
        refresh();
    }

    @Override
    public final void refresh() {
        // A call that arrives before onViewCreated, or after the fragment is detached, returns
        // quietly. Without this check, requireContext would throw.
        if (!isAdded() || usernameView == null || nicknameView == null || loginButton == null) {
            return;
        }

        LoginSession account = LoginSession.current;
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "");
        String nickname = sharedPreferences.getString("nickname", "");
        // When a session exists, its values replace the stored ones even if they are empty. An
        // empty session nickname therefore shows the placeholder, not the stored nickname.
        if (account != null) {
            username = (String) account.username;
            nickname = (String) account.nickname;
        }
        usernameView.setText(TextUtils.isEmpty(username) ? "未登录" : username);
        nicknameView.setText(TextUtils.isEmpty(nickname) ? "登录后可同步你的学习计划" : nickname);
        // The label depends only on the session. A stored username with no session still shows the
        // login label.
        loginButton.setText(account == null ? "立即登录" : "退出登录");
    }
}
