/*
 * Builds and holds the single process-wide Library. initializeLibrary prepares the book and temp
 * directories under app storage and creates DRM, executors, a download queue, an event
 * broadcaster, an ad placement store and a book factory. It wires them into a Library, registers a
 * billing analytics listener on it and stores it through setInstance. getInstance throws until
 * that has happened, and setInstance throws on a second call, so initializeLibrary must run once,
 * before anything calls getInstance, including the ad placement path provider.
 */
package fi.selbenix.books;

import android.content.Context;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Assertions;
import fi.selbenix.common.DebugUtils;
import fi.selbenix.common.ExecutorPool;
import fi.selbenix.common.Guid;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;
import fi.selbenix.common.urldownload.URLDownloadQueue;

import java.io.File;
import java.util.concurrent.Executor;

public class LibraryProvider
{
  /**
   * Null until setInstance assigns it; it is never reset, and reads and writes are not
   * synchronized.
   */
  private static Library stInstance;

  /**
   * Builds the ad placement pipeline: a per-book store that persists placements through the
   * file-system executor, a downloader tagged with the ad manager's application identifier, and an
   * AdPlacementsStore that combines the two with a one-hour value in milliseconds.
   */
  private static AdPlacementProvider createAdPlacementsStore(final AdManager iAdManager,
      final Executor iFsExecutor, final Executor iCpuExecutor, final URLDownloadQueue iNetworking, final Executor iUiExecutor)
  {
    final PerBookAdPlacementsStore inMemoryPerBookAdPlacementsStore =
        new PerBookAdPlacementsStore(iUiExecutor, iFsExecutor,
            new PerBookAdPlacementsStore.PathProvider() {
              @Override
              public File adPlacementsPath(final Guid iIssueGuid)
              {
                // The path is looked up at call time through getInstance because the Library does
                // not exist yet when this store is built; a call before setInstance has run throws
                // IllegalStateException.
                return getInstance().adPlacementsPath(iIssueGuid);
              }
            });

    final AdPlacementsDownloader downloader =
        new AdPlacementsDownloader(iUiExecutor,
            iCpuExecutor,
            iNetworking,
            AdsPrivateApi.getApplicationIdentifier(iAdManager));

    // 60 minutes * 60 seconds * 1000 ms = 3,600,000.
    final long MILLISECONDS_PER_HOUR = 3600000L;

    return new AdPlacementsStore(downloader,
    inMemoryPerBookAdPlacementsStore,
            MILLISECONDS_PER_HOUR,
            iUiExecutor);
  }

  public static Library getInstance()
  {
    Library result = stInstance;
    if(result == null)
    {
      throw new IllegalStateException("Instance hasn't been set yet");
    }

    return result;
  }

  public static Library initializeLibrary(final Context iContext, final AdManager iAdManager)
  {
    final File issuesDirectory = new File(iContext.getFilesDir(), "richie-books");

    final File tempDirectory = new File(iContext.getCacheDir(), "richie-books-temp");

    // The temp directory is wiped on every initialization, so nothing in it outlives a restart; it
    // is recreated just below.
    Helpers.deleteDirectory(tempDirectory);

    {
      // exists() covers the case where the delete above left the directory in place; mkdirs also
      // creates any missing parent directories.
      final boolean directoryHasTempDirectory = tempDirectory.exists() || tempDirectory.mkdirs();
      Assertions.assertTrue(directoryHasTempDirectory);
      // A failure is only logged, and initialization carries on without the temp directory.
      if(!directoryHasTempDirectory)
      {
        Log.error("Couldn't create temp directory '" + tempDirectory.getAbsolutePath() + "'.");
      }
    }

    // The directory dump runs only when the log level is 5 or lower.
    if (Log.level <= 5) {
      DebugUtils.printContentsOfDirectory(issuesDirectory);
    }

    final DRM drm = new DRM(iContext);

    final ExecutorPool executorPool = ExecutorPool.INSTANCE;

    final Executor fsExecutor = executorPool.getFsExecutor();
    final Executor cpuExecutor = executorPool.getCpuExecutor();

    // This one queue serves both ad placement downloads and book downloads made through
    // BookFactory.
    final URLDownloadQueue networking =
            new URLDownloadQueue("fi.selbenix.books.downloads",
                    iContext,
                    AdsPrivateApi.getAppdataNetworking(iAdManager));

    final Executor uiExecutor = executorPool.getUiExecutor();

    final BookEventBroadcaster bookEventBroadcaster = new BookEventBroadcaster(iContext);

    final AdPlacementProvider inMemoryPerBookAdPlacementsStore =
        createAdPlacementsStore(iAdManager, fsExecutor, cpuExecutor, networking, uiExecutor);

    final BookFactory bookFactory = new BookFactory(networking,
            uiExecutor,
        fsExecutor,
        cpuExecutor,
        drm.extractedFileEncryptorProvider(),
        drm.extractedFileDecryptorProvider(),
        inMemoryPerBookAdPlacementsStore,
        iAdManager);

    final Library result = new Library(issuesDirectory, tempDirectory,
            bookFactory,
            uiExecutor,
            fsExecutor,
            iAdManager,
        bookEventBroadcaster);

    BillingAnalyticsLogger analyticsLogger = new BillingAnalyticsLogger(iAdManager);
    // The analytics logger then receives the library's reading UI events.
    result.addReadingUiEventListener(analyticsLogger);

    // Throws if a Library was already stored, so a second call to this method fails at this point,
    // after the new objects have been built.
    setInstance(result);

    return result;
  }

  private static void setInstance(final Library iLibrary)
  {
    if(stInstance != null)
    {
      throw new IllegalStateException("Library instance already exists");
    }

    stInstance = iLibrary;
  }
}
