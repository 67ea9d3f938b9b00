package fi.selbenix.books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Guid;
import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.urldownload.URLDownload;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad placement provider that fetches placements from the ad servers.
 */
class AdPlacementsDownloader implements AdPlacementProvider {
    /** Single placement request */
    public static class Request {
        /** Book GUID */
        public final Guid guid;
        /** Completion */
        public final Completion completion;
        /**
         * Initialize request
         * @param guid Book GUID
         * @param completion Completion block
         */
        public Request(final Guid guid, final Completion completion) {
            super();
            this.guid = guid;
            this.completion = completion;
        }
    }

    /**
     * The fetch makes two POSTs. The first sends book GUIDs to the positions feed. The second
     * sends the ad IDs found there to the ad info endpoint. Each JSON response is parsed on the
     * background executor, and the result is handed back through the main-thread executor.
     */
    private final @NonNull Executor mMainThreadExecutor;
    private final @NonNull Executor mBackgroundExexutor;
    private final @NonNull IUrlDownloadQueue mDownloadQueue;
    private final @NonNull String mAppIdentifier;
    /**
     * Non-null only while a batch is waiting for its queued main-thread task. Null means no batch
     * is open.
     */
    private @Nullable List<Request> mPendingRequests;

    /**
     * Initialize with Executor and IUrlDownloadQueue (dependency injection).
     * @param mainThreadExecutor Executor for main thread tasks
     * @param backgroundExexutor Executor for background thread tasks (multiple)
     * @param downloadQueue Download queue
     * @param appIdentifier Application identifier
     */
    public AdPlacementsDownloader(
            final @NonNull Executor mainThreadExecutor,
            final @NonNull Executor backgroundExexutor,
            final @NonNull IUrlDownloadQueue downloadQueue,
            final @NonNull String appIdentifier) {
        super();
        mMainThreadExecutor = mainThreadExecutor;
        mBackgroundExexutor = backgroundExexutor;
        mDownloadQueue = downloadQueue;
        mAppIdentifier = appIdentifier;
    }

    /**
     * Helper method for constructing JSON data for ad info requests
     * @param ads Ads found in book placements
     * @return JSON data or null
     */
    private static @Nullable byte[] adInfoBodyDataForAds(
            final @NonNull Collection<String> ads,
            final @NonNull String appIdentifier) {
        // For example, ads "a1" and "a2" with app "x" give
        // {"ads":["a1","a2"],"app_identifier":"x"}. Returns null only if the JSON library throws.
        try {
            final JSONObject obj = new JSONObject();
            final JSONArray array = new JSONArray();
            for (final String ad: ads) {
                array.put(ad);
            }
            obj.put("ads", array);
            obj.put("app_identifier", appIdentifier);
            return obj.toString().getBytes();
        } catch (final JSONException e) {
            Log.error(e);
            return null;
        }
    }

    /**
     * Helper method for constructing binary data from Request instances.
     * <p>
     * The request object is converted into a JSON serialization. The top level dictionary has a
     * single key, `guids`, the value of which is an array. The values in this array are
     * GUID values of the books for which chapter data has been requested.
     * <p>
     * {"guids":["210EC2FC-5E57-4A9C-A0CC-83D7B5DF6EFF"]}
     * <p>
     * On error, returns null. On success, returns the JSON formatted UTF-8 encoded data.
     * @param requests Requests
     * @return Binary data or null
     */
    private static @Nullable byte[] adPositionDataFromRequests(final @NonNull List<Request> requests) {
        // One GUID per request, with duplicates kept, so two requests for the same book send its
        // GUID twice.
        final JSONArray bookArray = new JSONArray();
        for (final Request request: requests) {
            bookArray.put(request.guid.toString());
        }
        final JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("guids", bookArray);
        } catch (final JSONException e) {
            Log.error(e);
            return null;
        }
        return rootObject.toString().getBytes();
    }


    /**
     * Creates POST download for chapter data query.
     * @param bodyData Body data
     * @param url URL
     * @return Download
     */
    private URLDownload createDownload(final @NonNull byte[] bodyData, final @NonNull URL url) {
        // The response is kept in memory because both listeners read it back as a UTF-8 string.
        final URLDownload download = mDownloadQueue.getUrlDownloadFactory().downloadToMemory(url);
        download.setBytesToUpload(bodyData);
        download.setRequestMethod(URLDownload.RequestMethod.POST);
        download.setRequestHeader("Content-Type", "application/json");
        return download;
    }

    /**
     * Ad positions were parsed, continue with ad fetch
     * @param finalAds Final ads
     * @param requests Requests
     * @param finalException Final exception
     */
    void onAdPositionsParsed(
            final Map finalAds,
            final List requests,
            final Exception finalException) {
        // finalAds is null exactly when the positions JSON failed to parse, and finalException is
        // then that parse error.
        if (finalAds != null) {
            onDidFetchAdPositions(finalAds, requests);
        } else {
            onFailure(requests, finalException);
        }
    }

    /**
     * Placements parsed
     * @param finalPlacements Final placements
     * @param requests Requests
     */
    private static void onPlacementsParsed(final Map finalPlacements,
                                           final List requests) {
        // Null placements means the ad info JSON failed to parse. The parse error is not passed
        // here, so a generic exception is reported.
        if (finalPlacements != null) {
            onDidSucceedRequests(requests, finalPlacements);
        } else {
            onFailure(requests, new Exception("Could not parse placements."));
        }
    }


    /**
     * Did fetch ad positions, now continue fetch for actual ad data.
     * @param adsAndPositions Ad IDs and positions
     * @param requests Requests
     */
    private void onDidFetchAdPositions(final @NonNull Map<String, Map<Guid, List<AdPosition>>>
                                               adsAndPositions,
                                       final @NonNull List<Request> requests) {
        // If no book has any ad, every request completes with an empty list and the second request
        // is never sent.
        if (adsAndPositions.size() == 0) {
            onDidSucceedRequests(requests, new HashMap<>());
            return;
        }
        final byte[] body = adInfoBodyDataForAds(adsAndPositions.keySet(), mAppIdentifier);
        URL url;
        try {
            url = new URL("https://appdata.publisher.example/ads/v1/adinfo");
        } catch (final MalformedURLException e) {
            Log.error(e);
            url = null;
        }
        if (body == null || url == null) {
            onFailure(requests, new Exception("Could not generate body or URL."));
            return;
        }
        final URLDownload download = createDownload(body, url);
        download.setListener(new URLDownload.Listener() {
            @Override
            public void onCompletion(final URLDownload download,
                                     final boolean success,
                                     final Exception e) {
                final String responseString = download.getResponseAsUTF8String();
                int statusCode = download.getHttpStatusCode();
                // Only status 200 or 206 with a non-empty body counts. Otherwise every request
                // fails with the download's exception, which may be null.
                if (responseString.length() <= 0 || (statusCode != 200 && statusCode != 206)) {
                    onFailure(requests, e);
                    return;
                }
                onDidSucceedWithAdInfoData(responseString, adsAndPositions, requests);
            }
        });
        mDownloadQueue.queueDownload(download);
    }

    /**
     * Succeeded requests
     * @param requests Requests that have succeeded
     * @param adPlacements Ad placements
     */
    private static void onDidSucceedRequests(final List<Request> requests,
                                             final Map<Guid, List<AdPlacement>> adPlacements) {
        // Each request gets its book's list, or a new empty list when the book has none, and a
        // null error. Requests for the same book receive the same list instance.
        for (final Request request : requests) {
            final List<AdPlacement> placementsForBook = adPlacements.get(request.guid);
            request.completion.onCompletion(
                    placementsForBook != null ? placementsForBook : new ArrayList<>(), null);
        }
    }


    /**
     * Got ad info download data after requesting details.
     * @param responseString Response string
     * @param adsAndPositions Ads and positions
     * @param requests Requests
     */
    private void onDidSucceedWithAdInfoData(final @NonNull String responseString,
                                            final @NonNull Map<String, Map<Guid, List<AdPosition>>>
                                                    adsAndPositions,
                                            final @NonNull List<Request> requests) {
        // Parsing moves onto the background executor. The runnable calls parseAdInfoData with
        // these three arguments.
        mBackgroundExexutor.execute(new AdInfoParseTask(this,
                responseString, adsAndPositions, requests));
    }

    /**
     * Parses ad info data and hands the placements to the main thread.
     * @param responseString Response string
     * @param adsAndPositions Ads and positions
     * @param requests Requests
     */
    void parseAdInfoData(final @NonNull String responseString,
                         final @NonNull Map<String, Map<Guid, List<AdPosition>>>
                                 adsAndPositions,
                         final @NonNull List<Request> requests) {
        Map<Guid, List<AdPlacement>> adPlacements = null;
        try {
            // The response must be an object holding an "ads" object keyed by ad ID. Anything else
            // leaves placements null, and all requests fail.
            final JSONObject responseObject = new JSONObject(responseString);
            final JSONObject adInfoObject= responseObject.getJSONObject("ads");
            adPlacements = AdPlacementsParser.placementsForAds(adsAndPositions,
                    adInfoObject);
        } catch (final JSONException e) {
            // Placements stay null and the requests fail
        }

        final Map<Guid, List<AdPlacement>> finalPlacements = adPlacements;
        // The result goes through the main-thread executor even when null, so both outcomes are
        // reported from there.
        mMainThreadExecutor.execute(() ->
                onPlacementsParsed(finalPlacements, requests));
    }

    /**
     * Handle requests failure
     * @param requests Requests
     * @param exception Error or null
     */
    private static void onFailure(final @NonNull List<Request> requests,
                                  final @Nullable Exception exception) {
        // Every request in the batch fails together with the same exception, which may be null.
        for (final Request request: requests) {
            request.completion.onCompletion(null, exception);
        }
    }

    /**
     * Success handler
     * @param responseString JSON string the server sent back.
     * @param requests Requests
     */
    private void onSuccess(final @NonNull String responseString,
                          final @NonNull List<Request> requests) {
        mBackgroundExexutor.execute(() -> {
            Map<String, Map<Guid, List<AdPosition>>> adsAndPositions = null;
            JSONException e = null;
            try {
                // Expects {"data":{...}} keyed by book GUID. On a parse failure the JSONException
                // travels with a null map, so onAdPositionsParsed reports it.
                final JSONObject responseObject = new JSONObject(responseString);
                final JSONObject dataObject = responseObject.getJSONObject("data");
                adsAndPositions = AdPlacementsParser.parseAdsAndPositions(dataObject);
            } catch (final JSONException ex) {
                Log.error(ex);
                e = ex;
            }

            final Map<String, Map<Guid, List<AdPosition>>> finalAdsAndPositions
                    = adsAndPositions;
            final JSONException finalException = e;
            mMainThreadExecutor.execute(() -> onAdPositionsParsed(
                    finalAdsAndPositions, requests, finalException));
        });
    }

    /**
     * Start fetching all requests.
     * <p>
     * Requests may exist for multiple books, and we want to send data for them in a single
     * request. This method gathers the guids for all outstanding books and asynchronously
     * dispatches a download for them.
     * <p>
     * Either onFailure or onSuccess will be called.
     * @param requests Requests
     */
    private void startFetchingRequests(final @NonNull List<Request> requests) {
        // All books of the batch go into one request, and any failure below fails the whole batch.
        byte[] bodyData = adPositionDataFromRequests(requests);
        URL url;
        try {
            url = new URL("https://appdata.publisher.example/books/feeds/ads_for_books.json");
        } catch (final MalformedURLException me) {
            Log.error(me);
            url = null;
        }
        if (bodyData == null || url == null) {
            onFailure(requests, new IllegalStateException("Invalid body or URL."));
            return;
        }
        final URLDownload download = createDownload(bodyData, url);
        download.setListener(new URLDownload.Listener() {
            @Override
            public void onCompletion(final URLDownload download,
                                     final boolean success,
                                     final Exception e) {
                final String responseString = download.getResponseAsUTF8String();
                int statusCode = download.getHttpStatusCode();
                if (responseString.length() > 0 && (statusCode == 200 || statusCode == 206)) {
                    onSuccess(responseString, requests);
                } else if (responseString.length() > 0 && e == null) {
                    try {
                        final JSONObject errorResponse = new JSONObject(responseString);
                        final String errorJson = errorResponse.toString();
                        final Exception exception = new Exception(errorJson);
                        onFailure(requests, exception);
                    } catch (JSONException je) {
                        onFailure(requests, je);
                    }
                } else {
                    onFailure(requests, e);
                }
            }
        });
        mDownloadQueue.queueDownload(download);
    }

    @Override
    public void adPlacements(final @NonNull Guid guid, final @NonNull Completion completion) {
        // Requests added before the queued task runs share one fetch. The first task to run takes
        // the whole list and clears the field. Tasks queued by the other calls of that batch find
        // null and do nothing.
        if (mPendingRequests == null) {
            mPendingRequests = new ArrayList<>();
        }
        final Request request = new Request(guid, completion);
        mPendingRequests.add(request);
        mMainThreadExecutor.execute(() -> {
            final List<Request> finalPendingRequests = mPendingRequests;
            if (finalPendingRequests != null) {
                mPendingRequests = null;
                startFetchingRequests(finalPendingRequests);
            }
        });
    }
}
