/*
 * Holds two flags, for certificate pinning and error reporting, in a single enum constant, so
 * every caller reads and writes one shared state through plain getters and setters.
 */
package fi.selbenix.common.urldownload;

/**
 * Enum based data holder for settings that affect all download queues.
 */
enum UrlDownloadQueueSettings {

    INSTANCE;

    /**
     * Both flags start false, so pinning and reporting stay enabled until a setter disables them.
     */
    private boolean mCertificatePinningDisabled;
    private boolean mErrorReportingDisabled;

    public boolean isCertificatePinningDisabled() {
        return mCertificatePinningDisabled;
    }

    public boolean isErrorReportingDisabled() {
        return mErrorReportingDisabled;
    }

    public void setCertificatePinningDisabled(boolean certificatePinningDisabled) {
        mCertificatePinningDisabled = certificatePinningDisabled;
    }

    public void setErrorReportingDisabled(boolean errorReportingDisabled) {
        mErrorReportingDisabled = errorReportingDisabled;
    }

}
