package fi.hs.android.news;

import android.content.pm.PackageInfo;
import android.os.Build;

public class PackageInfoCompat {

  /**
   * getLongVersionCode exists only from API 28, so older devices fall back to the int versionCode.
   */
  @SuppressWarnings("deprecation")
  public static final long getVersionCodeCompat(PackageInfo pi) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Build.VERSION_CODES.P (Android 9 Pie) is 28
      return pi.getLongVersionCode();
    } else {
      return pi.versionCode;
    }
  }
}
