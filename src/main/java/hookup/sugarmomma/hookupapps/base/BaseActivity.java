/*
 * Screen template whose onCreate runs a fixed order: register with CommonAction, set the layout
 * from intiLayout, bind views, then initView and initData. Because of that order, both hooks can
 * rely on bound views. onDestroy removes the screen from CommonAction before the platform's
 * teardown, so the registry stops holding it.
 */
package hookup.sugarmomma.hookupapps.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout, binds the views with ButterKnife, then calls
 * initView() and initData(). Each screen is registered with CommonAction while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonAction.getInstance().addActivity(this);
        setContentView(intiLayout());
        // Must follow setContentView, because ButterKnife looks the views up in the content just
        // set.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        CommonAction.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Height of the on-screen navigation bar: the part of the real display that the app's
     * display area leaves out at the bottom (0 when there is none).
     */
    public int getBottomKeyboardHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Example: a real height of 2340 and a usable height of 2214 give 126. The max keeps the
        // result at 0 if the usable height is ever the larger one.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
