package fi.fenravo.kit.sanomakit_advertisement.model;

import android.util.Pair;

import com.appnexus.opensdk.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * These settings persist for the entire application (or until they're overridden by a subsequently set value).
 * Most only need to be set once, but some may be set as user settings change.
 */
public class SKAppNexusGlobalConfiguration {

    //---------------------------------------------
    //  Public variables
    //---------------------------------------------

    /**
     * Set the user's gender.
     * Targeting by gender may not be available for most members.
     *
     * Default value is unknown.
     */
    public AdView.GENDER gender = AdView.GENDER.UNKNOWN;

    /**
     * The user's age and external user id for ad requests; null until set.
     */
    public String age;
    public String externalUid;

    /**
     * These three targeting fields have no default and stay null until assigned. customKeyValues,
     * by contrast, starts as an empty list.
     */
    public HashMap<String, ArrayList<String>> garlerenTags;
    public Map<String, List<String>> leiki;
    public List<String> kruxSegments;

    /**
     * Can be used to disable location collection for all {@link AdView} instances. If it is set to true, then locations will never be collected by the SDK and never requested.
     */
    public boolean locationCollectionDisabled;

    /**
     * Controls the targeting (or blocking) of various kinds of devices.
     *
     * Default value is 2.
     */
    public int targetingMode = 2;

    /**
     * False unless set, like locationCollectionDisabled.
     */
    public boolean deviceDataCollectionDisabled;

    /**
     * Set targeting parameters for the member.
     * A common use of this feature is to set custom keys and custom key values of the member.
     * Custom keys and values allow extra targeting capabilities for the specific inventory code.
     */
    public List<Pair<String, String>> customKeyValues = new ArrayList<>();

    /**
     * Set allowed fraction digits count for lat-lon target parameters. Accepted values: -1, 2, 3, 4.
     *
     * Default value: 3
     */
    public List< Integer > allowedDecimalDigitNumbers = Arrays.asList(-1, 2, 3, 4);

    /**
     * Set fraction digits number of provided location
     *
     * Default value is 3
     */
    public int locationDecimalDigitsNumber = 3;

    /**
     * Sets the refresh interval for banners
     *
     * Default value is 30 seconds (in ms).
     */
    public int autoRefreshInterval = (int) TimeUnit.SECONDS.toMillis(30);


    /**
     * False by default, so an ad view is not reloaded on resume unless this is set.
     */
    public boolean shouldReloadOnResume = false;

}
