/*
 * Filters messages by one global numeric threshold and formats the ones that pass with the
 * caller's class, method, line and thread. Lower numbers are more severe: a message passes when
 * its level is at most Log.level, so the default WARN lets ERROR and WARN through and drops INFO,
 * DEBUG and VERBOSE. The public entry points funnel into a log overload and then performLog, which
 * walks the call stack to find the caller. Output goes to System.out, and only when
 * useDefaultJavaLogging is true.
 */
package fi.selbenix.common;

public class Log {

    /**
     * Defers building the message text until the level check passes, so filtered messages cost no
     * string work.
     */
    public interface LogMessage {
        String message();
    }

    public static class Level {
        public static final int ERROR   = 2;
        public static final int WARN    = 3;
        public static final int INFO    = 4;
        public static final int DEBUG   = 5;
        public static final int VERBOSE = 6;
    }

    public static int level = Level.WARN;

    public static boolean useDefaultJavaLogging = false;

    public static void debug(String message) {
        log(Level.DEBUG, message, null);
    }

    /**
     * Checks the level before String.format so filtered calls skip the formatting cost; the info,
     * verbose and warn format overloads do the same.
     */
    public static void debug(String format, Object ... args) {
        if (!isDebug())
            return;

        String message = String.format(format, args);
        log(Level.DEBUG, message, null);
    }

    public static void debug(Throwable throwable) { log(Level.DEBUG, null, throwable); }

    public static void debug(LogMessage message) { log(Level.DEBUG, message); }

    public static void error(String message) { log(Level.ERROR, message, null); }

    public static void error(Throwable throwable) { log(Level.ERROR, null, throwable); }

    public static void error(String message, Throwable throwable) { log(Level.ERROR, message, throwable); }

    public static void error(LogMessage message) { log(Level.ERROR, message); }

    public static void info(String message) { log(Level.INFO, message, null); }

    public static void info(String format, Object ... args) {
        if (level > Level.INFO)
            return;

        String message = String.format(format, args);
        log(Level.INFO, message, null);
    }

    public static void info(LogMessage message) { log(Level.INFO, message); }

    public static boolean isDebug() {
        // True only when Log.level is DEBUG or VERBOSE; isVerbose below is true only at VERBOSE or
        // above.
        return level <= Level.DEBUG;
    }

    public static boolean isVerbose() {
        return level <= Level.VERBOSE;
    }

    private static void log(int level, LogMessage block) {
        if (block == null)
            return;
        if (level > Log.level)
            return;

        Log.performLog(level, block.message(), null, 0);
    }

    public static void log(int level, String message, Throwable e) {
        // A call with neither a message nor a throwable still logs "(null)" rather than an empty
        // entry.
        if (message == null && e == null)
            message = "(null)";

        // Skip processing the call stack when the level is filtered out
        if (level > Log.level)
            return;

        Log.performLog(level, message, e, 0);
    }

    /**
     * callerLevel is added to the stack offset in performLog, so callers that wrap this class in
     * further methods can make the reported location skip those frames.
     */
    public static void log(int level, String message, Throwable e, int callerLevel) {
        if (message == null && e == null)
            message = "(null)";

        // Skip processing the call stack when the level is filtered out
        if (level > Log.level)
            return;

        Log.performLog(level, message, e, callerLevel);
    }

    private static void performLog(int level, String message, Throwable e, int callerLevel) {
        // The fixed offset of 5 skips the stack-walk frames and this class's own frames for a call
        // that enters through one public wrapper and one log overload. A wrong offset reports the
        // wrong class, method and line.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[callerLevel + 5];
        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();
        String threadName = Thread.currentThread().getName();
        String fullMsg = "[" + className + "." + methodName + ":" + lineNumber + " (" + threadName + ")]";

        String eString = null;
        if (e != null) {
            // Fall back to toString() if getStackTraceString() fails
            try {
                eString = android.util.Log.getStackTraceString(e);
            }
            catch (RuntimeException ex) {
                eString = e.toString();
            }
        }

        // With both a message and a throwable, the text becomes "message, stack trace"; with only
        // a throwable, its stack trace is the message.
        if (message == null)
            message = eString;
        else if (eString != null)
            message += ", " + eString;

        fullMsg += " " + message;

        // Produces lines such as "WARN [Foo.bar:42 (main)] disk full".
        if (Log.useDefaultJavaLogging)
            System.out.println(getLevelDescription(level) + " " +fullMsg);
    }

    public static void verbose(String message) {
        log(Level.VERBOSE, message, null);
    }

    public static void verbose(String format, Object ... args) {
        if (level > Level.VERBOSE)
            return;

        String message = String.format(format, args);
        log(Level.VERBOSE, message, null);
    }

    public static void verbose(LogMessage message) { log(Level.VERBOSE, message); }

    public static void warn(String message) { log(Level.WARN, message, null); }

    public static void warn(String format, Object ...args) {
        if (level > Level.WARN)
            return;

        String message = String.format(format, args);
        log(Level.WARN, message, null);
    }

    public static void warn(Throwable throwable) { log(Level.WARN, null, throwable); }

    public static void warn(String message, Throwable throwable) { log(Level.WARN, message, throwable); }

    public static void warn(LogMessage message) { log(Level.WARN, message); }

    private static String getLevelDescription(int level) {
        // Any value other than the five Level constants prints as "UNKNOWN".
        switch (level) {
            case Level.ERROR:
                return "ERROR";
            case Level.WARN:
                return "WARN";
            case Level.INFO:
                return "INFO";
            case Level.DEBUG:
                return "DEBUG";
            case Level.VERBOSE:
                return "VERBOSE";
            default:
                return "UNKNOWN";
        }
    }

}
