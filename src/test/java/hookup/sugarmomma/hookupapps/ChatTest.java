/*
 * Tests ChatActivity against the IM manager: title and messages, sending, deleting through the
 * long-press popup and leaving on back. It also tests the daily number of different peers a free
 * member may write to. send opens a new chat screen per peer and reports success by whether the
 * conversation's message count grew, so a refused send shows as no new message. The default time
 * zone is changed inside a try and restored in finally.
 */
package hookup.sugarmomma.hookupapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.Constant;
import com.tencent.qcloud.tim.uikit.UserMoreDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.TimeZone;

import hookup.sugarmomma.hookupapps.activity.ChatActivity;
import hookup.sugarmomma.hookupapps.activity.PaymentActivity;

/** The chat screen, and the daily limit of people a free member may write to. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Starts at 1000, so each test's peers are new to the day's set and apart from BlacklistTest's
     * ids.
     */
    private static int peers = 1000;

    @Test
    public void chatShowsPeerAndMessagesSendsAndIsLeftOnDestroy() throws Exception {
        AppRun.logIn("anna");
        final String peer = "hookup_" + peers++;
        // Delivered before the screen opens, so "morning" must come from the conversation's
        // history.
        TIMManager.getInstance().deliverIncomingMessage(peer, "morning");
        ActivityController<ChatActivity> ctl = Robolectric.buildActivity(ChatActivity.class, chat(peer)).setup();
        Activity chat = ctl.get();
        final ViewGroup list = chat.findViewById(R.id.chat_message_layout);
        TIMConversation c = TIMManager.getInstance().getConversation(peer);
        assertEquals("Name " + peer, AppRun.text(chat.findViewById(R.id.tv_title)));
        assertNotNull(((ImageView) chat.findViewById(R.id.iv_avatar)).getDrawable());
        waitFor(list, "morning");
        type(chat, "hello");
        waitFor(list, "hello");
        TIMManager.getInstance().deliverIncomingMessage(peer, "evening");
        waitFor(list, "evening");

        // long press on the first message, then its popup's delete: that message goes, the others stay
        row(list, "morning").performLongClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // The item is picked by position, so reordering the popup's items changes what this
        // deletes.
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0); // "Delete"
        AppRun.step();
        assertFalse(AppRun.text(list).contains("morning"));
        assertTrue(AppRun.text(list).contains("hello") && AppRun.text(list).contains("evening"));

        chat.findViewById(R.id.iv_top_more).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserMoreDialog);
        chat.findViewById(R.id.iv_top_back).performClick();
        assertTrue(chat.isFinishing());
        // Once destroyed, the screen no longer marks messages as read, so "late" stays unread: one
        // unread message.
        ctl.pause().stop().destroy();
        TIMManager.getInstance().deliverIncomingMessage(peer, "late");
        AppRun.step();
        assertEquals(1, c.getUnreadMessageNum());
    }

    @Test
    public void freeMemberIsStoppedAtTheNextPersonAndOfferedPayment() throws Exception {
        AppRun.logIn("ben"); // gender 1: 3 people a day, the male item ids
        String first = "hookup_" + peers++;
        assertTrue(send(first));
        assertTrue(send("hookup_" + peers++));
        assertTrue(send("hookup_" + peers++));
        // A fourth new peer the same day is refused, and the upgrade dialog appears.
        assertFalse(send("hookup_" + peers++));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Upgrade to Premium!", AppRun.text(dialog.findViewById(R.id.dialog_title)));
        // first is already in today's set, so writing to it again still counts as allowed.
        assertTrue(send(first)); // a person of today's set stays allowed

        dialog.findViewById(R.id.dialog_confirm).performClick();
        Activity payment = AppRun.launch(AppRun.nextStarted());
        assertTrue(payment instanceof PaymentActivity);
        // The items are listed one per line, here the male set for ben.
        assertEquals("m.month\nm.quarter\nm.year", AppRun.text(payment.findViewById(R.id.tv_items)));
    }

    @Test
    public void newDayStartsANewSetLimitZeroRefusesAndPaidMembersAreFree() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Etc/GMT+12 means UTC−12, since the Etc zones invert the sign.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            AppRun.logIn("eve"); // 3 people a day
            for (int i = 0; i < 3; i++) assertTrue(send("hookup_" + peers++));
            // the clock passes midnight: UTC+14 is always a later date than UTC-12
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
            String next = "hookup_" + peers++;
            // The new date starts an empty set, so a fourth peer passes.
            assertTrue(send(next));

            // A limit of 0 refuses even next, already written to today, so the zero case refuses
            // everyone rather than only new peers.
            Constant.APPCLIENT_SEND_PEOPLE_NUM = 0;
            assertFalse(send(next));
            assertEquals("Upgrade to Premium!", AppRun.text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)));
            // A member level of 1 lets a new peer through while the limit is still 0.
            Constant.memberLevel = 1;
            assertTrue(send("hookup_" + peers++));
        } finally {
            // Restores the zone even when an assertion throws, so later tests run in the usual
            // zone.
            TimeZone.setDefault(zone);
        }
    }

    private static Intent chat(String peer) {
        ChatInfo info = new ChatInfo();
        info.setId(peer);
        info.setChatName("Name " + peer);
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", info).putExtra("avatar", "");
    }

    /** Opens the chat with peer and sends a text; whether it reached the conversation. */
    private static boolean send(String peer) throws Exception {
        Activity chat = AppRun.launch(chat(peer));
        TIMConversation c = TIMManager.getInstance().getConversation(peer);
        // The count is compared right after the click with no step between, so only a message
        // added during the click counts as sent.
        int before = c.getMessages().size();
        type(chat, "hi");
        return c.getMessages().size() > before;
    }

    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    private static void waitFor(final View list, final String text) throws Exception {
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                return AppRun.text(list).contains(text);
            }
        });
    }

    private static View row(ViewGroup list, String text) {
        int i = 0;
        while (!AppRun.text(list.getChildAt(i)).contains(text)) i++;
        return list.getChildAt(i);
    }
}
