// Stand-in for the unserved data-binding adapters library (androidx.databinding:databinding-adapters).
package androidx.databinding.library.baseAdapters;

public class BR {
    /** The property id that means "every property changed". */
    public static final int _all = 0;
}
