/*
 * Holds the consent file fields that Gson fills by their JSON names, read back through getters.
 */
package fi.fenravo.kit.sanomakit_base.consent;

import com.google.gson.annotations.SerializedName;

/**
 * The downloaded consent file, parsed with Gson.
 */
public class ConsentInfo {

    @SerializedName("consentString")
    private String consentString;

    @SerializedName("cmpPresent")
    private boolean cmpPresent;

    /**
     * Kept as a string rather than a boolean, so any text in the file is kept. Missing fields stay
     * null, or false for cmpPresent.
     */
    @SerializedName("subjectToGDPR")
    private String subjectToGDPR;

    public String getConsentString() {
        return consentString;
    }

    public boolean isCmpPresent() {
        return cmpPresent;
    }

    public String getSubjectToGDPR() {
        return subjectToGDPR;
    }
}
