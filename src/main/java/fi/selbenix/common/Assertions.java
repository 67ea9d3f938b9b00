package fi.selbenix.common;

import android.os.Looper;

public class Assertions {

    /**
     * Setting this to false makes both thread checks no-ops. It does not affect assertTrue.
     */
    public static boolean threadingAssertionsEnabled = true;
    /**
     * Defaults to false, so until setDebugBuild(true) is called a failed assertTrue only logs and
     * reports.
     */
    private static boolean sDebugBuild = false;
    private static AssertionCallback sAssertionCallback = null;

    /**
     * Assert that the current code is running on the main thread.
     */
    public static void assertMainThread() {
        if (!threadingAssertionsEnabled) {
            return;
        }
        // myLooper() is null on a thread without a looper, which therefore counts as not the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AssertionError("THREADING ASSERTION FAILURE! Expected current thread to be the main thread, was " + Thread.currentThread().getName());
        }
    }

    /**
     * Assert that the current code is NOT running on the main thread.
     */
    public static void assertNotMainThread() {
        if (!threadingAssertionsEnabled) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new AssertionError("THREADING ASSERTION FAILURE! Expected current thread to be NOT the main thread, was " + Thread.currentThread().getName());
        }
    }

    /**
     * Assert that a condition is true
     * <br>
     * If debug is set, throws an {@link AssertionError} whenever it fails. Otherwise logs an error message
     * and reports the failure to the installed assertion callback.
     *
     * @param condition condition to be checked
     */
    public static void assertTrue(final boolean condition) {
        if (!condition) {
            AssertionError cause = new AssertionError();

            // Only debug builds stop here. Otherwise execution continues, so code after an
            // assertion must cope with the condition being false.
            if (sDebugBuild) {
                throw cause;
            } else {
                // Index 3 skips the stack-walk frames and assertTrue itself so the log names the
                // caller. This holds only when assertTrue is called directly.
                final StackTraceElement location = Thread.currentThread().getStackTrace()[3];

                Log.error("Assertion failure at: " + location.toString());

                if (sAssertionCallback != null) {
                    // The callback gets a fresh AssertionError with no message. The location is
                    // only in the log line.
                    sAssertionCallback.onAssertionFailure(cause);
                }
            }
        }
    }

    /**
     * Set the debug build flag.
     *
     * @param debugBuild debug build flag
     */
    public static void setDebugBuild(final boolean debugBuild) {
        sDebugBuild = debugBuild;
    }

    /**
     * Set an assertion callback.
     * <p>
     * For non-debug (production) builds, assertion failures will be reported to an installed callback.
     *
     * @param assertionCallback assertion callback
     */
    public static void setAssertionCallback(final AssertionCallback assertionCallback) {
        sAssertionCallback = assertionCallback;
    }

    /**
     * Callback for reporting assertion failures.
     */
    public interface AssertionCallback {
        void onAssertionFailure(AssertionError assertionError);
    }
}
