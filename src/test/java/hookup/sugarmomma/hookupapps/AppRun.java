/*
 * Helpers that drive the app under Robolectric. freshServer restarts AppServer and rewrites
 * HttpUtils.BaseUrl and QnUploadHelper.UPLOAD_HOST, so it must run before a screen makes requests.
 * waitUntil and step advance the paused main looper together with wall time, so callbacks from
 * background threads get delivered. launch and followStart turn intents the app fires into running
 * activities, and typeAndTap and logIn chain these into one login flow.
 */
package hookup.sugarmomma.hookupapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import hookup.sugarmomma.hookupapps.activity.login.LoginActivity;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils;
import hookup.sugarmomma.hookupapps.utils.QnUploadHelper;
import stubserver.AppServer;

/**
 * The host's part for tests and the start command: a fresh stand-in server with the app's settings
 * pointed at it, the main looper run alongside real time, and screens started as Android would.
 */
public final class AppRun {
    /**
     * The one server this class runs, kept so the next freshServer can stop it first.
     */
    private static AppServer server;

    public interface Condition {
        boolean met() throws Exception;
    }

    /** Starts the stand-in server anew from its seed data and points the app's settings at it. */
    public static AppServer freshServer() {
        // Stopping the old server first means at most one started here runs at a time.
        if (server != null) server.stop();
        server = AppServer.start();
        HttpUtils.BaseUrl = server.baseUrl();
        // Host and port with no scheme: port 8080 gives "localhost:8080".
        QnUploadHelper.UPLOAD_HOST = "localhost:" + server.port();
        return server;
    }

    /** Runs the main looper in 20 ms steps, waiting for other threads too, until the condition holds. */
    public static void waitUntil(Condition condition) throws Exception {
        // The deadline is 15 s of wall time; the condition is checked before each step, so one
        // that already holds costs no step.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            step();
        }
    }

    /** Lets 20 ms pass, for the main looper's clock and for the app's other threads. */
    public static void step() throws InterruptedException {
        // The sleep gives real threads time to work; idleFor then moves the paused looper's clock
        // by the same 20 ms and runs whatever falls due.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Creates, starts and resumes the screen an intent names, as the Android host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The class comes from the intent's component name; because of the unchecked cast, a wrong
        // T only surfaces as a ClassCastException where the caller assigns the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Robolectric's setup runs create, start, postCreate, resume and visible in order.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the screen started last by the app, or null; each start is handed out once. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts a screen and launches it. */
    public static <T extends Activity> T followStart() throws Exception {
        // A one-element array lets the anonymous condition hand out the intent it polled, since
        // captured locals must be effectively final.
        final Intent[] started = new Intent[1];
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                // Each poll consumes the intent, so it is kept before being tested.
                started[0] = nextStarted();
                return started[0] != null;
            }
        });
        return launch(started[0]);
    }

    /** Types the account and password into a new LoginActivity and taps its button. */
    public static LoginActivity typeAndTap(String account, String password) throws Exception {
        // Each call launches a new LoginActivity, so the typed values never mix with an earlier
        // screen's.
        LoginActivity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Logs a seed user (password: user name + "123") in on a fresh server; the screen login opens. */
    public static Activity logIn(String user) throws Exception {
        freshServer();
        // For example, logIn("ben") types "ben" and "ben123".
        typeAndTap(user, user + "123");
        return followStart();
    }

    /** The texts under a view, one per line. */
    public static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is neither a TextView nor
        // a ViewGroup gives "". A group holding TextViews "a" and "b" gives "a\nb\n", and nested
        // groups add their own trailing newlines.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
        }
        return s.toString();
    }
}
