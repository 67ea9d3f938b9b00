/*
 * Holds public static final int identifiers in a class that cannot be instantiated, read by other
 * code as named values. All but one are compile-time constants; one is set in the static
 * initializer instead.
 */
package fi.hs.android.notifications;

public final class R$bool {
    /**
     * The private constructor blocks instantiation, so the fields are only reachable statically;
     * the suppression covers its never being called.
     */
    @SuppressWarnings("unused")
    private R$bool() {
    }

    /**
     * Constant initializers like this are copied into calling classes when they compile, so
     * changing a value needs those callers rebuilt.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int article_saving_enabled = 2131034115;
    public static final int default_circle_indicator_centered = 2131034153;
    public static final int default_circle_indicator_snap = 2131034154;
    public static final int enable_system_alarm_service_default = 2131034156;
    public static final int enable_system_foreground_service_default = 2131034157;
    public static final int enable_system_job_service_default = 2131034158;
    /**
     * A blank final, so Java requires exactly one assignment in the static block below; callers
     * read it at runtime.
     */
    public static final int enabled_spns;
    public static final int error_reporting_enabled_by_default = 2131034160;
    public static final int error_reporting_feature_enabled = 2131034161;
    public static final int fullWidthTocView = 2131034162;
    public static final int garleren_in_use = 2131034163;
    public static final int mtrl_btn_textappearance_all_caps = 2131034165;
    public static final int onboarding_video = 2131034167;
    public static final int phone = 2131034168;
    public static final int tts_enabled = 2131034171;
    public static final int workmanager_test_configuration = 2131034173;

    // Assigned here so the value is not inlined as a compile-time constant
    static {
        enabled_spns = 2131034159;
    }
}
