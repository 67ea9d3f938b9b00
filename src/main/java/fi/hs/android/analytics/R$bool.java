/*
 * Holds integer identifiers for boolean resources as static final constants, so that code can pass
 * a named value to a resource lookup rather than a bare number. The class only carries these
 * values and cannot be instantiated.
 */
package fi.hs.android.analytics;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7f040000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f040001;
    public static final int article_saving_enabled = 0x7f040003;
    public static final int default_circle_indicator_centered = 0x7f040029;
    public static final int default_circle_indicator_snap = 0x7f04002a;
    public static final int enable_system_alarm_service_default = 0x7f04002c;
    public static final int enable_system_foreground_service_default = 0x7f04002d;
    public static final int enable_system_job_service_default = 0x7f04002e;
    public static final int enabled_spns = 0x7f04002f;
    public static final int error_reporting_enabled_by_default = 0x7f040030;
    public static final int error_reporting_feature_enabled = 0x7f040031;
    public static final int garleren_in_use = 0x7f040033;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f040035;
    public static final int onboarding_video = 0x7f040037;
    public static final int phone = 0x7f040038;
    public static final int tts_enabled = 0x7f04003b;
    public static final int workmanager_test_configuration = 0x7f04003d;

    /**
     * The constructor is private, so the class serves only as a namespace for its constants and no
     * code outside it can create an instance.
     */
    private R$bool() {}
}
