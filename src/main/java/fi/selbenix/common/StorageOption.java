package fi.selbenix.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * integerValue and enumValue convert to and from the serialized form.
 */
public enum StorageOption {

    INTERNAL,
    EXTERNAL;

    /**
     * These codes are stored by serializers, independent of ordinal(), so reordering the constants
     * is harmless but changing these numbers is not.
     */
    private static final int INT_INTERNAL = 0;
    private static final int INT_EXTERNAL = 1;

    /**
     * Returns enum that corresponds the integer value.
     * @param integerValue Integer received from serializer
     * @return StorageOption that corresponds to the integer value
     * @throws IllegalArgumentException if the integer value is out of range
     */
    public static StorageOption enumValue(final int integerValue) {
        switch (integerValue) {
            case INT_INTERNAL:
                return INTERNAL;
            case INT_EXTERNAL:
                return EXTERNAL;
            default:
                // Throws for any code other than 0 or 1.
                throw new IllegalArgumentException("Unknown value");
        }
    }


    /**
     * Storage options based on device capabilities.
     * If device does not have external SD-card only internal storage is returned.
     * @param context Context
     * @return Array of supported storage options
     */
    public static StorageOption[] availableStorageOptions(final Context context) {
        boolean isExternalStorageAvailable = sdCardFilesDir(context) != null;
        // INTERNAL is always available and always first.
        return isExternalStorageAvailable ? new StorageOption[]{ INTERNAL, EXTERNAL } :
                new StorageOption[]{ INTERNAL };
    }

    /**
     * @return List of known locations where SDCard might be located
     */
    @SuppressLint("SdCardPath")
    private static String[] knownSdCardPaths() {
        return new String[] {
                "/storage/sdcard1",
                "/storage/extsdcard",
                "/storage/sdcard0/external_sdcard",
                "/mnt/extsdcard",
                "/mnt/sdcard/external_sd",
                "/mnt/external_sd",
                "/mnt/media_rw/sdcard1",
                "/removable/microsd",
                "/mnt/emmc",
                "/storage/external_SD",
                "/storage/ext_sd",
                "/storage/removable/sdcard1",
                "/data/sdext",
                "/data/sdext2",
                "/data/sdext3",
                "/data/sdext4",
                "/sdcard1",
                "/sdcard2",
                "/storage/microsd",
                "/storage/extSdCard"
        };
    }

    public static File sdCardFilesDir(final Context context) {
        // The array can contain null entries for volumes that are not mounted.
        File[] files = context.getExternalFilesDirs(null);
        for (File file : files) {
            if (file != null) {
                boolean isRemovable = false;
                boolean isEmulated = false;

                try {
                    isRemovable = Environment.isExternalStorageRemovable(file);
                } catch (Exception e) {
                    // Warn and treat the storage as not removable.
                    Log.warn(e);
                }
                try {
                    isEmulated = Environment.isExternalStorageEmulated(file);
                } catch (Exception e) {
                    Log.warn(e);
                }

                // Returns the first removable, non-emulated volume. A primary volume that is
                // emulated storage is never returned.
                if (isRemovable && !isEmulated)
                    return file;
            }
        }

        return null;
    }

    public int integerValue() {
        switch (this) {
            case INTERNAL:
                return INT_INTERNAL;
            case EXTERNAL:
                return INT_EXTERNAL;
            default:
                // Unreachable while the enum has only these two constants.
                throw new IllegalStateException("Unknown value");
        }
    }
}
