package fi.selbenix.maggio.reader.util;

/**
 * Simple util for convenient binary-checking of image purposes.
 * <p>
 * Image purpose can either be bitmap size, or bitmap target.
 * Bitmap size determines if the image is a thumbnail or of normal size.
 * Bitmap target specifies if the image is going to be displayed as a part of a page, or
 * inside the grid.
 * <p>
 * Both "size" and "target" are mutually exclusive.
 */
public class ImagePurpose {
    /**
     * Specifies if the image should be used inside the grid view.
     */
    public static final int FLAG_TARGET_GRID = 1 << 0;
    /**
     * Specifies if the image should be used inside a page.
     */
    public static final int FLAG_TARGET_PAGE = 1 << 1;

    /**
     * Specifies if the image should be of thumbnail size.
     */
    public static final int FLAG_SIZE_THUMBNAIL = 1 << 12;
    /**
     * Specifies if the image should be of normal size.
     */
    public static final int FLAG_SIZE_NORMAL = 1 << 13;

    public static boolean isSizeNormal(int purpose) {
        return hasSize(purpose, FLAG_SIZE_NORMAL);
    }

    public static boolean isSizeThumbnail(int purpose) {
        return hasSize(purpose, FLAG_SIZE_THUMBNAIL);
    }

    public static boolean isTargetGrid(int purpose) {
        return hasTarget(purpose, FLAG_TARGET_GRID);
    }

    public static boolean isTargetPage(int purpose) {
        return hasTarget(purpose, FLAG_TARGET_PAGE);
    }

    /**
     * When both flags of a group are set, page and thumbnail win. When neither is set, the value
     * stays empty, as in "{target: , size: normal}".
     */
    public static String toString(int purpose) {
        StringBuilder bob = new StringBuilder();
        bob.append("{target: ");
        if (isTargetPage(purpose)) {
            bob.append("page");
        } else if (isTargetGrid(purpose)) {
            bob.append("grid");
        }

        bob.append(", ");
        bob.append("size: ");
        if (isSizeThumbnail(purpose)) {
            bob.append("thumbnail");
        } else if (isSizeNormal(purpose)) {
            bob.append("normal");
        }
        bob.append("}");

        return bob.toString();
    }

    /**
     * True only when every bit of sizeFlag is set, so a combined mask tests for all its flags
     * together.
     */
    public static boolean hasSize(int purpose, int sizeFlag) {
        return (purpose & sizeFlag) == sizeFlag;
    }

    public static boolean hasTarget(int purpose, int flag) {
        return (purpose & flag) == flag;
    }

    public static int withSizeNormal(int purpose) {
        purpose |= FLAG_SIZE_NORMAL;
        purpose &= ~FLAG_SIZE_THUMBNAIL;

        return purpose;
    }

    /**
     * Sets one flag of the size group and clears the other, leaving target bits alone.
     * withSizeThumbnail(FLAG_TARGET_PAGE | FLAG_SIZE_NORMAL) turns 8194 into 4098.
     */
    public static int withSizeThumbnail(int purpose) {
        purpose |= FLAG_SIZE_THUMBNAIL;
        purpose &= ~FLAG_SIZE_NORMAL;

        return purpose;
    }

    /**
     * Same pattern for the target group. Size bits are left alone.
     */
    public static int withTargetGrid(int purpose) {
        purpose |= FLAG_TARGET_GRID;
        purpose &= ~FLAG_TARGET_PAGE;

        return purpose;
    }

    public static int withTargetPage(int purpose) {
        purpose |= FLAG_TARGET_PAGE;
        purpose &= ~FLAG_TARGET_GRID;

        return purpose;
    }
}
