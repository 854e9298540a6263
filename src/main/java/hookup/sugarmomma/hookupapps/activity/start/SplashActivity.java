/*
 * Launcher screen that waits DELAY_MS (1500 ms) on a main-thread Handler, then starts
 * StartActivity and finishes itself.
 */
package hookup.sugarmomma.hookupapps.activity.start;

import android.content.Intent;
import android.os.Handler;

import hookup.sugarmomma.hookupapps.R;
import hookup.sugarmomma.hookupapps.base.BaseActivity;

/**
 * Launcher screen: shows the app's name for a moment, then goes on to StartActivity by itself.
 */
public class SplashActivity extends BaseActivity {
    public static final long DELAY_MS = 1500;
    private final Handler handler = new Handler();

    @Override
    public int intiLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
            }
        }, DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks keeps a splash screen closed early from still starting
        // StartActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
