/*
 * Holds one static int constant for an array resource; cannot be instantiated.
 */
package fi.hs.android.appnexus;

public final class R$array {

    private R$array() {
    }

    public static final int backend_flavors = 2130903040;

}
