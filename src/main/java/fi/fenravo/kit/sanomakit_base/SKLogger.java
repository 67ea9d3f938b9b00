/*
 * Gates logging on a global switch that log checks before anything else.
 */
package fi.fenravo.kit.sanomakit_base;

public class SKLogger {

    public static boolean logEnabled = true;

    public static void log(int level, String message, Throwable throwable) {
        // don't log if disabled
        if (!logEnabled) {
            return;
        }
    }
}
