/*
 * Checks in one Robolectric run what MyApplication sets up at start: the IM UI kit's context and
 * start class, Qiniu's upload statistics switched off, and the state and city lists grouped by
 * parent id. Those lists load asynchronously, so the test polls for them. It then launches the
 * package's launcher intent and follows the screen that activity starts.
 */
package hookup.sugarmomma.hookupapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tencent.qcloud.tim.uikit.IMHelper;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import hookup.sugarmomma.hookupapps.activity.start.SplashActivity;
import hookup.sugarmomma.hookupapps.activity.start.StartActivity;
import hookup.sugarmomma.hookupapps.bean.login.location.CityBean;
import hookup.sugarmomma.hookupapps.bean.login.location.StateBean1;

/** The Application's set-up, then the launcher going on to StartActivity by itself. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpAndLauncherEndsOnStartActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, TUIKit.getAppContext());
        assertSame(StartActivity.class, IMHelper.getStartClass());
        assertFalse(com.qiniu.android.collect.Config.isUpload);
        // The maps are filled off the main thread, so the test polls until each holds one expected
        // key before comparing the whole key sets.
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                return MyApplication.statemap.containsKey("2") && MyApplication.citymap.containsKey("202");
            }
        });
        assertEquals(Set.of("1", "2"), MyApplication.statemap.keySet());
        // Each key is a parent id, and every entry stored under it must name that same parent.
        for (String parent : MyApplication.statemap.keySet()) {
            for (StateBean1.LocationEntity state : MyApplication.statemap.get(parent)) {
                assertEquals(parent, state.getStateParent());
            }
        }
        assertEquals(Set.of("101", "102", "103", "201", "202"), MyApplication.citymap.keySet());
        // Cities follow the same rule: "101" to "103" sit under state parent "1" ids and "201" and
        // "202" under "2" ids, each list keyed by its own parent.
        for (String parent : MyApplication.citymap.keySet()) {
            for (CityBean.LocationEntity city : MyApplication.citymap.get(parent)) {
                assertEquals(parent, city.getCityParent());
            }
        }

        // The launcher intent is looked up from the package manager, so this tracks whichever
        // activity the manifest marks as launcher.
        Activity splash = AppRun.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplashActivity);
        Activity next = AppRun.followStart();
        assertTrue(next instanceof StartActivity);
        // isFinishing is true only once finish has been called, so the splash closed itself after
        // starting StartActivity.
        assertTrue(splash.isFinishing());
    }
}
