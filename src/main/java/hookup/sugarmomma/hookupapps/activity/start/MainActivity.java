package hookup.sugarmomma.hookupapps.activity.start;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import hookup.sugarmomma.hookupapps.R;
import hookup.sugarmomma.hookupapps.activity.setting.BlacklistActivity;
import hookup.sugarmomma.hookupapps.activity.setting.FeedBackActivity;
import hookup.sugarmomma.hookupapps.base.BaseActivity;
import hookup.sugarmomma.hookupapps.bean.user.UserDataBean;
import hookup.sugarmomma.hookupapps.fragment.BaseQAFragment;

/**
 * Home screen after login: two tabs, questions (AskFragment) and answers (AnswerFragment), and
 * buttons to the blacklist and the feedback screen.
 */
public class MainActivity extends BaseActivity {
    /** The logged-in user, set by LoginUtils. */
    public static UserDataBean.DataBean.UserInfoBean mUserDataBean;

    @Override
    public int intiLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        findViewById(R.id.main_blacklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BlacklistActivity.class));
            }
        });
        findViewById(R.id.main_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
            }
        });
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab gets a fresh fragment in the container.
                Fragment fragment = checkedId == R.id.main_tab_answer
                        ? new BaseQAFragment.AnswerFragment() : new BaseQAFragment.AskFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
            }
        });
        tabs.check(R.id.main_tab_ask);
    }

    @Override
    public void initData() {
    }
}
