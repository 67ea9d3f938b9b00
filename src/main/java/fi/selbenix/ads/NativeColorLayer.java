/*
 * A plain View filled with one background color, used as a NativeContentLayer whose dispose does
 * nothing.
 */
package fi.selbenix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

@SuppressLint("ViewConstructor")
class NativeColorLayer extends View implements NativeContentLayer {

    public NativeColorLayer(Context context, int color) {
        super(context);
        this.setBackgroundColor(color);
    }

    @Override
    public void dispose() {
    }
}
