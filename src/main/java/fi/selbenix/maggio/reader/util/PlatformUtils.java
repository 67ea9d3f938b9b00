/*
 * Reports whether the device runs API level 19 or later.
 */
package fi.selbenix.maggio.reader.util;

import android.os.Build;

public class PlatformUtils {
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
