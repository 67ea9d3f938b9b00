/*
 * Draws ad-break markers on a progress track: for each break fraction it draws the wrapped
 * drawable clipped to a narrow vertical strip at that point of the bounds' width, and update swaps
 * the fractions and requests a redraw.
 */
package fi.pridarel.player2.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class AdBreaksDrawable extends ClipDrawable {

    public final Drawable drawable;
    public final Rect tmpRect = new Rect();
    public double[] adBreaks = new double[0];
    public int halfAdLength = 4;

    public AdBreaksDrawable(Drawable drawable) {
        super(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        this.drawable = drawable;
    }

    /**
     * Replaces the break fractions and redraws.
     */
    public void update(double[] adBreaks) {
        this.adBreaks = adBreaks;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas c) {
        final Rect tmp = tmpRect;
        final Rect bounds = getBounds();
        final int left = bounds.left;
        final int width = bounds.width();
        final int top = bounds.top;
        final int bottom = bounds.bottom;
        for (double b : adBreaks) {
            // E.g. fraction 0.5 with left 10 and width 200 gives x = 110, a strip from 106 to 114
            // at the default half width of 4.
            int x = (int)(b * width) + left;
            tmp.set(x - halfAdLength, top, x + halfAdLength, bottom);
            // Restoring after each strip stops one marker's clip from narrowing the next.
            c.save();
            c.clipRect(tmp);
            drawable.draw(c);
            c.restore();
        }
    }
}
