/*
 * Login screen built on BaseActivity's layout and init hooks. Each button tap clears the message
 * line, creates a new LoginUtils, gives it a callback and starts the login. LoginUtils reports
 * text to show through showtv and success through end, which opens MainActivity and finishes this
 * screen so Back does not return to it.
 */
package hookup.sugarmomma.hookupapps.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hookup.sugarmomma.hookupapps.R;
import hookup.sugarmomma.hookupapps.activity.start.MainActivity;
import hookup.sugarmomma.hookupapps.base.BaseActivity;
import hookup.sugarmomma.hookupapps.utils.LoginUtils;

/**
 * Account (e-mail or user name) and password; logs in through LoginUtils and goes on to
 * MainActivity, or shows the reason and stays.
 */
public class LoginActivity extends BaseActivity {
    private EditText account;
    private EditText password;
    private TextView message;

    @Override
    public int intiLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        account = findViewById(R.id.login_account);
        password = findViewById(R.id.login_password);
        message = findViewById(R.id.login_message);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so a reason from an earlier attempt does not stay on screen during
                // the new one.
                message.setText("");
                LoginUtils loginUtils = new LoginUtils();
                loginUtils.setLoginShowInter(new LoginUtils.LoginShowInter() {
                    @Override
                    public void showtv(String tvcontent) {
                        message.setText(tvcontent);
                    }

                    @Override
                    public void end(String nickName, String imagePath) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void faild() {
                    }
                });
                // Only the account is trimmed; the password goes as typed, so leading or trailing
                // spaces stay part of it.
                loginUtils.login(LoginActivity.this, account.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    @Override
    public void initData() {
    }
}
