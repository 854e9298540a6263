/*
 * Covers sign-up step 3: picking an avatar through the permission request and the gallery picker,
 * and seeing it on screen. It then presses the button that uploads the avatar, saves it to user
 * 2's profile and logs in to MainActivity. Gallery, also used by FeedbackTest, answers the
 * picker's content URIs from real PNG files the tests write. openStep3 stores the preferences the
 * earlier steps would have saved for ben and opens the screen. Native graphics mode gives decoded
 * bitmaps real pixels, so the shown avatar's colour can be checked.
 */
package hookup.sugarmomma.hookupapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import hookup.sugarmomma.hookupapps.activity.login.SignUp3Activity;
import hookup.sugarmomma.hookupapps.activity.start.MainActivity;
import hookup.sugarmomma.hookupapps.activity.start.StartActivity;
import hookup.sugarmomma.hookupapps.utils.SharedPreferencesUtil;
import stubserver.AppServer;

/** Sign-up step 3: the avatar picked, uploaded, saved to the profile, then the login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUp3Test {

    /**
     * The system's image store as the picker answers it: a DATA column with the file's path, and the file
     * (content://gallery/images/N is N.png beside image).
     */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared: each test sets it before a pick, and both query and openFile read it.
         */
        static File image;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever the URI or projection, returns one row whose DATA column is
            // image's absolute path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{image.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(image.getParentFile(), uri.getLastPathSegment() + ".png"),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining methods only satisfy ContentProvider; nothing can be written to this
         * store.
         */
        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return "image/png"; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** What sign-up steps 1 and 2 leave behind for ben, then the step 3 screen. */
    private static SignUp3Activity openStep3() throws Exception {
        // The preferences steps 1 and 2 would write are filled in for ben directly.
        SharedPreferencesUtil.putData("email", "ben@example.com");
        SharedPreferencesUtil.putData("pass", "ben123");
        SharedPreferencesUtil.putData("token", "seed-token-ben");
        return AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), SignUp3Activity.class));
    }

    @Test
    public void pickedAvatarIsUploadedSavedToProfileAndLogsIn() throws Exception {
        final AppServer server = AppRun.freshServer();
        Application app = RuntimeEnvironment.getApplication();
        Gallery.image = new File(app.getFilesDir(), "1.png");
        BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // Fills all 256 pixels of the 16 by 16 image, at column i % 16 and row i / 16, so the
        // centre pixel (8, 8) is red.
        for (int i = 0; i < 256; i++) red.setRGB(i % 16, i / 16, 0xFF0000);
        ImageIO.write(red, "png", Gallery.image);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // An earlier screen is kept open to check that finishing sign-up closes it too.
        Activity earlier = AppRun.launch(new Intent(app, StartActivity.class));
        final SignUp3Activity step3 = openStep3();
        ShadowActivity shadow = shadowOf(step3);

        step3.findViewById(R.id.userimg).performClick();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The permission request is recorded as a started intent carrying the names, camera then
        // storage, in that order.
        assertArrayEquals(permissions, AppRun.nextStarted().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        shadowOf(app).grantPermissions(permissions);
        // Robolectric does not answer the permission request, so the result is delivered by hand
        // with request code 1.
        step3.onRequestPermissionsResult(1, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // The picker start is seen both by the activity shadow and in the app-wide record that
        // AppRun.nextStarted reads.
        assertEquals(Intent.ACTION_PICK, AppRun.nextStarted().getAction());   // the app-wide record of it
        assertEquals(17, picker.requestCode);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        final ImageView userimg = step3.findViewById(R.id.userimg);
        // The avatar loads asynchronously and is shown rounded, so the wait requires a
        // RoundedDrawable whose source bitmap is red at the centre.
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                Drawable shown = userimg.getDrawable();
                return shown instanceof RoundedDrawable
                        && ((RoundedDrawable) shown).getSourceBitmap().getPixel(8, 8) == Color.RED;
            }
        });

        step3.findViewById(R.id.loginBtn).performClick();
        // The button uploads, saves and logs in before MainActivity is started.
        assertTrue(AppRun.followStart() instanceof MainActivity);
        // Ben is user 2 on the server, and tempStr7th holds the uploaded file's key.
        String key = server.user(2).get("tempStr7th").getAsString();
        assertTrue(key.endsWith(".png"));
        // The test expects imgStatus "2" once the avatar is saved.
        assertEquals("2", server.user(2).get("imgStatus").getAsString());
        // What is uploaded is the copy written to temp.jpg under the external "picture" directory,
        // byte for byte, not the original PNG.
        File copy = new File(step3.getExternalFilesDir("picture"), "temp.jpg");
        assertArrayEquals(Files.readAllBytes(copy.toPath()), server.file(key));
        assertTrue(step3.isFinishing());
        // The StartActivity opened before sign-up is finished along with step 3.
        assertTrue(earlier.isFinishing());
    }

    @Test
    public void buttonWithoutPictureDoesNothing() throws Exception {
        AppRun.freshServer();
        SignUp3Activity step3 = openStep3();
        step3.findViewById(R.id.loginBtn).performClick();
        // Twenty looper steps leave room for any dialog, start or finish, none of which may appear
        // without a picture.
        for (int i = 0; i < 20; i++) AppRun.step();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(AppRun.nextStarted());
        assertFalse(step3.isFinishing());
    }
}
