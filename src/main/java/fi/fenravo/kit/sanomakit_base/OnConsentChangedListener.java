package fi.fenravo.kit.sanomakit_base;

/**
 * Told of changes to the IAB consent preferences.
 */
public interface OnConsentChangedListener {

    void onConsentUseChanged(boolean usingConsent);

    void onConsentStringChanged(String consentString);
}
