/*
 * Holds one array resource identifier as a constant and has no instances.
 */
package fi.hs.android.analytics;

public final class R$array {
    public static final int backend_flavors = 0x7f030000;

    private R$array() {}
}
