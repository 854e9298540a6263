/*
 * Records uncaught exceptions and then passes them on. init installs the handler as the
 * process-wide default and must run before any crash is to be recorded, since dir is null until
 * then. On a crash it writes the thread name and stack trace to a new file. It then gives the same
 * thread and exception to the handler saved at init, so the platform's normal crash handling still
 * follows.
 */
package hookup.sugarmomma.hookupapps.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the trace of an uncaught exception to files/crash/crash-<time>.txt, then hands the
 * exception on to the handler that was installed before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler previous;
    private File dir;

    public void init(Context context) {
        // The crash folder sits under the app's private files directory.
        dir = new File(context.getFilesDir(), "crash");
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // A second init (a new Application in the same process) replaces the first, not chains it.
        if (previous instanceof MyCrashHandler) {
            previous = ((MyCrashHandler) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // mkdirs returns false when the directory already exists; that result is ignored and
            // the write goes ahead.
            dir.mkdirs();
            // Each file is named with a millisecond timestamp, so separate crashes get separate
            // files.
            PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")));
            out.println("Thread: " + t.getName());
            e.printStackTrace(out);
            out.close();
        } catch (Exception ignored) {
            // the trace could not be written; the previous handler still gets the exception
        }
        // When no handler was installed before, the exception goes no further than the written
        // file.
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
