// Stand-in for the FreeWheel AdManager SDK, which no registry here serves: there are no ads.
package tv.freewheel.utils.cookie;

public final class AndroidCookieStore {
    private static final AndroidCookieStore store = new AndroidCookieStore();

    private AndroidCookieStore() {
    }

    public static AndroidCookieStore getAndroidCookieStore() {
        return store;
    }
}
