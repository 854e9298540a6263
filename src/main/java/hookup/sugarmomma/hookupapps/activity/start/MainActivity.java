/*
 * Home screen after login, built on BaseActivity's hooks. initView wires the blacklist and
 * feedback buttons and adds both question fragments to one container, with the answers fragment
 * hidden. It then switches between the fragments with show and hide whenever the checked tab
 * changes. mUserDataBean is a static field that other code reads for the logged-in user.
 */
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
        // Both tabs' fragments stay added (their views and requests live on); a tab shows its own.
        final Fragment ask = new BaseQAFragment.AskFragment();
        final Fragment answer = new BaseQAFragment.AnswerFragment();
        // Both adds and the hide go in one transaction, so the answers fragment never appears over
        // the ask fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, ask)
                .add(R.id.main_container, answer).hide(answer).commit();
        RadioGroup tabs = findViewById(R.id.main_tabs);
        // The ask tab is checked before the listener is attached, so no transaction runs for this
        // initial state.
        tabs.check(R.id.main_tab_ask);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the answers tab selects the ask fragment.
                boolean answers = checkedId == R.id.main_tab_answer;
                // Showing one fragment and hiding the other in a single commit leaves exactly one
                // visible.
                getSupportFragmentManager().beginTransaction().show(answers ? answer : ask)
                        .hide(answers ? ask : answer).commit();
            }
        });
    }

    @Override
    public void initData() {
    }
}
