/*
 * Drives MainActivity's two question fragments against a fresh AppServer, with a seeded token per
 * user; each fragment has two sub-tabs. Helpers find whichever fragment is visible in
 * main_container and read its list, so each assertion follows the tab last clicked. Lists load
 * asynchronously, so expect and emptyText poll until the rows or the empty text match. pull
 * simulates refresh and load-more drags on refresh_layout and counts pages through an adapter
 * observer. The tests cover paging, a failed load-more, replies arriving after the screen is
 * destroyed, answering, and the empty text for each tab.
 */
package hookup.sugarmomma.hookupapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hookup.sugarmomma.hookupapps.activity.start.MainActivity;
import hookup.sugarmomma.hookupapps.adapter.AskRecyclerViewAdapter;
import hookup.sugarmomma.hookupapps.fragment.BaseQAFragment;
import hookup.sugarmomma.hookupapps.utils.SharedPreferencesUtil;
import stubserver.AppServer;

/** MainActivity's question and answer tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    /**
     * Set by open; if AppRun.freshServer is called again inside a test, this still points to the
     * earlier server.
     */
    private AppServer server;
    private Activity main;

    @Test
    public void bothFragmentsShowTheServersListsOnTheirTabs() throws Exception {
        open("anna");
        // Anna's first sub-tab holds ten rows, the first asked by Ben with two answer choices.
        expect(10, "Do you like travelling?");
        assertEquals("Ben", text(row(0), R.id.ask_name));
        ViewGroup answers = row(0).findViewById(R.id.ask_answers);
        assertEquals(2, answers.getChildCount());
        assertEquals("No", ((TextView) answers.getChildAt(1)).getText().toString());
        click(R.id.radio_button2);
        // radio_button2 switches the shown fragment's sub-tab and reloads its list.
        expect(2, "Do you play sports?");
        click(R.id.main_tab_answer);
        expect(1, "Do you play sports?");
        // On the answer tab, radio_button1 reads "Answer for me".
        assertEquals("Answer for me", text(shown(), R.id.radio_button1));
        assertEquals("Answer: Often", text(row(0), R.id.ask_answer));
        click(R.id.radio_button2);
        expect(1, "Do you like wine?");
    }

    @Test
    public void pageOneReplacesLaterPagesAppendAndAnEmptyPageKeepsTheList() throws Exception {
        open("anna");
        expect(10, "Do you like travelling?");
        int[] pages = pages();
        // Dragging from 90% to 10% of the height pulls upward, which asks for the next page.
        pull(0.9f, 0.1f, pages);   // load-more: page 2 (2 rows) appended
        assertEquals(12, list().getAdapter().getItemCount());
        // Index 11 is the last of the two appended rows.
        assertEquals("Cats or dogs?", ((AskRecyclerViewAdapter) list().getAdapter()).data.get(11).getQuestion());
        // The empty third page must still notify the adapter, or pull would give up, while the
        // count stays at 12.
        pull(0.9f, 0.1f, pages);   // page 3 is empty
        assertEquals(12, list().getAdapter().getItemCount());
        // Dragging from 20% down to 90% is a pull-to-refresh, which reloads page 1 and drops the
        // appended rows.
        pull(0.2f, 0.9f, pages);   // refresh: page 1 replaces
        expect(10, "Do you like travelling?");
    }

    @Test
    public void aFailedLoadMoreStopsAndTheNextOneAsksForTheSamePage() throws Exception {
        open("anna");
        expect(10, "Do you like travelling?");
        int[] pages = pages();
        // With the server stopped, the load-more fails and only a toast marks its end, so the
        // toast is the condition waited for.
        server.stop();
        pull(0.9f, 0.1f, new AppRun.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        // The new server answers the next drag, which must ask for page 2 again and append its two
        // rows.
        AppRun.freshServer();
        pull(0.9f, 0.1f, pages);
        assertEquals(12, list().getAdapter().getItemCount());
        assertEquals("Cats or dogs?", ((AskRecyclerViewAdapter) list().getAdapter()).data.get(11).getQuestion());
    }

    @Test
    public void listsArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        open("anna");
        // Holding the server's monitor while the second MainActivity is set up and destroyed keeps
        // its replies from arriving earlier.
        synchronized (server) {   // the server answers once the screen is gone
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // The test passes if stepping through the late replies raises nothing.
        for (int i = 0; i < 25; i++) AppRun.step();
    }

    @Test
    public void choosingAnAnswerRemovesTheRowAndReachesTheServer() throws Exception {
        open("anna");
        expect(10, "Do you like travelling?");
        // Taken before any click, because the rows shift once one is answered.
        ViewGroup second = row(1).findViewById(R.id.ask_answers);
        ((ViewGroup) row(0).findViewById(R.id.ask_answers)).getChildAt(1).performClick();
        second.getChildAt(0).performClick();   // before the first reply
        // Both answered rows leave the list: 10 minus 2 gives 8, with the former third row now
        // first.
        expect(8, "Do you have pets?");
        // The server keeps each chosen answer on its question record.
        assertEquals("No", server.question(1).get("answer").getAsString());
        assertEquals("Coffee", server.question(2).get("answer").getAsString());
    }

    @Test
    public void theEmptyTextFollowsTheShownTab() throws Exception {
        // Carl's data gives each of the four tab and sub-tab combinations a known empty-text
        // state.
        open("carl");   // asked nothing, answered nothing; asked 6, one of them answered
        // Index 0 of BaseQAFragment.contents is expected on the asked tab's first sub-tab, with
        // the no-content view visible.
        emptyText(0, true);
        click(R.id.radio_button2);
        emptyText(1, false);
        click(R.id.main_tab_answer);
        emptyText(2, false);
        click(R.id.radio_button2);
        emptyText(3, true);
        // search_button is not in the fragments, so click falls back to MainActivity's own view.
        click(R.id.search_button);
        Intent search = AppRun.nextStarted();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        // The search starts MainActivity again with FLAG_ACTIVITY_CLEAR_TOP among its flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, search.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private void open(String user) throws Exception {
        server = AppRun.freshServer();
        // The token, not a login, decides which user's lists the tests read.
        SharedPreferencesUtil.putData("token", "seed-token-" + user);
        main = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Clicks a main tab or a view of the shown fragment. */
    private void click(int id) {
        // The fragment's own view wins when both it and the activity have the id.
        View view = shown().findViewById(id);
        (view == null ? main.findViewById(id) : view).performClick();
    }

    /** The root view of the fragment the main tabs show (both stay in the container). */
    private View shown() {
        ViewGroup container = main.findViewById(R.id.main_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Both fragments stay added and only one is visible, so the first visible child is the
            // shown one.
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return container.getChildAt(i);
        }
        throw new AssertionError("no fragment shown");
    }

    private RecyclerView list() {
        return shown().findViewById(R.id.recyclerView);
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the shown list holds count rows, the first showing question. */
    private void expect(final int count, final String question) throws Exception {
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                RecyclerView.ViewHolder first = list().findViewHolderForAdapterPosition(0);
                // Requiring no pending layout keeps the first holder from showing a row of the
                // previous list.
                return list().getAdapter().getItemCount() == count && !list().isLayoutRequested()
                        && first != null && question.equals(text(first.itemView, R.id.ask_question));
            }
        });
    }

    private void emptyText(final int type, final boolean shown) throws Exception {
        AppRun.waitUntil(new AppRun.Condition() {
            @Override
            public boolean met() {
                // The text and the no-content visibility must both match before the wait ends.
                return BaseQAFragment.contents[type].equals(text(shown(), R.id.des_text))
                        && (shown().findViewById(R.id.no_content).getVisibility() == View.VISIBLE) == shown;
            }
        });
    }

    /** Counts the pages that reach the shown list from now on. */
    private int[] pages() {
        final int[] pages = {0};
        // Only onChanged is counted, so each page must arrive as a whole-data change to advance
        // the counter.
        list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                pages[0]++;
            }
        });
        return pages;
    }

    /** Drags on the refresh layout between two fractions of its height until a page arrives. */
    private void pull(float from, float to, final int[] pages) throws Exception {
        // Compares against the count at the start, so only a page arriving during this pull ends
        // it.
        final int before = pages[0];
        pull(from, to, new AppRun.Condition() {
            @Override
            public boolean met() {
                return pages[0] != before;
            }
        });
    }

    private void pull(float from, float to, AppRun.Condition done) throws Exception {
        View layout = shown().findViewById(R.id.refresh_layout);
        // Tries up to 30 drags, each followed by up to 15 looper steps, before giving up.
        for (int tries = 0; !done.met(); tries++) {
            if (tries == 30) throw new AssertionError("no page arrived");
            // All events share the down time t, with moves 10 ms apart and the up at t + 110.
            long t = SystemClock.uptimeMillis();
            float x = layout.getWidth() / 2f;
            float y0 = layout.getHeight() * from;
            float y1 = layout.getHeight() * to;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
            for (int i = 1; i <= 10; i++) {
                // Ten moves cover the distance in tenths; e.g. with height 1000, dragging from 0.9
                // to 0.1 moves y through 820, 740, and so on to 100.
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
            }
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y1, 0));
            // Steps the looper up to 15 times, stopping as soon as done is met.
            for (int i = 0; i < 15 && !done.met(); i++) {
                AppRun.step();
            }
        }
    }
}
