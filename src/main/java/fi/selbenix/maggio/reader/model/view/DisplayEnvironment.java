package fi.selbenix.maggio.reader.model.view;

import fi.selbenix.maggio.reader.model.Size;

/**
 * The screen sizes, memory and density that issues are laid out and rendered for.
 */
public class DisplayEnvironment {
    private final Size mScreenPortraitSize;
    private final Size mScreenLandscapeSize;
    private final long mMemoryBytes;
    private final float mDpi;

    public DisplayEnvironment(int portraitScreenWidth, int portraitScreenHeight,
                              int landscapeScreenWidth, int landscapeScreenHeight,
                              long memoryBytes, float dpi) {
        mScreenPortraitSize = new Size(portraitScreenWidth, portraitScreenHeight);
        mScreenLandscapeSize = new Size(landscapeScreenWidth, landscapeScreenHeight);
        mMemoryBytes = memoryBytes;
        mDpi = dpi;
    }

    public Size getScreenPortraitSize() {
        return mScreenPortraitSize;
    }

    public Size getScreenLandscapeSize() {
        return mScreenLandscapeSize;
    }

    /**
     * How far a page may be zoomed in the view: the custom maximum when one is set (above
     * zero), otherwise its maximum zoom factor.
     */
    public float getMaxZoomedViewScaleFactor(float customMaximumZoomFactor, Size originalPageSize,
                                             Size pageSize, float maximumZoomFactor) {
        return customMaximumZoomFactor > 0 ? customMaximumZoomFactor : maximumZoomFactor;
    }

    /**
     * How large a zoomed page is rendered: the view zoom, but no more than the page's original
     * resolution allows when that is known.
     */
    public float getMaxZoomedRenderScaleFactor(float customMaximumZoomFactor, Size originalPageSize,
                                               Size pageSize, float maximumZoomFactor) {
        float factor = getMaxZoomedViewScaleFactor(customMaximumZoomFactor, originalPageSize, pageSize, maximumZoomFactor);
        if (originalPageSize != null && pageSize != null && pageSize.width > 0 && originalPageSize.width > 0) {
            factor = Math.min(factor, Math.max(1.0f, originalPageSize.width / pageSize.width));
        }
        return factor;
    }

    @Override
    public String toString() {
        return "DisplayEnvironment{portrait=" + mScreenPortraitSize + ", landscape=" + mScreenLandscapeSize
                + ", memoryBytes=" + mMemoryBytes + ", dpi=" + mDpi + "}";
    }
}
