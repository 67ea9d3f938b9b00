package fi.selbenix.maggio.reader;

import fi.selbenix.maggio.reader.util.DisplayResolution;

/**
 * Values shared by every issue of the process.
 */
public class MaggioGlobals {
    public static final Canvas CANVAS = new Canvas();

    /**
     * The largest bitmap the device's hardware canvas can draw. Until a view has drawn once, the
     * limits are the conservative defaults.
     */
    public static class Canvas {
        public int MAX_BITMAP_WIDTH = 2048;
        public int MAX_BITMAP_HEIGHT = 2048;
        private boolean mInitialized;
        private boolean mLowMemoryDevice;
        private DisplayResolution mDisplayResolution;

        public synchronized void init(android.graphics.Canvas canvas) {
            if (mInitialized || !canvas.isHardwareAccelerated()) {
                return;
            }
            MAX_BITMAP_WIDTH = canvas.getMaximumBitmapWidth();
            MAX_BITMAP_HEIGHT = canvas.getMaximumBitmapHeight();
            // A low-memory device renders no larger than its longest screen side.
            if (mLowMemoryDevice && mDisplayResolution != null) {
                final int screenMax = Math.max(mDisplayResolution.portraitScreenWidth, mDisplayResolution.portraitScreenHeight);
                MAX_BITMAP_WIDTH = Math.min(MAX_BITMAP_WIDTH, screenMax);
                MAX_BITMAP_HEIGHT = Math.min(MAX_BITMAP_HEIGHT, screenMax);
            }
            mInitialized = true;
        }

        public synchronized boolean isInitialized() {
            return mInitialized;
        }

        public synchronized int getMaxBitmapSize() {
            return Math.min(MAX_BITMAP_WIDTH, MAX_BITMAP_HEIGHT);
        }

        public synchronized boolean isWithinMaxDimensions(int width, int height) {
            return width <= MAX_BITMAP_WIDTH && height <= MAX_BITMAP_HEIGHT;
        }

        public synchronized void setDeviceInfo(boolean lowMemoryDevice, DisplayResolution displayResolution) {
            mLowMemoryDevice = lowMemoryDevice;
            mDisplayResolution = displayResolution;
        }
    }
}
