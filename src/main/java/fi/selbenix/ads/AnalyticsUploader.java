/*
 * Collects analytics events in an AnalyticsEventStore and uploads them as gzipped JSON POSTs on a
 * one-minute timer. start builds the store on the background executor, then a task on the main
 * executor publishes it. That task replays token requests and events buffered before the store
 * existed, starts the timer and tells the plugins. After each upload the HTTP status decides what
 * happens to the batch. It is deleted, or the whole store is cleared and a new user token fetched,
 * or it is kept for a later try. pause and resume stop and restart the timer. pause also flushes.
 */
package fi.selbenix.ads;

import android.content.Context;
import android.os.Handler;

import fi.selbenix.ads.interfaces.EventStorePlugin;
import fi.selbenix.ads.interfaces.IAnalyticsUserTokenDownloader;
import fi.selbenix.common.Helpers;
import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.interfaces.UrlDownloadFactory;
import fi.selbenix.common.urldownload.URLDownload;
import fi.selbenix.common.utils.RichieErrorReporting;

import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;

class AnalyticsUploader implements IAnalyticsLogger {
  /**
   * 60 * 1000 ms = 60 s between uploads.
   */
  private static final long UPLOAD_TIMER_INTERVAL = 60 * 1000 * 1; // Flush events every minute

  private final String mAnalyticsProxyURL;
  private Handler mUploadHandler;
  private final IUrlDownloadQueue mUrlDownloadQueue;
  private final String mApplicationIdentifier;
  private AnalyticsEventStore mEventStore;
  private final IAnalyticsUserTokenDownloader mUserTokenDownloader;
  /**
   * Both lists buffer requests that arrive before start has published the store. They are set back
   * to null once replayed.
   */
  private List<IAnalyticsUserTokenDownloader.TokenListener> mPendingTokenListeners;
  private List<Event> mPendingEvents;
  private final Executor mMainExecutor;
  private final Executor mBackgroundExecutor;
  private final EventStorePlugin[] mEventStorePlugins;

  public AnalyticsUploader(final String applicationIdentifier, final IAnalyticsUserTokenDownloader userTokenDownloader,
                           final Executor mainExecutor, final Executor backgroundExecutor,
                           final String analyticsProxyURL, final IUrlDownloadQueue urlDownloadQueue,
                           final EventStorePlugin[] eventStorePlugins) {
    mApplicationIdentifier = applicationIdentifier;
    mUserTokenDownloader = userTokenDownloader;
    mBackgroundExecutor = backgroundExecutor;
    mMainExecutor = mainExecutor;
    mAnalyticsProxyURL = analyticsProxyURL;
    mUrlDownloadQueue = urlDownloadQueue;
    mEventStorePlugins = eventStorePlugins;
  }

  public void start(final Context context) {
    mBackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final AnalyticsEventStore eventStore = new AnalyticsEventStore(context, mMainExecutor, mBackgroundExecutor, mApplicationIdentifier, mUserTokenDownloader);

        mMainExecutor.execute(new Runnable() {
          @Override
          public void run() {
            mEventStore = eventStore;

            // The store is assigned first so the replayed calls go straight to it instead of being
            // buffered again.
            updatePendingTokenListeners();
            addPendingEvents();
            startHandler();

            for (final EventStorePlugin eventStorePlugin : mEventStorePlugins) {
              eventStorePlugin.onAnalyticsLoggerInitCompleted(mEventStore);
            }
          }
        });
      }
    });
  }

  private void updatePendingTokenListeners() {
    if (mPendingTokenListeners != null && mPendingTokenListeners.size() > 0) {
      for (IAnalyticsUserTokenDownloader.TokenListener listener : mPendingTokenListeners) {
        getUserToken(listener);
      }
    }

    mPendingTokenListeners = null;
  }

  private void addPendingEvents() {
    if (mPendingEvents != null && mPendingEvents.size() > 0) {
      for (Event event : mPendingEvents) {
        addAnalyticsEvent(event);
      }
    }

    mPendingEvents = null;
  }

  /**
   * The null check keeps a second timer from starting. The no-argument Handler binds to the
   * calling thread's Looper, so this must run on a thread that has one.
   */
  private void startHandler() {
    if (mUploadHandler != null) {
      return;
    }

    mUploadHandler = new Handler();
    mUploadHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        flushEventQueue();
        // The task reposts itself, so uploads repeat every interval until pause removes all
        // callbacks.
        mUploadHandler.postDelayed(this, UPLOAD_TIMER_INTERVAL);
      }
    }, UPLOAD_TIMER_INTERVAL);
  }

  public void resume() {
    // The timer's ticks call flushEventQueue, which throws if the store has not been created yet.
    startHandler();
  }

  /**
   * Stops the timer, then lets plugins merge their events into the store before a final flush.
   * Plugins and the flush are skipped while no store exists.
   */
  public void pause() {
    if (mUploadHandler != null) {
      mUploadHandler.removeCallbacksAndMessages(null);
      mUploadHandler = null;
    }

    if (mEventStore != null) {
      for (final EventStorePlugin eventStorePlugin : mEventStorePlugins) {
        eventStorePlugin.onConsolidateEvents(mEventStore);
      }

      flushEventQueue();
    }
  }

  /**
   * Unlike pause, this flush has no store check, so calling invalidate before the store exists
   * throws.
   */
  public void invalidate() {
    flushEventQueue();
    pause();
  }

  private void flushEventQueue() {
    if (mEventStore == null) {
      throw new IllegalStateException("Event store does not exist");
    }

    mEventStore.getEvents(new AnalyticsEventStore.EventsResultListener() {
      @Override
      public void onResult(final AnalyticsEventStore.EventsResult result) {
        // A highest event number of -1 or null events means the store had nothing to send.
        if (result.highestEventNumber == -1 || result.events == null) {
          Log.verbose("No events to send.");
          return;
        }

        // The highest event number travels with the upload to onEventsSent, which passes it to
        // deleteEvents to mark the batch.
        sendEvents(result.events, result.highestEventNumber);
      }
    });
  }

  @Override
  public void addAnalyticsEvent(final Event event) {
    if (mEventStore == null) {
      if (mPendingEvents == null) {
        mPendingEvents = new ArrayList<>();
      }
      mPendingEvents.add(event);
    } else {
      mEventStore.addEventInBackground(event);
    }
  }

  /**
   * JSON text is encoded as UTF-8, gzipped and POSTed with Content-Encoding gzip and a 30 s read
   * timeout. If the URL is invalid or gzip fails, an error is reported and the store is left
   * untouched, so the next tick tries again.
   */
  private void sendEvents(final JSONObject json, final long latestEventNumber) {
    URL url = URLDownload.getUrlFromString(mAnalyticsProxyURL);
    if (url == null) {
      Log.error("Invalid URL.");

      RichieErrorReporting.INSTANCE.sendErrorReport("No analytics proxy URL");

      return;
    }

    String eventsData = json.toString();
    byte[] gzippedEventsData = Helpers.getGzippedBytes(eventsData.getBytes(Charset.forName("UTF-8")));
    if (gzippedEventsData == null) {
      Log.error("Error gzipping events.");

      RichieErrorReporting.INSTANCE.sendErrorReport("Could not gzip events");

      return;
    }

    UrlDownloadFactory urlDownloadFactory = mUrlDownloadQueue.getUrlDownloadFactory();
    URLDownload download = urlDownloadFactory.downloadToMemory(url);
    download.setRequestMethod(URLDownload.RequestMethod.POST);
    download.setContentType("application/json");
    download.setBytesToUpload(gzippedEventsData);
    download.setRequestHeader("Content-Encoding", "gzip");
    download.setReadTimeout(30000);
    download.setListener(new URLDownload.Listener() {
      @Override
      public void onCompletion(final URLDownload download, final boolean success, final Exception e) {
        onEventsSent(download.getHttpStatusCode(), latestEventNumber, e);
      }
    });
    mUrlDownloadQueue.queueDownload(download);
  }

  /**
   * The status is bucketed by integer division. 204 gives 2, so the batch is deleted. 401 clears
   * the whole store and fetches a new token. Other 4xx such as 404 give 4, so the batch is deleted
   * and never retried. 503 or a non-positive code keep the batch for the next tick.
   */
  private void onEventsSent(final int statusCode, final long latestEventNumber, final Exception exception) {
    if (mEventStore == null) {
      throw new IllegalStateException("Event store does not exist.");
    }

    int statusCodeCategory = statusCode / 100;
    if (statusCodeCategory == 2) {
      Log.debug("Events sent successfully.");
      mEventStore.deleteEvents(latestEventNumber);
    } else if (statusCode == 401) {
      Log.warn("Unauthorized. Deleting all events and token.");

      if (exception != null) {
        RichieErrorReporting.INSTANCE.sendErrorReport(exception);
      } else {
        RichieErrorReporting.INSTANCE.sendErrorReport("Unauthorized token, status " + statusCode);
      }

      // The new token is requested only after the clear finishes, so events logged with the
      // rejected token are already gone.
      mEventStore.clearEventStore(new AnalyticsEventStore.CompletionListener() {
        @Override
        public void onComplete() {
          mUserTokenDownloader.fetchUserToken();
        }
      });
    } else if (statusCodeCategory == 4) {
      Log.warn("Error sending data, status code: " + statusCode);

      if (exception != null) {
        RichieErrorReporting.INSTANCE.sendErrorReport(exception);
      } else {
        RichieErrorReporting.INSTANCE.sendErrorReport("Error sending events, status " + statusCode);
      }

      mEventStore.deleteEvents(latestEventNumber);
    } else {
      Log.warn("Server error sending data, status code: " + statusCode);

      // An exception is reported only when some status code came back. Failures with no positive
      // status are logged but not reported.
      if (exception != null && statusCode > 0) {
        RichieErrorReporting.INSTANCE.sendErrorReport(exception);
      }
    }
  }

  /**
   * Before start completes, listeners are queued and answered once the store exists.
   */
  public void getUserToken(final IAnalyticsUserTokenDownloader.TokenListener listener) {
    if (mEventStore != null) {
      mEventStore.getUserToken(listener);
    } else {
      if (mPendingTokenListeners == null) {
        mPendingTokenListeners = new ArrayList<>();
      }

      mPendingTokenListeners.add(listener);
    }
  }

  /**
   * Returns null until the main-executor task in start has run.
   */
  public AnalyticsEventStore getEventStore() {
    return mEventStore;
  }
}
