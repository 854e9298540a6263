/*
 * Exercises shared image helpers on a StartActivity built by Robolectric: the SendImageDialog
 * sheet, SystemBarTintManager's status bar colour, height and icon mode, and the
 * PictureSelectorConfig calls. choose shows a fresh sheet whose callback counts into calls.
 * assertChooser takes the next activity started for result and checks that it is the GET_CONTENT
 * image chooser. Permissions granted or denied on the application shadow decide whether a sheet
 * row starts something or asks through initPermission.
 */
package hookup.sugarmomma.hookupapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.qcloud.tim.uikit.SendImageDialog;
import com.tencent.qcloud.tim.uikit.utils.SystemBarTintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import hookup.sugarmomma.hookupapps.activity.start.StartActivity;
import hookup.sugarmomma.hookupapps.utils.PictureSelectorConfig;

/** On a plain screen of the app: image source sheet, status bar tint, picture picker configs. */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsTest {
    /**
     * Both storage permissions are granted or denied together as one set.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * A field initialiser, so each test method gets its own activity and its own record of started
     * activities.
     */
    private final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    private final int[] calls = new int[2]; // startCapture, initPermission

    /** Shows a fresh sheet, taps the view id and checks the sheet closed. */
    private void choose(int id) {
        // The callback only counts and starts nothing, so any started intent comes from the sheet
        // itself.
        SendImageDialog sheet = new SendImageDialog(activity, new SendImageDialog.Callback() {
            @Override
            public void startCapture() {
                calls[0]++;
            }

            @Override
            public void initPermission() {
                calls[1]++;
            }
        });
        sheet.show();
        // All three rows must be visible before tapping, so a click on a hidden row is not
        // mistaken for a working one.
        assertTrue(sheet.findViewById(R.id.tv_camera).isShown() && sheet.findViewById(R.id.tv_album).isShown()
                && sheet.findViewById(R.id.tv_cancel).isShown());
        sheet.findViewById(id).performClick();
        assertFalse(sheet.isShowing());
    }

    /** The next screen started for result is the image chooser with the request code, count and mode. */
    private void assertChooser(int requestCode, boolean multiple, int max) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Requests started from a support Fragment carry the fragment's index in the upper 16
        // bits, so masking with 0xffff recovers the plain code, e.g. 188.
        assertEquals(requestCode, started.requestCode & 0xffff);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        // A max of 0 means there are no selection extras to compare, as with the album row's 1012.
        if (max > 0) {
            // The default is the opposite of the expected value, so a missing extra fails instead
            // of passing.
            assertEquals(multiple, started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, !multiple));
            assertEquals(max, started.intent.getIntExtra("maxSelectNum", 0));
        }
    }

    @Test
    public void sheetOpensAlbumStartsCaptureAndCancels() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        choose(R.id.tv_album);
        // With storage granted, the album row starts the chooser itself under request code 1012.
        assertChooser(1012, false, 0);
        choose(R.id.tv_camera);
        // Cancel only closes the sheet: the counts stay at one capture and no permission request.
        choose(R.id.tv_cancel);
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aMissingPermissionAsksForItAndStartsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        // With storage denied, the album row goes to initPermission instead of the chooser.
        choose(R.id.tv_album);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Camera denied with storage granted also ends in initPermission, giving the two calls
        // counted below.
        choose(R.id.tv_camera);
        assertEquals(0, calls[0]);
        assertEquals(2, calls[1]);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void statusBarTintHeightAndDarkIcons() {
        SystemBarTintManager tint = new SystemBarTintManager(activity);
        tint.setStatusBarTintColor(Color.RED);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        // The expected height is 24 dp converted to pixels, e.g. 24 at density 1 or 72 at density
        // 3.
        assertEquals(Math.round(24 * activity.getResources().getDisplayMetrics().density), tint.getStatusBarHeight());
        View decor = activity.getWindow().getDecorView();
        assertTrue(SystemBarTintManager.setStatusBarDarkMode(activity, true));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue(SystemBarTintManager.setStatusBarDarkMode(activity, false));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void eachPickerCallOpensTheImagePickerFor188() {
        PictureSelectorConfig.initSingleConfig(activity);
        assertChooser(188, false, 1);
        PictureSelectorConfig.initSingleConfig(activity, false);
        assertChooser(188, false, 1);
        // For the arguments 2 and 9, the chooser is expected in multiple mode with 7 selectable,
        // which is 9 minus 2.
        PictureSelectorConfig.initSingleConfig(activity, 2, 9);
        assertChooser(188, true, 7);
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it can start an activity for result straight
        // away.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        PictureSelectorConfig.initSingleConfigFragment(fragment);
        assertChooser(188, false, 1);
        PictureSelectorConfig.initSingleConfigFragment(fragment, true);
        assertChooser(188, false, 1);
    }
}
