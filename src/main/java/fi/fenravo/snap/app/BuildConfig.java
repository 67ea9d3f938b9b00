package fi.fenravo.snap.app;

/** The build's constants, as the build tool would generate them; only what the code reads. */
public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
}
