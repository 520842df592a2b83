/*
 * Handles the change-password screen's clicks: action 0 checks that both new-password fields are
 * filled and equal, and any other action closes the screen. No password change is sent from here;
 * when a LoginSession.current exists, passing validation only shows a toast directing the user to
 * customer service.
 */
package account;

import common.LoginSession;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.white.news.UpdatePwdActivity;

public final class UpdatePwdClickListener implements View.OnClickListener {

    public final int action;

    public final UpdatePwdActivity activity;

    public UpdatePwdClickListener(UpdatePwdActivity updatePwdActivity, int action) {
        this.action = action;
        this.activity = updatePwdActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                UpdatePwdActivity updatePwdActivity = this.activity;
                String newPassword = updatePwdActivity.newPasswordInput.getText().toString();
                String confirmPassword = updatePwdActivity.confirmPasswordInput.getText().toString();
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                    Toast.makeText(updatePwdActivity, "信息不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(updatePwdActivity, "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Reached only when both fields are non-empty and identical.
                    if (LoginSession.current != null) {
                        Toast.makeText(updatePwdActivity, "在线系统暂不开放密码自行修改，请联系客服", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
            default:
                this.activity.finish();
                return;
        }
    }
}
