/*
 * Drives the feedback screen three ways (from MainActivity, from the chat's user sheet, and on its
 * own) and checks what AppServer stored. storeLogin gives every test a fresh server, a saved token
 * and user id 1. It also registers SignUp3Test.Gallery under the "gallery" authority, so picked
 * images resolve to files. pick, cell and sendAndWaitFor tap through the screen's grid and send
 * button, while finishing, popupText and only read back the outcome. Tests wait with
 * AppRun.waitUntil because uploads and requests complete on later looper steps.
 */
package hookup.sugarmomma.hookupapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import hookup.sugarmomma.hookupapps.activity.ChatActivity;
import hookup.sugarmomma.hookupapps.activity.setting.FeedBackActivity;
import hookup.sugarmomma.hookupapps.activity.start.MainActivity;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils;
import hookup.sugarmomma.hookupapps.utils.QnUploadHelper;
import hookup.sugarmomma.hookupapps.utils.SPUtils;
import hookup.sugarmomma.hookupapps.utils.SharedPreferencesUtil;
import stubserver.AppServer;

/** Feedback from MainActivity and a report from the chat's user sheet, to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Replaced in every storeLogin, so a test sees only the feedback it sent itself.
     */
    private AppServer server;

    @Before
    public void storeLogin() {
        server = AppRun.freshServer();
        SharedPreferencesUtil.putData("token", "seed-token-anna");
        SPUtils.save("userid", 1);
        Robolectric.setupContentProvider(SignUp3Test.Gallery.class, "gallery");
    }

    @Test
    public void feedbackWithTwoImagesIsStoredAndTheScreenCloses() throws Exception {
        Activity main = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_feedback).performClick();
        FeedBackActivity feedback = AppRun.launch(AppRun.nextStarted());
        // Twenty characters repeated 2501 times gives 50020 characters, longer than the 49999 the
        // server is expected to receive.
        String text = "Photos do not load. ".repeat(2501);
        ((EditText) feedback.findViewById(R.id.contentTv)).setText(text);
        // Each pick adds one image before the add cell, so three picks leave four grid items.
        for (int image = 1; image <= 3; image++) pick(feedback, image);
        // Position 1 is image 2; removing it leaves images 1 and 3 plus the add cell, the three
        // items asserted next.
        cell(feedback, 1).findViewById(R.id.feedback_delete).performClick();
        assertEquals(3, ((RecyclerView) feedback.findViewById(R.id.feedback_recycler)).getAdapter().getItemCount());

        feedback.findViewById(R.id.sendBtn).performClick();
        // The screen finishes only after sending succeeds, so this waits out the token request,
        // the uploads and the post.
        AppRun.waitUntil(finishing(feedback));
        assertEquals("successful", popupText());
        JsonObject sent = only(server.feedback());
        // Only the first 49999 of the 50020 typed characters are expected in the stored content.
        assertEquals(text.substring(0, 49999), sent.get("content").getAsString());
        // Feedback from the main screen carries no target and is sent as "0".
        assertEquals("0", sent.get("targetId").getAsString());
        // Uploaded keys arrive joined by semicolons, one per image left in the grid.
        String[] keys = sent.get("imgs").getAsString().split(";");
        assertEquals(2, keys.length);
        for (String key : keys) {
            // Each key must name a file the server actually received, not just a string in the
            // post.
            assertNotNull(server.file(key));
        }
        assertFalse(Arrays.equals(server.file(keys[0]), server.file(keys[1])));   // images 1 and 3, each its own
    }

    @Test
    public void emptyTextAsksForContentAndSendsNothing() throws Exception {
        FeedBackActivity feedback = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        feedback.findViewById(R.id.sendBtn).performClick();
        assertEquals("please input content", popupText());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        AppRun.step();   // the looper runs on (ButterKnife's click debounce is re-enabled through it)
        assertNull(ShadowDialog.getLatestDialog());   // no loading dialog: no token asked for
        assertTrue(server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void reportWithTextOnlyFromTheChatSheetIsStored() throws Exception {
        ChatInfo peer = new ChatInfo();
        // The numeric part of this peer id is expected back as targetId "2" below.
        peer.setId("hookup_2");
        peer.setChatName("Ben");
        Activity chat = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", peer).putExtra("avatar", ""));
        // The top-right button opens the user sheet as a dialog, whose report row starts the
        // feedback screen for a report.
        chat.findViewById(R.id.iv_top_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        FeedBackActivity report = AppRun.launch(AppRun.nextStarted());
        ((EditText) report.findViewById(R.id.contentTv)).setText("Rude messages");
        // A report is submitted through sendBtn1 rather than sendBtn.
        report.findViewById(R.id.sendBtn1).performClick();
        AppRun.waitUntil(finishing(report));
        assertEquals("successful", popupText());
        JsonObject sent = only(server.feedback());
        assertEquals("Rude messages", sent.get("content").getAsString());
        // A report from the sheet is type "1"; userId "1" is the id saved by storeLogin.
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("2", sent.get("targetId").getAsString());
        // With no image picked, imgs is an empty string, not absent.
        assertEquals("", sent.get("imgs").getAsString());
        assertEquals("1", sent.get("userId").getAsString());
    }

    @Test
    public void aFailedUploadOrTokenRequestClosesTheLoadingDialogAndSendsNothing() throws Exception {
        FeedBackActivity feedback = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        ((EditText) feedback.findViewById(R.id.contentTv)).setText("Photos do not load.");
        pick(feedback, 1);
        // A server started and stopped at once leaves a port that refuses connections.
        AppServer down = AppServer.start();
        down.stop();
        // Only the upload host points at the closed port, so the first send gets past its token
        // request and fails at the image upload.
        QnUploadHelper.UPLOAD_HOST = "localhost:" + down.port();
        sendAndWaitFor(feedback, "error");
        // Now the base URL is closed too, so the second send fails at its request and shows a
        // different message.
        HttpUtils.BaseUrl = down.baseUrl();
        sendAndWaitFor(feedback, "请求失败");
        // Neither failure may reach the live server's feedback list.
        assertTrue(server.feedback().isEmpty());
    }

    /**
     * Taps send, waits until the latest popup starts with message, then requires the loading
     * dialog to have been shown and closed again.
     */
    private static void sendAndWaitFor(FeedBackActivity feedback, final String message) throws Exception {
        feedback.findViewById(R.id.sendBtn).performClick();
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                // The null check covers the time before any popup exists, since popupText would
                // throw there.
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                        && popupText().startsWith(message);
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks image number n (a pixel of its own colour) from the gallery through the grid's add cell, last of the grid. */
    private static void pick(FeedBackActivity feedback, int n) throws Exception {
        SignUp3Test.Gallery.image = new File(feedback.getFilesDir(), n + ".png");
        BufferedImage pixel = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        // Multiplying by n gives every picked image a different pixel value, so the uploads of
        // images 1 and 3 differ byte for byte.
        pixel.setRGB(0, 0, n * 0x500000);
        ImageIO.write(pixel, "png", SignUp3Test.Gallery.image);
        // The add cell is always last, hence position -1.
        cell(feedback, -1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        // The picker must be started for result with request code 17; receiveResult then delivers
        // the chosen URI to that same request.
        assertEquals(17, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/" + n)));
    }

    /** The grid's cell at position (counted from the end when negative), once laid out. */
    private static View cell(Activity activity, int position) throws Exception {
        final RecyclerView grid = activity.findViewById(R.id.feedback_recycler);
        // A negative position counts back from the item count, so -1 in a four-item grid gives 3.
        final int at = position < 0 ? grid.getAdapter().getItemCount() + position : position;
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                // Also waits for pending layout, so the holder found matches the adapter's current
                // contents.
                return !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(at) != null;
            }
        });
        return grid.findViewHolderForAdapterPosition(at).itemView;
    }

    private static AppRun.Condition finishing(final Activity activity) {
        return new AppRun.Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        };
    }

    private static String popupText() {
        // Reads the text view tv inside the latest popup window; throws if no popup has been
        // shown.
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv)).getText().toString();
    }

    private static JsonObject only(List<JsonObject> list) {
        // Fails unless exactly one item arrived, so a duplicate post is caught.
        assertEquals(1, list.size());
        return list.get(0);
    }
}
