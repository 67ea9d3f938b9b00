/*
 * Holds an alert definition deserialized with Gson. Its text nag_type is mapped to one of two int
 * constants that the NagType annotation checks, and each button carries a title and an action URL.
 */
package fi.selbenix.editions.internal.model;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import fi.selbenix.common.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlertConfiguration {
    public static final int NAG_TYPE_ONCE = 1;
    public static final int NAG_TYPE_ALWAYS = 0;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AlertConfiguration.NAG_TYPE_ALWAYS, AlertConfiguration.NAG_TYPE_ONCE })
    public @interface NagType {}

    public String identifier;
    public String title;

    @SerializedName("nag_type")
    public String nagType;

    public Button[] buttons;

    /**
     * Values that are null or unknown are logged and fall back to NAG_TYPE_ONCE, so callers always
     * get one of the two constants.
     */
    public @NagType int getNagType() {
        if ("always".equals(nagType)) return NAG_TYPE_ALWAYS;
        if ("once".equals(nagType)) return NAG_TYPE_ONCE;

        Log.warn("Invalid nag type '" + nagType + "'.");
        return NAG_TYPE_ONCE;
    }

    public static class Button {
        public String title;

        @SerializedName("actionURL")
        public String actionUrl;
    }
}
