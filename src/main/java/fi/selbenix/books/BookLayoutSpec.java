/*
 * Describes how a book is laid out: a layout size plus a font size step from 1 to 11. Static
 * helpers convert between the step and a zero-based index, and getFontScale turns the step into a
 * multiplier. For valid input the converters are exact inverses: fontSizeFromSizeIndex(i) is i + 1
 * and indexFromFontSize(s) is s - 1, so index 5 and size 6 both mean FONT_SIZE_MEDIUM. equals
 * compares both fields, while hashCode uses only the layout size, so equal specs still hash alike.
 */
package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.IntSize;
import fi.selbenix.common.Log;

class BookLayoutSpec {
    /**
     * The steps are consecutive integers 1..11, and the range checks and index arithmetic depend
     * on that. Adding a step means updating every switch, the bounds in the assertions and the 11
     * in fontSizeFromSizeIndex.
     */
    public static final int FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_SMALL = 1;
    public static final int FONT_SIZE_EXTRA_EXTRA_EXTRA_SMALL = 2;
    public static final int FONT_SIZE_EXTRA_EXTRA_SMALL = 3;
    public static final int FONT_SIZE_EXTRA_SMALL = 4;
    public static final int FONT_SIZE_SMALL = 5;
    public static final int FONT_SIZE_MEDIUM = 6;
    public static final int FONT_SIZE_LARGE = 7;
    public static final int FONT_SIZE_EXTRA_LARGE = 8;
    public static final int FONT_SIZE_EXTRA_EXTRA_LARGE = 9;
    public static final int FONT_SIZE_EXTRA_EXTRA_EXTRA_LARGE = 10;
    public static final int FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_LARGE = 11;

    @NonNull private final IntSize mLayoutSize;
    /**
     * Holds one of the FONT_SIZE_ constants. The constructor doesn't check it, and getFontScale
     * returns 1 for a value outside 1..11.
     */
    private final int mFontSize;

    public BookLayoutSpec(@NonNull IntSize layoutSize, int fontSize) {
        mLayoutSize = layoutSize;
        mFontSize = fontSize;
    }

    /**
     * Validates a stored integer: each of 1..11 maps to itself. Values outside that range fail the
     * assertion; if execution continues, the default branch logs them and returns
     * FONT_SIZE_MEDIUM, so 0 or 12 both become 6.
     */
    public static int fontSizeFromInt(int fontSize) {
        Assertions.assertTrue(FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_SMALL <= fontSize && fontSize <= FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_LARGE);

        switch (fontSize) {
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_SMALL:
                return FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_SMALL;
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_SMALL:
                return FONT_SIZE_EXTRA_EXTRA_EXTRA_SMALL;
            case FONT_SIZE_EXTRA_EXTRA_SMALL:
                return FONT_SIZE_EXTRA_EXTRA_SMALL;
            case FONT_SIZE_EXTRA_SMALL:
                return FONT_SIZE_EXTRA_SMALL;
            case FONT_SIZE_SMALL:
                return FONT_SIZE_SMALL;
            case FONT_SIZE_MEDIUM:
                return FONT_SIZE_MEDIUM;
            case FONT_SIZE_LARGE:
                return FONT_SIZE_LARGE;
            case FONT_SIZE_EXTRA_LARGE:
                return FONT_SIZE_EXTRA_LARGE;
            case FONT_SIZE_EXTRA_EXTRA_LARGE:
                return FONT_SIZE_EXTRA_EXTRA_LARGE;
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_LARGE:
                return FONT_SIZE_EXTRA_EXTRA_EXTRA_LARGE;
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_LARGE:
                return FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_LARGE;
            default:
                Log.error("Invalid font size " + fontSize + ", return default value.");
                return FONT_SIZE_MEDIUM;
        }
    }

    /**
     * Maps a zero-based index 0..10 to the step one above it: index 0 gives 1 and index 10 gives
     * 11. Any other index falls to the default branch, which logs it and returns FONT_SIZE_MEDIUM.
     */
    public static int fontSizeFromSizeIndex(int fontSizeIndex) {
        Assertions.assertTrue(fontSizeIndex >= 0 && fontSizeIndex < 11);

        switch (fontSizeIndex) {
            case 0:
                return FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_SMALL;
            case 1:
                return FONT_SIZE_EXTRA_EXTRA_EXTRA_SMALL;
            case 2:
                return FONT_SIZE_EXTRA_EXTRA_SMALL;
            case 3:
                return FONT_SIZE_EXTRA_SMALL;
            case 4:
                return FONT_SIZE_SMALL;
            case 5:
                return FONT_SIZE_MEDIUM;
            case 6:
                return FONT_SIZE_LARGE;
            case 7:
                return FONT_SIZE_EXTRA_LARGE;
            case 8:
                return FONT_SIZE_EXTRA_EXTRA_LARGE;
            case 9:
                return FONT_SIZE_EXTRA_EXTRA_EXTRA_LARGE;
            case 10:
                return FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_LARGE;
            default:
                Log.error("Invalid font size index " + fontSizeIndex + ", return default value.");
                return FONT_SIZE_MEDIUM;
        }
    }

    /**
     * Reverses fontSizeFromSizeIndex: FONT_SIZE_LARGE (7) gives 6. The fallback 5 is the index of
     * FONT_SIZE_MEDIUM, so the defaults of both converters point at the same step.
     */
    public static int indexFromFontSize(int fontSize) {
        Assertions.assertTrue(FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_SMALL <= fontSize && fontSize <= FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_LARGE);

        switch (fontSize) {
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_SMALL:
                return 0;
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_SMALL:
                return 1;
            case FONT_SIZE_EXTRA_EXTRA_SMALL:
                return 2;
            case FONT_SIZE_EXTRA_SMALL:
                return 3;
            case FONT_SIZE_SMALL:
                return 4;
            case FONT_SIZE_MEDIUM:
                return 5;
            case FONT_SIZE_LARGE:
                return 6;
            case FONT_SIZE_EXTRA_LARGE:
                return 7;
            case FONT_SIZE_EXTRA_EXTRA_LARGE:
                return 8;
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_LARGE:
                return 9;
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_LARGE:
                return 10;
            default:
                Log.error("Invalid font size " + fontSize + ", return default value.");
                return 5;
        }
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // BookLayoutSpec.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BookLayoutSpec that = (BookLayoutSpec) o;

        return mLayoutSize.equals(that.mLayoutSize) && mFontSize == that.mFontSize;
    }

    /**
     * The scale is linear: .17 for step 1, rising by .03 per step to .47 for step 11. Medium (6)
     * gives .17 + 5 × .03 = .32. An unknown step is logged and returns 1, which is larger than any
     * listed scale.
     */
    public double getFontScale() {
        double scale;
        switch (mFontSize) {
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_SMALL:
                scale = .17;
                break;
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_SMALL:
                scale = .2;
                break;
            case FONT_SIZE_EXTRA_EXTRA_SMALL:
                scale = .23;
                break;
            case FONT_SIZE_EXTRA_SMALL:
                scale = .26;
                break;
            case FONT_SIZE_SMALL:
                scale = .29;
                break;
            case FONT_SIZE_MEDIUM:
                scale = .32;
                break;
            case FONT_SIZE_LARGE:
                scale = .35;
                break;
            case FONT_SIZE_EXTRA_LARGE:
                scale = .38;
                break;
            case FONT_SIZE_EXTRA_EXTRA_LARGE:
                scale = .41;
                break;
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_LARGE:
                scale = .44;
                break;
            case FONT_SIZE_EXTRA_EXTRA_EXTRA_EXTRA_LARGE:
                scale = .47;
                break;
            default:
                Log.error("Unknown font size: " + mFontSize);
                scale = 1;
        }
        return scale;
    }

    @NonNull
    public IntSize getLayoutSize() {
        return mLayoutSize;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because equal specs share a layout size. Specs that differ only
        // in font size get the same hash.
        return mLayoutSize.hashCode();
    }

    @NonNull
    @Override
    @SuppressWarnings("StringBufferReplaceableByString")
    public String toString() {
        // Only the layout size is printed, so specs that differ only in font size produce
        // identical text.
        final StringBuilder sb = new StringBuilder("BookLayoutSpec{");
        sb.append("mLayoutSize=").append(mLayoutSize);
        sb.append('}');
        return sb.toString();
    }
}
