/*
 * Wraps the Garleren SDK behind a lazily created singleton. init validates its arguments and
 * permissions, makes this object the SDK's event receiver and starts the SDK's entry and
 * system-information work on background threads. It then restores stored tags and starts
 * location-based data collection. The SDK reports audiences through garlerenTagsUpdated, which
 * replaces the topic map, flattens it into the latest tag list and merges that list into the
 * cumulative one. It then saves all three as JSON in private SharedPreferences and passes the flat
 * list to every callback. Until init sets the SDK manager, the config setters do nothing and
 * getCachedTags returns null.
 */
package fi.fenravo.kit.sanomakit_garleren;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fi.fenravo.kit.sanomakit_base.InitializationException;
import fi.fenravo.kit.sanomakit_base.SKLogger;
import fi.fenravo.kit.sanomakit_base.FenravoKit;

import io.garleren.sdk.audience.GLAudienceManager;
import io.garleren.sdk.engine.GLEvent;
import io.garleren.sdk.engine.GLManager;
import io.garleren.sdk.engine.GLEntryRunnable;
import io.garleren.sdk.utils.GLSharedPreferences;
import io.garleren.sdk.utils.GLSystemInformation;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A single instance bridges the Garleren SDK and app callbacks, and persists tags in its own
 * preferences file.
 */
@Keep
public class GarlerenManager implements GLEvent {

    //region Member variables

    private static final String TAG = "SKit_GarlerenManager";

    /**
     * Preference keys. The two tag lists are stored as JSON arrays and the topic map as Gson JSON,
     * all in the file named below.
     */
    private static final String KEY_ALL_TAGS = "garleren_preferences_alltags";
    private static final String KEY_LAST_TAGS = "garleren_preferences_lasttags";
    private static final String KEY_MAP_OF_TAGS = "garleren_preferences_mapoftags";
    private static final String SHARED_PREFERENCES_FILE = "garleren_preferences";

    /**
     * Used when init gets no expiry or a non-positive one. It is passed to the audience manager as
     * the tag cache lifetime in seconds.
     */
    private static final int DEFAULT_TAG_CACHE_EXPIRE_SECONDS = 90;
    /**
     * Hashed after the advertising ID bytes in trackId.
     */
    private static final String GARLEREN_SALT = "YOUR_GARLEREN_SALT";
    /**
     * Returned by trackId when there is no advertising ID or hashing fails, and then set as the
     * SDK's advert ID.
     */
    private static final String GARLEREN_TRACK_ID_ANONYMOUS = "00000000-0000-0000-0000-000000000000";

    private static GarlerenManager instance;

    /**
     * Set by init. While it is null, the config setters and startCollectData return early.
     */
    private GLManager mGlManager;

    private SharedPreferences garlerenPreferences;

    private String apiToken;
    private List<GarlerenCallback> garlerenCallbacks = new ArrayList<>();
    /**
     * Cumulative unique tags from storage and from every update, with the most recently reported
     * tags moved to the end.
     */
    private ArrayList<String> allTags = new ArrayList<>();

    /**
     * Flat list of the tags from the latest update, in map iteration order.
     */
    private ArrayList<String> lastTags = new ArrayList<>();

    /**
     * The latest topic-to-tags map from the SDK. It is replaced whole, not merged.
     */
    private HashMap<String, ArrayList<String>> mapOfTags = new HashMap<>();
    /**
     * When true, checkNeededPermission doesn't demand fine location and startCollectData skips its
     * runtime-permission early return.
     */
    private boolean isForceIpOnly = false;

    //endregion

    //region Private methods

    private GarlerenManager() {
    }

    /**
     * Check if needed permissions are available or not.
     */
    private void checkNeededPermission(final Context mContext) throws GarlerenException {
        // INTERNET and both network-state permissions are always required, and fine location is
        // added unless IP-only mode is on. The first missing permission throws an exception that
        // names it.
        String[] permissionList = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE
        };

        ArrayList<String> neededPermissions = new ArrayList<String>(Arrays.asList(permissionList));

        if (!isForceIpOnly) {
            neededPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        for (final String permissions : neededPermissions) {
            if (mContext.checkCallingOrSelfPermission(permissions) != PackageManager.PERMISSION_GRANTED) {
                throw new GarlerenException(permissions + " permission needed for Garleren.");
            }
        }
    }

    /**
     * Load all stored tags from share preferences.
     */
    private void loadStoredTags() {
        // Both lists default to an empty string. An empty all-tags entry means nothing has been
        // saved yet, so neither the last-tags entry nor the map is read.
        String allTagsString = garlerenPreferences.getString(KEY_ALL_TAGS, "");
        String lastTagsString = garlerenPreferences.getString(KEY_LAST_TAGS, "");

        if (TextUtils.isEmpty(allTagsString)) {
            SKLogger.log(1, "There are no stored tags in GarleRen.", null);
            return;
        }

        try {
            JSONArray allTagsJsonArray = new JSONArray(allTagsString);
            for (int i = 0; i < allTagsJsonArray.length(); i++) {
                // Stored entries are merged into the in-memory lists and ones already present are
                // skipped, so loading after tags have arrived doesn't duplicate them.
                if (!allTags.contains(allTagsJsonArray.getString(i))) {
                    allTags.add(allTagsJsonArray.getString(i));
                }
            }

            JSONArray lastTagsJsonArray = new JSONArray(lastTagsString);
            for (int i = 0; i < lastTagsJsonArray.length(); i++) {
                if (!lastTags.contains(lastTagsJsonArray.getString(i))) {
                    lastTags.add(lastTagsJsonArray.getString(i));
                }
            }

            // When a map is stored, the Gson-decoded value replaces the current map rather than
            // merging with it.
            String mapOfTagsString = garlerenPreferences.getString(KEY_MAP_OF_TAGS, null);
            if (null != mapOfTagsString) {
                Type mapOfTagsType = new TypeToken<HashMap<String, ArrayList<String>>>() {
                }.getType();
                mapOfTags = new Gson().fromJson(mapOfTagsString, mapOfTagsType);
            }
        } catch (JSONException e) {
            SKLogger.log(Log.WARN, "Failed to load stored tags", e);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, and %x treats a negative byte as unsigned. For
     * example, byte -1 gives "ff" and 10 gives "0a", so a 32-byte SHA-256 digest becomes 64
     * characters.
     */
    private String toHex(final byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%1$02x", b));
        }
        return sb.toString();
    }

    /**
     * Generate track ID as a salted SHA-256 hash of the advertising ID.
     *
     * @return Garleren Track ID
     */
    private String trackId() {
        try {
            // FenravoKit.getInstance() can throw InitializationException, which is caught below
            // and gives the anonymous ID.
            String gId = FenravoKit.getInstance().advertisingId;
            if (gId == null) return GARLEREN_TRACK_ID_ANONYMOUS;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The hash covers the advertising ID bytes and then the salt bytes, both in the
            // platform default charset.
            digest.update(gId.getBytes());
            digest.update(GARLEREN_SALT.getBytes());
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            SKLogger.log(Log.WARN, e.getLocalizedMessage(), e);
        } catch (InitializationException e) {
            SKLogger.log(Log.WARN, e.getLocalizedMessage(), e);
        }
        return GARLEREN_TRACK_ID_ANONYMOUS;
    }

    //endregion

    //region Public methods

    public void addGarlerenCallback(GarlerenCallback callback) {
        this.garlerenCallbacks.add(callback);
    }

    /**
     * The getters return the live lists and map themselves. Callers therefore see later updates,
     * and any change they make is saved on the next update.
     */
    public ArrayList<String> getAllTags() {
        return allTags;
    }

    public String getApiToken() {
        return apiToken;
    }

    /**
     * Reads the SDK's own stored audience response, not mapOfTags.
     */
    public HashMap<String, ArrayList<String>> getCachedTags() {
        if (mGlManager == null)
            return null;
        return GLSharedPreferences.getAudienceResponseMap(mGlManager.context);
    }

    public ArrayList<String> getLastTags() {
        return lastTags;
    }

    public HashMap<String, ArrayList<String>> getMapOfTags() {
        return mapOfTags;
    }

    /**
     * The SDK calls this through GLEvent once init has made this object its callback context. It
     * relies on garlerenPreferences having been set by init.
     */
    @Override
    public void garlerenTagsUpdated(HashMap<String, ArrayList<String>> tagList) {
        if (null == tagList) return;

        mapOfTags = tagList;

        // Topic names are dropped, and the tags from every topic are joined into one list.
        ArrayList<String> tagString = new ArrayList<>();
        for (Map.Entry<String, ArrayList<String>> topicEntry : tagList.entrySet()) {
            tagString.addAll(topicEntry.getValue());
        }

        lastTags = tagString;

        // Removing and then re-adding moves the reported tags to the end. For example, allTags [a,
        // b, c] with lastTags [b, d] becomes [a, c] and then [a, c, b, d].
        allTags.removeAll(lastTags);
        allTags.addAll(lastTags);

        // All three values go through one editor. apply() saves asynchronously, so the callbacks
        // below may run before the write reaches disk.
        SharedPreferences.Editor editor = garlerenPreferences.edit();
        JSONArray allTagsJsonArray = new JSONArray(allTags);
        editor.putString(KEY_ALL_TAGS, allTagsJsonArray.toString());

        JSONArray lastTagsJsonArray = new JSONArray(lastTags);
        editor.putString(KEY_LAST_TAGS, lastTagsJsonArray.toString());
        editor.putString(KEY_MAP_OF_TAGS, new Gson().toJson(mapOfTags));
        editor.apply();

        // Every registered callback, including the one added by init, receives the flat list of
        // latest tags.
        for (GarlerenCallback callback : garlerenCallbacks) {
            callback.userTagsArrived(tagString);
        }
    }

    /**
     * Leaves IP-only mode off, so fine location permission is required.
     */
    public void init(final Context applicationContext, final String apiToken, final GarlerenCallback garlerenCallback) throws GarlerenException {
        init(applicationContext, apiToken, false, garlerenCallback);
    }

    /**
     * Uses the 90-second default tag cache expiry.
     */
    public void init(final Context context, final String apiToken, final boolean isForceIpOnly, final GarlerenCallback garlerenCallback) throws GarlerenException {
        init(context, apiToken, isForceIpOnly, DEFAULT_TAG_CACHE_EXPIRE_SECONDS, garlerenCallback);
    }

    /**
     * Initialize garleren sdk. In case of getting any error, in related case, throw exception occurred.
     */
    public void init(final Context applicationContext, final String apiToken, final boolean isForceIpOnly,
                     final int sessionExpireSeconds, final GarlerenCallback garlerenCallback) throws GarlerenException {

        // A non-empty apiToken marks the instance as initialized. It is assigned, and the callback
        // added, only after the checks pass, so a failed call can be made again.
        if (!TextUtils.isEmpty(this.apiToken)) {
            throw new GarlerenException("Garleren is already initialized");
        }

        // The preferences are opened before the argument checks, so they are set even when the
        // call then throws.
        this.garlerenPreferences = applicationContext.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);

        // When both the token and the callback are missing, the message reports the missing token.
        if (TextUtils.isEmpty(apiToken) || garlerenCallback == null) {
            throw new GarlerenException("Initialization error! Some parameters are invalid. " +
                    (TextUtils.isEmpty(apiToken) ? "API key is missing." : "GarlerenCallback is missing."));
        }

        // Must be set before checkNeededPermission, which reads it to decide whether fine location
        // is required.
        this.isForceIpOnly = isForceIpOnly;

        checkNeededPermission(applicationContext);
        this.apiToken = apiToken;
        this.addGarlerenCallback(garlerenCallback);

        GLManager glManager;
        // GLManager.instance is a shared static, so it is checked and created under the class lock
        // and only one instance is made.
        synchronized (GLManager.class) {
            if (GLManager.instance == null) {
                GLManager.instance = new GLManager();
            }
            glManager = GLManager.instance;
        }
        mGlManager = glManager;
        // Routes the SDK's results to garlerenTagsUpdated and tagsUpdateError.
        mGlManager.mCallbackContext = this;

        // Non-positive values fall back to the default cache expiry
        int tagCacheExpireSeconds = sessionExpireSeconds > 0 ? sessionExpireSeconds : DEFAULT_TAG_CACHE_EXPIRE_SECONDS;
        // Computed once, so the system-information collector and advertId get the same ID.
        String trackId = trackId();
        // The SDK's static manager keeps the application context, so a passed-in Activity isn't
        // held by it.
        mGlManager.context = applicationContext.getApplicationContext();
        GLSystemInformation.forceIpOnly = isForceIpOnly;
        // The SDK's entry work runs on a new thread, and init returns without waiting for it.
        new Thread(new GLEntryRunnable(mGlManager, applicationContext, apiToken)).start();
        try {
            // Any failure while creating the audience manager is swallowed.
            GLManager.mGLAudienceManager = new GLAudienceManager(apiToken, tagCacheExpireSeconds);
        } catch (Exception e) {
            // Audience manager creation errors are ignored
        }
        if (trackId != null) {
            GLSystemInformation.advertId = trackId;
        }
        new Thread(GLSystemInformation.collect(trackId, applicationContext)).start();

        // Stored tags load after the SDK is wired up and before the seed check below. Seeding from
        // the SDK therefore happens only when nothing was stored.
        loadStoredTags();

        // With nothing stored, tags are seeded from the SDK's cached response. A null map is
        // ignored by garlerenTagsUpdated.
        if (allTags == null || allTags.isEmpty())
            garlerenTagsUpdated(GLSharedPreferences.getAudienceResponseMap(mGlManager.context));

        // Collection starts last, after the permissions, the preferences and the SDK manager are
        // all set.
        startCollectData(applicationContext);
    }

    public void removeGarlerenCallback(final GarlerenCallback garlerenCallback) {
        garlerenCallbacks.remove(garlerenCallback);
    }

    /**
     * Start collecting data of user and send them to server
     */
    public void startCollectData(final Context context) {
        // In normal mode on Android 6.0 and later, both fine and coarse location must be granted
        // at runtime, or nothing starts. IP-only mode and older versions skip this check.
        if (!isForceIpOnly && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))) {
            return;
        }

        if (mGlManager == null) return;
        final GLManager glManager = mGlManager;
        glManager.mFusedLocationClient = LocationServices.getFusedLocationProviderClient(glManager.context);
        // The GoogleApiClient is static on GLManager, so it is created and connected under the
        // manager's lock.
        synchronized (glManager) {
            if (GLSystemInformation.hasLocationPermission(glManager.context)) {
                if (GLManager.mGoogleApiClient == null) {
                    GLManager.mGoogleApiClient = new GoogleApiClient.Builder(glManager.context)
                            .addConnectionCallbacks(glManager)
                            .addOnConnectionFailedListener(glManager)
                            .addApi(LocationServices.API)
                            .build();
                }
                // If the client is connected with the location API, an update is requested now. If
                // it is connected without that API, it reconnects. If it isn't connected, it
                // connects, and GLManager gets the result as its connection callback.
                if (GLManager.mGoogleApiClient.isConnected()) {
                    if (GLManager.mGoogleApiClient.hasConnectedApi(LocationServices.API)) {
                        glManager.requestLocationUpdate();
                    } else {
                        GLManager.mGoogleApiClient.reconnect();
                    }
                } else {
                    GLManager.mGoogleApiClient.connect();
                }
            }
        }
        // Without location permission, audiences are requested without a location
        if (!GLSystemInformation.hasLocationPermission(glManager.context)) {
            glManager.executeAudiencesAndGeotags(null);
        }
    }

    @Override
    public void tagsUpdateError(int code, String message) {
        SKLogger.log(Log.WARN, "Failed to update audience. Code: " + code + " - Message: " + message, null);
    }

    //endregion

    //region Configs

    public void updateForceIpOnly(final boolean forceIpOnly) {
        // Updates the flag in both the SDK and this object. The new value is read by later
        // permission checks and startCollectData.
        if (mGlManager == null) return;
        GLSystemInformation.forceIpOnly = forceIpOnly;
        isForceIpOnly = forceIpOnly;
    }

    public void updateGeoFixDecimals(final int geoFixDecimal) {
        if (mGlManager == null) return;
        mGlManager.mGeoFixDecimals = geoFixDecimal;
    }

    public void updateMockLocation(final Location mockLocation) {
        if (mGlManager == null) return;
        // The mock location is a static on GLManager, not a per-manager value.
        GLManager.mMockLocation = mockLocation;
    }
    //endregion

    //region Singleton getter
    public static GarlerenManager getInstance() {
        // Created on the first call, and every later call returns the same object, which keeps the
        // tags and callbacks.
        if (instance == null) {
            instance = new GarlerenManager();
        }
        return instance;
    }
    //endregion

}
