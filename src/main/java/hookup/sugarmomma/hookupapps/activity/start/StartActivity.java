/*
 * Welcome screen on BaseActivity's hooks. Only initView does work: its button opens LoginActivity.
 * This screen is not finished, so it stays in the back stack.
 */
package hookup.sugarmomma.hookupapps.activity.start;

import android.content.Intent;
import android.view.View;

import hookup.sugarmomma.hookupapps.R;
import hookup.sugarmomma.hookupapps.activity.login.LoginActivity;
import hookup.sugarmomma.hookupapps.base.BaseActivity;

/**
 * Welcome screen; its button leads to LoginActivity.
 */
public class StartActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_start;
    }

    @Override
    public void initView() {
        findViewById(R.id.start_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, LoginActivity.class));
            }
        });
    }

    @Override
    public void initData() {
    }
}
