/*
 * Every ReadingContext call, whether layout, page rendering or position conversion, is submitted
 * as a task to the background executor, and each result is handed to its callback through the
 * main-thread executor. destroy cancels the main-thread wrapper at once and submits disposal of
 * the context to the background executor. Page rendering and position conversion read the context
 * that layoutBook laid out. Rendering goes through PageRenderTask, which calls back into
 * renderBitmapOnBackgroundThread.
 */
package fi.selbenix.books;

import android.graphics.Bitmap;

import fi.selbenix.common.CancelableExecutor;
import fi.selbenix.common.Log;

import java.util.concurrent.Executor;

/* Implements PagedViewLayout.PageBitmapProvider and PositionConverter on top of a ReadingContext,
   doing the work on a background executor and delivering results on the main thread executor. */

class Layouter implements PagedViewLayout.PageBitmapProvider, PositionConverter {
  /**
   * Not final because destroy clears it on the background thread; finalize uses its null value to
   * tell whether destroy has already run.
   */
  private ReadingContext mReadingContext;

  private CancelableExecutor mMainThreadExecutor;
  private CancelableExecutor mBackgroundThreadExecutor;

  private final float mPointSize;

  public Layouter(final ReadingContext readingContext,
                  final Executor mainThreadExecutor,
                  final Executor backgroundThreadExecutor,
                  final float pointSize) {
    mReadingContext = readingContext;

    mMainThreadExecutor = new CancelableExecutor(mainThreadExecutor);
    mBackgroundThreadExecutor = new CancelableExecutor(backgroundThreadExecutor);
    mPointSize = pointSize;
  }

  private Bitmap bitmapForPage(final int page, final Theme theme) {
    return mReadingContext.renderPage(page, theme.getTextColor(), theme.getPageColor());
  }

  private void renderBitmapOnBackgroundThread(final int page, final Theme theme,
                                              final PagedViewLayout.PageBitmapProvider.Callback callback) {
    // Rendering happens on the background thread; only delivery of the bitmap moves to the main
    // thread.
    final Bitmap bitmap = bitmapForPage(page, theme);
    mMainThreadExecutor.execute(() -> {
      callback.onBitmapRendered(bitmap);
    });
  }

  public void destroy() {
    // Disposal is submitted to the background executor, the same one that runs every task using
    // the context, instead of running on the calling thread.
    mBackgroundThreadExecutor.execute(() -> {
      mReadingContext.dispose();
      mReadingContext = null;
      mBackgroundThreadExecutor.cancel();
    });
    // Unlike the background side, the main-thread wrapper is cancelled immediately.
    mMainThreadExecutor.cancel();
  }

  @Override
  public void finalize() throws Throwable {
    try {
      // A Layouter that is collected without destroy still releases its context here, and an error
      // is logged.
      if (mReadingContext != null) {
        Log.error("Call destroy() when disposing Layouter objects to immediately release resources.");
        destroy();
      }
    } finally {
      super.finalize();
    }
  }

  /*
     Layouter.Callback
   */

  public interface Callback {
    void onBookLayout(PagedViewLayout bookLayout);
  }

  public void layoutBook(final BookLayoutSpec spec, final Callback callback) {
    mBackgroundThreadExecutor.execute(() -> {
      // Layout, page count and page-start markers are read in one background task, so all three
      // come from the same layout pass.
      mReadingContext.layoutPages(spec.getLayoutSize(), spec.getFontScale(), mPointSize);

      final int numberOfPages = mReadingContext.getNumberOfPages();
      final PositionMarker[] positionMarkers = mReadingContext.getPositionMarkerForStartOfAllPages();

      final PagedViewLayout bookLayout = new PagedViewLayout(Layouter.this,
                                                             positionMarkers,
                                                             numberOfPages,
                                                             spec.getLayoutSize());

      mMainThreadExecutor.execute(() -> { callback.onBookLayout(bookLayout); });
    });
  }

  /*
     PageBitmapProvider
   */

  public void renderBitmap(final int page, final int width, final int height, final Theme theme,
                           final PagedViewLayout.PageBitmapProvider.Callback callback) {
    // PageRenderTask built with this constructor has kind 0 and calls the static
    // renderBitmapOnBackgroundThread below when the background executor runs it.
    mBackgroundThreadExecutor.execute(new PageRenderTask(this, page, theme, callback));
  }

  /**
   * Static entry point called from PageRenderTask.
   */
  public static void renderBitmapOnBackgroundThread(final Layouter layouter, final int page, final Theme theme,
                                                    final PagedViewLayout.PageBitmapProvider.Callback callback) {
    layouter.renderBitmapOnBackgroundThread(page, theme, callback);
  }

  /*
     PositionConverter
   */

  public void positionIndexForPositionMarker(final PositionMarker positionMarker,
                                             final PositionIndexCallback callback) {
    mBackgroundThreadExecutor.execute(() -> {
      final int position = mReadingContext.getPositionIndex(positionMarker);

      // The position computed on the background thread is captured and delivered to the callback
      // on the main thread.
      mMainThreadExecutor.execute(() -> callback.onConvertedToPositionIndex(position));
    });
  }

  public void positionMarkerForPositionIndex(final int positionIndex,
                                             final PositionMarkerCallback callback) {
    mBackgroundThreadExecutor.execute(() -> {
      final PositionMarker positionMarker = mReadingContext.getPositionMarkerForPositionIndex(positionIndex);

      mMainThreadExecutor.execute(() -> callback.onConvertedToPositionMarker(positionMarker));
    });
  }
}
