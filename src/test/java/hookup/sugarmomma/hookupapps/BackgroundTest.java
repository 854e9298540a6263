/*
 * Moves the app between foreground and background through lifecycle calls on StartActivity and
 * checks which notifications follow. logIn signs in to IM through TUIKit and waits for the success
 * callback before it builds the screen. receive delivers a one-to-one message from hookup_2 and
 * steps the looper once, so the app's listeners have run before the notifications are read.
 */
package hookup.sugarmomma.hookupapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import hookup.sugarmomma.hookupapps.activity.ChatActivity;
import hookup.sugarmomma.hookupapps.activity.start.SplashActivity;
import hookup.sugarmomma.hookupapps.activity.start.StartActivity;

/**
 * Leaving the app turns new messages into notifications; in front or after a rotation they make none.
 * A screen restored from saved state (not a rotation) restarts at SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * One shared manager instance serves every test in the class.
     */
    private static final TIMManager IM = TIMManager.getInstance();

    /** anna (seed user, IM id hookup_1) is logged in to IM; StartActivity is the only started screen. */
    private ActivityController<StartActivity> logIn() throws Exception {
        final boolean[] done = new boolean[1];
        // onError does nothing, so a failed login shows up only as waitUntil's timeout.
        TUIKit.login("hookup_1", "usersig_1", new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                return done[0];
            }
        });
        return Robolectric.buildActivity(StartActivity.class).setup();
    }

    private static void receive(String text) throws Exception {
        assertTrue(IM.deliverIncomingMessage("hookup_2", text));
        AppRun.step();
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric records every posted notification, so the count covers all posts since the
        // test began.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void inBackgroundAMessageBecomesOneNotificationThatOpensItsChat() throws Exception {
        ActivityController<StartActivity> main = logIn();
        receive("seen in front");
        // Unread counts summed over all conversations while the app is in front; the background
        // parameters must carry this same total.
        int unread = 0;
        for (TIMConversation c : IM.getConversationList()) unread += c.getUnreadMessageNum();
        assertTrue(unread > 0);

        // Pausing and stopping the only started screen is what moves the app to the background
        // here.
        main.pause().stop();
        assertTrue(IM.isBackground());
        assertEquals(unread, IM.getBackgroundParam().getC2cUnread());
        receive("hello anna");
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("hookup_2", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello anna", n.extras.getString(Notification.EXTRA_TEXT));
        // The small icon is compared by resource id, since Icon has no content equality.
        assertEquals(R.mipmap.icon, n.getSmallIcon().getResId());

        // The PendingIntent's saved intent is launched directly, as a tap on the notification
        // would start it.
        ChatActivity chat = AppRun.launch(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("hookup_2", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void backInFrontAMessageMakesNoNotification() throws Exception {
        ActivityController<StartActivity> main = logIn();
        main.pause().stop();
        assertTrue(IM.isBackground());
        // Restarting and resuming the same controller brings the screen back to front without a
        // new instance.
        main.restart().resume();
        assertFalse(IM.isBackground());
        receive("hello again");
        assertEquals(0, notifications().size());
    }

    @Test
    public void aRotationIsNoTripToTheBackground() throws Exception {
        ActivityController<StartActivity> main = logIn();
        // recreate destroys and rebuilds the screen as a configuration change does; neither the
        // background flag nor a new started screen may follow.
        main.recreate();
        assertFalse(IM.isBackground());
        assertNull(AppRun.nextStarted());
        receive("after rotation");
        assertEquals(0, notifications().size());
    }

    @Test
    public void aScreenRestoredFromSavedStateRestartsAtSplash() {
        // Passing a Bundle to setup hands onCreate saved state without a configuration change
        // before it.
        Robolectric.buildActivity(StartActivity.class).setup(new Bundle());
        assertEquals(SplashActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
