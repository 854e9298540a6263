/*
 * Logs in through LoginActivity with AppRun.typeAndTap and checks what a login leaves behind:
 * saved preferences, MainActivity's user bean, the image base URL, the IM login and the
 * gender-dependent settings. logIn is the success path; it requires MainActivity as the next
 * screen and the login screen finishing. The failure and hidden-account tests poll for the message
 * or the dialog, then step the looper to show that nothing further starts. Each test begins with
 * AppRun.freshServer, so server-side changes such as an activation do not carry over.
 */
package hookup.sugarmomma.hookupapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hookup.sugarmomma.hookupapps.activity.PaymentActivity;
import hookup.sugarmomma.hookupapps.activity.login.LoginActivity;
import hookup.sugarmomma.hookupapps.activity.start.MainActivity;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils1;
import hookup.sugarmomma.hookupapps.utils.SharedPreferencesUtil;
import stubserver.AppServer;

/** Logging in from LoginActivity against the stand-in server and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Logs in and follows the app onto the screen it starts, which must be MainActivity. */
    private static void logIn(String account, String password) throws Exception {
        // Enters the account and password, taps login and returns the login screen.
        LoginActivity login = AppRun.typeAndTap(account, password);
        // followStart launches whatever the login started, so starting any other screen fails
        // here.
        assertTrue(AppRun.followStart() instanceof MainActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginByEmailSavesTheSessionLogsIntoImAndOpensMain() throws Exception {
        AppServer server = AppRun.freshServer();
        logIn("anna@example.com", "anna123");
        assertEquals(1, SharedPreferencesUtil.getData("userid", 0));
        String token = (String) SharedPreferencesUtil.getData("token", "");
        // The token must come from this login: neither empty nor one of the seed tokens other
        // tests store.
        assertFalse(token.isEmpty() || token.startsWith("seed-token"));
        assertEquals("anna@example.com", SharedPreferencesUtil.getData("email", ""));
        assertEquals("California", SharedPreferencesUtil.getData("STATES_NAME_SEL", ""));
        assertEquals("Anna", MainActivity.mUserDataBean.getNickName());
        // The image base URL is the server's base URL plus "file/".
        assertEquals(server.baseUrl() + "file/", HttpUtils1.imgbaseurl);
        // the IM login under the user's IM id, which also keys the daily limit (Constant.USER_NAME)
        assertEquals("hookup_1", TIMManager.getInstance().getLoginUser());
        assertEquals("hookup_1", Constant.USER_NAME);
        // The self profile is filled in asynchronously after the IM login, so it is polled before
        // being read.
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                return TIMFriendshipManager.getInstance().querySelfProfile() != null;
            }
        });
        TIMUserProfile profile = TIMFriendshipManager.getInstance().querySelfProfile();
        assertEquals("Anna", profile.getNickName());
        // The face URL joins that image base URL with the user's avatar file name.
        assertEquals(server.baseUrl() + "file/anna.png", profile.getFaceUrl());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        AppRun.freshServer();
        final LoginActivity login = AppRun.typeAndTap("ben", "wrong");
        final TextView message = login.findViewById(R.id.login_message);
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                return message.getText().length() > 0;
            }
        });
        assertEquals("Incorrect password", message.getText().toString());
        // Ten looper steps give any late response time to start a screen or finish the login,
        // neither of which may happen.
        for (int i = 0; i < 10; i++) AppRun.step();
        assertNull(AppRun.nextStarted());
        assertFalse(login.isFinishing());
        // A wrong password never reaches the IM login.
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void hiddenAccountIsActivatedOnConfirmThenLogsIn() throws Exception {
        final AppServer server = AppRun.freshServer();
        LoginActivity login = AppRun.typeAndTap("dora", "dora123");
        final Dialog[] dialog = new Dialog[1];
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                dialog[0] = ShadowDialog.getLatestDialog();
                // The confirm button is also looked up, since another dialog may be the latest one
                // at first.
                return dialog[0] != null && dialog[0].findViewById(R.id.dialog_confirm) != null;
            }
        });
        TextView confirm = dialog[0].findViewById(R.id.dialog_confirm);
        assertEquals("Activate Account", confirm.getText().toString());
        // Until confirmed, the hidden account neither logs in nor opens another screen.
        assertNull(AppRun.nextStarted());
        // User 4 is still hidden on the server while the dialog waits.
        assertEquals(1, server.user(4).get("isHidden").getAsInt());
        confirm.performClick();
        assertTrue(AppRun.followStart() instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals(0, server.user(4).get("isHidden").getAsInt());
        assertEquals("hookup_4", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void settingsStringsFollowTheGender() throws Exception {
        AppRun.freshServer();
        logIn("ben", "ben123");   // gender 1: stateSet lines 0 and 2, item ids 4-6
        assertEquals(3, Constant.APPCLIENT_SEND_PEOPLE_NUM);
        assertArrayEquals(new String[]{"m.month", "m.quarter", "m.year"}, PaymentActivity.itemIds);

        // A second login in the same test replaces the static values the first one set.
        logIn("anna", "anna123"); // gender 2: stateSet lines 1 and 3, item ids 0-2
        assertEquals(5, Constant.APPCLIENT_SEND_PEOPLE_NUM);
        assertArrayEquals(new String[]{"f.month", "f.quarter", "f.year"}, PaymentActivity.itemIds);
    }
}
