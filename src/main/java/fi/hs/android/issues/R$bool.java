/*
 * Holds integer identifiers of boolean Android resources; each is passed to a lookup such as
 * Resources.getBoolean to read its configured value.
 */
package fi.hs.android.issues;

public final class R$bool {
  /**
   * As static final ints, these values are copied into any code that uses them, so changing one
   * requires recompiling that code.
   */
  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static final int article_saving_enabled = 0x7f050003;

  public static final int default_circle_indicator_centered = 0x7f050029;

  public static final int default_circle_indicator_snap = 0x7f05002a;

  public static final int enable_system_alarm_service_default = 0x7f05002c;

  public static final int enable_system_foreground_service_default = 0x7f05002d;

  public static final int enable_system_job_service_default = 0x7f05002e;

  public static final int enabled_spns = 0x7f05002f;

  public static final int error_reporting_enabled_by_default = 0x7f050030;

  public static final int error_reporting_feature_enabled = 0x7f050031;

  public static final int garleren_in_use = 0x7f050033;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f050035;

  public static final int onboarding_video = 0x7f050037;

  public static final int phone = 0x7f050038;

  public static final int tts_enabled = 0x7f05003b;

  public static final int workmanager_test_configuration = 0x7f05003d;

  /**
   * The private constructor stops instantiation, leaving the class as a plain namespace for the
   * constants.
   */
  private R$bool() {}
}
