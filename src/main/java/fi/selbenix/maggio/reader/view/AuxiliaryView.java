package fi.selbenix.maggio.reader.view;

import android.view.View;

/**
 * A view laid over a zoom view's content, such as an HTML overlay, with the scale and position it
 * had in the unzoomed content.
 */
public class AuxiliaryView {
    private final View mView;
    private float mOriginalScale = 1.0f;
    private float mOriginalX;
    private float mOriginalY;

    public AuxiliaryView(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public float getOriginalScale() {
        return mOriginalScale;
    }

    public void setOriginalScale(float originalScale) {
        mOriginalScale = originalScale;
    }

    public float getOriginalX() {
        return mOriginalX;
    }

    public float getOriginalY() {
        return mOriginalY;
    }

    public void setOriginalPosition(float x, float y) {
        mOriginalX = x;
        mOriginalY = y;
    }
}
