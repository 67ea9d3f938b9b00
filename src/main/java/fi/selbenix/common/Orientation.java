package fi.selbenix.common;

/**
 * The orientation a page or spread is laid out for. toInt/fromInt give the stored form, which
 * follows android.content.res.Configuration's ORIENTATION_* values.
 */
public enum Orientation {
    INVALID,
    PORTRAIT,
    LANDSCAPE;

    public static Orientation fromInt(int value) {
        switch (value) {
            case 1:
                return PORTRAIT;
            case 2:
                return LANDSCAPE;
            default:
                return INVALID;
        }
    }

    public int toInt() {
        return ordinal();
    }

    public boolean isValid() {
        return this != INVALID;
    }

    /** LANDSCAPE for PORTRAIT and the other way round; INVALID stays INVALID. */
    public Orientation getOtherOrientation() {
        switch (this) {
            case PORTRAIT:
                return LANDSCAPE;
            case LANDSCAPE:
                return PORTRAIT;
            default:
                return INVALID;
        }
    }
}
