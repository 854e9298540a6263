/*
 * Exercises blocking through the chat's "more" sheet and through the blacklist screen, logging a
 * seed user in on a fresh server in each test. Peer ids come from a static counter, so a peer
 * blocked in one test is never the peer of another. blacklist opens the screen from the main
 * screen's button each time, so the list is read anew; sheet builds a ChatActivity and returns the
 * dialog its more button showed.
 */
package hookup.sugarmomma.hookupapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.IMHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import hookup.sugarmomma.hookupapps.activity.ChatActivity;
import hookup.sugarmomma.hookupapps.activity.PersonalDataActivity;
import hookup.sugarmomma.hookupapps.activity.setting.FeedBackActivity;

/** The blacklist screen, and the user sheet of the chat. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {
    /**
     * Static so the ids keep rising across tests in the same JVM; it starts at 2000, apart from
     * ChatTest's counter at 1000.
     */
    private static int peers = 2000;

    @Test
    public void userBlockedInTheSheetIsListedAndItsRowDeleteUnblocks() throws Exception {
        Activity main = AppRun.logIn("ben");
        Activity black = blacklist(main);
        // Nothing is blocked yet, so the empty-state layout shows.
        assertEquals(View.VISIBLE, black.findViewById(R.id.nolayout).getVisibility());
        String peer = "hookup_" + peers++;
        Dialog sheet = sheet(peer);
        sheet.findViewById(R.id.tv_block).performClick();
        waitLabel(sheet, "Unblock");

        black = blacklist(main);
        final ViewGroup list = black.findViewById(R.id.recyclerview_black);
        // One step lets the list's data arrive and be laid out before rows are read.
        AppRun.step();
        assertTrue(AppRun.text(list).contains(peer));
        assertEquals(View.GONE, black.findViewById(R.id.nolayout).getVisibility());
        int i = 0;
        while (!AppRun.text(list.getChildAt(i)).contains(peer)) i++;
        View row = list.getChildAt(i);
        // slide the row left, then tap its revealed delete button
        int w = list.getWidth(), y = row.getTop() + row.getHeight() / 2;
        touch(list, MotionEvent.ACTION_DOWN, w - 20, y);
        // Down at w-20, then nine moves from w-40 to w-200 in steps of 20, so the row is dragged
        // 180 px left. With a touch slop under 20 the first move already starts the slide, and the
        // scroll is clamped to the delete button's width. The release at w-200 leaves more than
        // half the menu showing, so the row stays open.
        for (int x = w - 40; x >= w - 200; x -= 20) touch(list, MotionEvent.ACTION_MOVE, x, y);
        touch(list, MotionEvent.ACTION_UP, w - 200, y);
        // A tap 10 px from the right edge hits the delete button the slide brought into view.
        touch(list, MotionEvent.ACTION_DOWN, w - 10, y);
        touch(list, MotionEvent.ACTION_UP, w - 10, y);
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                return !AppRun.text(list).contains(peer);
            }
        });
        // Reopening the screen reads the list again, so the peer's absence shows the removal held
        // beyond the adapter.
        black = blacklist(main);
        AppRun.step();
        assertFalse(AppRun.text(black.findViewById(R.id.recyclerview_black)).contains(peer));
    }

    @Test
    public void anEmptyBlacklistIsAnsweredAndTwoQuickDeletesRemoveBothRows() throws Exception {
        Activity main = AppRun.logIn("eve");
        final boolean[] done = new boolean[1];
        // The flag is set only for a successful answer with an empty list.
        IMHelper.getBlacklist(new IMHelper.BlackListListener() {
            @Override
            public void result(boolean success, String message, List<TIMFriend> list) {
                done[0] = success && list.isEmpty();
            }
        });
        final String a = "hookup_" + peers++, b = "hookup_" + peers++;
        // Both ids go in one comma-separated string; the add's own result is not checked, and the
        // wait below covers only the empty query.
        IMHelper.addUsersToBlacklist(a + "," + b, new IMHelper.IMlistListener() {
            @Override
            public void result(boolean success, String message) {
            }
        });
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                return done[0];
            }
        });
        final ViewGroup list = blacklist(main).findViewById(R.id.recyclerview_black);
        AppRun.step();
        // The two delete buttons are clicked back to back with no step between, so the second
        // click comes before the first removal updates the list; both rows must still go.
        list.getChildAt(0).findViewById(R.id.black_delete).performClick();
        list.getChildAt(1).findViewById(R.id.black_delete).performClick();
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                return !AppRun.text(list).contains(a) && !AppRun.text(list).contains(b);
            }
        });
    }

    @Test
    public void sheetBlocksThenUnblocks() throws Exception {
        AppRun.logIn("anna");
        String peer = "hookup_" + peers++;
        Dialog sheet = sheet(peer);
        sheet.findViewById(R.id.tv_block).performClick();
        waitLabel(sheet, "Unblock");
        sheet.findViewById(R.id.tv_cancel).performClick();
        sheet = sheet(peer); // opened again: the blacklist query finds the peer
        waitLabel(sheet, "Unblock");
        sheet.findViewById(R.id.tv_block).performClick();
        waitLabel(sheet, "Block");
        sheet = sheet(peer);
        // A step lets the reopened sheet's blacklist query answer, so the label reflects the
        // unblock kept by IM rather than the old sheet's state.
        AppRun.step();
        assertEquals("Block", AppRun.text(sheet.findViewById(R.id.tv_block)));
    }

    @Test
    public void sheetOpensProfileAndReportAndCancels() throws Exception {
        AppRun.logIn("anna");
        Dialog sheet = sheet("hookup_2");
        sheet.findViewById(R.id.tv_profile).performClick();
        assertFalse(sheet.isShowing());
        Activity profile = AppRun.launch(AppRun.nextStarted());
        assertTrue(profile instanceof PersonalDataActivity);
        // The numeric part of the peer id becomes the extra: "hookup_2" gives 2.
        assertEquals(2, profile.getIntent().getIntExtra("VISITOR_ID", 0));
        assertEquals("Profile of user 2", AppRun.text(profile.findViewById(R.id.tv_user)));

        sheet = sheet("hookup_2");
        sheet.findViewById(R.id.tv_report).performClick();
        assertFalse(sheet.isShowing());
        Intent report = AppRun.nextStarted();
        assertEquals(FeedBackActivity.class.getName(), report.getComponent().getClassName());
        // Report type "1" and target "2" come from the same peer, the target as a string.
        assertEquals("1", report.getStringExtra("type"));
        assertEquals("2", report.getStringExtra("targetId"));

        sheet = sheet("hookup_2");
        sheet.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sheet.isShowing());
    }

    private static Activity blacklist(Activity main) throws Exception {
        main.findViewById(R.id.main_blacklist).performClick();
        return AppRun.launch(AppRun.nextStarted());
    }

    /** Opens the chat with peer and its "more" sheet. */
    private static Dialog sheet(String peer) throws Exception {
        ChatInfo info = new ChatInfo();
        info.setId(peer);
        info.setChatName(peer);
        Activity chat = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", info).putExtra("avatar", ""));
        chat.findViewById(R.id.iv_top_more).performClick();
        // The click shows the sheet at once, so the latest dialog is that sheet.
        return ShadowDialog.getLatestDialog();
    }

    private static void waitLabel(final Dialog sheet, final String label) throws Exception {
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                return label.equals(AppRun.text(sheet.findViewById(R.id.tv_block)));
            }
        });
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and event time are the same instant; the last argument is the meta state, here
        // none.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
