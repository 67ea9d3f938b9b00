/*
 * Lists the analytics backends, each paired with a default properties asset name and the fully
 * qualified class name of its implementation.
 */
package fi.fenravo.kit.sanomakit_analytics_base.backend;

/**
 * Backend list
 */
public enum BackendType {
    /**
     * ALL has no file or class. Event.canSendForBackendType treats it as a wildcard, and
     * Event.getCustomParameters uses it as the key for the parameters shared by all backends.
     */
    ALL("",""),
    ADFORM ("adform.properties", "fi.fenravo.kit.sanomakit_analytics_adform.Adform"),
    COMSCORE("comScore.properties", "fi.fenravo.kit.sanomakit_analytics_comscore.ComScore"),
    CHARTBEAT("chartbeat.properties", "fi.fenravo.kit.sanomakit_analytics_chartbeat.Chartbeat"),
    GOOGLE_ANALYTICS("google-analytics.properties", "fi.fenravo.kit.sanomakit_analytics_google.GoogleAnalytics"),
    GTM("gtm-analytics.properties", "fi.fenravo.kit.sanomakit_analytics_google.GTM"),
    KRUX("krux.properties", "fi.fenravo.kit.sanomakit_analytics_krux.Krux"),
    SAC("SAC.properties", "fi.fenravo.kit.sanomakit_analytics_sac.SAC"),
    SPRING("spring.properties", "fi.fenravo.kit.sanomakit_analytics_spring.Spring"),
    SPRING_SDK("spring-sdk.properties", "fi.fenravo.kit.sanomakit_analytics_spring.SpringSDK");

    private String defaultPropertyName;
    private String clazz;

    BackendType(String defaultPropertyName, String className){
        this.defaultPropertyName = defaultPropertyName;
        this.clazz = className;
    }

    public String getClassName() {
        return clazz;
    }

    public String getDefaultPropertyName() {
        return defaultPropertyName;
    }
}
