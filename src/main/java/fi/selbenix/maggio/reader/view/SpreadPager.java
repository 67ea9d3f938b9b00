/*
 * Adds no behaviour of its own; both constructors only hand the context and attributes on to
 * ViewPager.
 */
package fi.selbenix.maggio.reader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of an issue's spreads.
 */
public class SpreadPager extends ViewPager {
    public SpreadPager(Context context) {
        super(context);
    }

    public SpreadPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
