/*
 * Debug logging helpers: named duration timers kept in a static map created on first start, a
 * recursive directory listing, and a dump of the current call stack. A timer must be started with
 * startDurationTimer before endDurationTimer can report it, and each start serves one end.
 */
package fi.selbenix.common;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DebugUtils {
    private static Map<String, Long> sStartTimes;

    public static void endDurationTimer(final String token) {
        if (sStartTimes != null && sStartTimes.containsKey(token)) {
            final long nowTime = new Date().getTime();
            // Wall-clock milliseconds since the start, logged as seconds with three decimals; e.g.
            // 1234 ms prints 1.234.
            final long timeDifference = nowTime - sStartTimes.get(token);

            // Removing the token sends a second end for the same start into the warning branch.
            sStartTimes.remove(token);

            Log.log(5, "Duration (" + token + "): " + String.format(Locale.ROOT, "%.3f", timeDifference / 1000.0), null, 1);
        } else {
            Log.warn("Timer not started for token: " + token);
        }
    }

    public static void printContentsOfDirectory(File sourceFile) {
        if (!sourceFile.exists()) {
            Log.warn("Directory '" + sourceFile.getPath() + "' does not exist.");
            return;
        }

        for (final File file : sourceFile.listFiles()) {
            if (file.isDirectory()) {
                Log.debug(file.getAbsolutePath() + "/");
                // Recursion lists nested directories depth first; files are printed with their
                // length in bytes.
                printContentsOfDirectory(file);
            } else {
                Log.debug(file.getAbsolutePath() + ": " + file.length());
            }
        }
    }

    public static void printStackTrace() {
        printStackTrace(5);
    }

    public static void startDurationTimer(final String token) {
        if (sStartTimes == null) {
            sStartTimes = new HashMap<>();
        }

        // Starting again with the same token replaces the earlier start time.
        sStartTimes.put(token, new Date().getTime());
    }

    public static void printStackTrace(int logLevel) {
        final StackTraceElement[] strackTrace = new Throwable().getStackTrace();
        // Frame 0 belongs to this method, where the Throwable was created, so it is dropped from
        // the dump.
        final StackTraceElement[] filteredStackTrace = Arrays.copyOfRange(strackTrace, 1, strackTrace.length);

        Log.log(logLevel, "--- Begin stack trace ---", null);

        for (StackTraceElement stackTraceElement : filteredStackTrace) {
            Log.log(logLevel, stackTraceElement.toString(), null);
        }

        Log.log(logLevel, "--- End stack trace ---", null);
    }
}
