/*
 * Base for analytics backends: it holds the login, ad-id and mode state, turns view events into
 * page URLs, loads a properties asset once and keeps a cookie store. constructUrl picks a URL
 * shape by event class, and the ArticleView and ContentView branches both build their path with
 * constructSectionUrl. getProperties and hasPropertiesFile both go through the two-argument
 * getProperties. It caches the first properties file it loads in props and returns that object on
 * later calls, whatever name is passed. The cookie manager and HTTP client are static, so every
 * backend instance shares them.
 */
package fi.fenravo.kit.sanomakit_analytics_base.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import fi.fenravo.kit.sanomakit_analytics_base.events.ArticleView;
import fi.fenravo.kit.sanomakit_analytics_base.events.ContentView;
import fi.fenravo.kit.sanomakit_analytics_base.events.CustomContentView;
import fi.fenravo.kit.sanomakit_analytics_base.events.Event;
import fi.fenravo.kit.sanomakit_base.SKLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Properties;

import okhttp3.OkHttpClient;

@SuppressWarnings({"WeakerAccess", "DefaultFileTemplate"})
public abstract class BackendBase implements Backend {
    public static OkHttpClient sClient;
    public String fenravoAdId;
    public String mLoginId;
    public int mLoginType;
    public boolean mDeviceIdAllowed;
    public boolean mStrictMode;
    public String propertiesFileName;
    public Properties props = null;

    public BackendBase(final String propertiesFileName) {
        this.propertiesFileName = propertiesFileName;
    }

    public static CookieManager cookieManager;
    // Created on first use with ACCEPT_ALL, so the store keeps cookies from any domain, and all
    // later callers get the same instance.
    public static CookieManager getCookieManager(){
        if(cookieManager == null){
            cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        }
        return cookieManager;
    }

    // A null or empty value returns early, so no cookie with a blank value is ever stored.
    public final void addCookie(URI uri, String name, String cookieValue) {
        if (TextUtils.isEmpty(cookieValue)) {
            return;
        }
        getCookieManager().getCookieStore().add(uri,
                            new HttpCookie(name, cookieValue));
    }

    public final String constructSectionUrl(String[] sectionHierarchy, String host) {
        final StringBuilder empty = new StringBuilder();

        String urlPart = "/";

        if(sectionHierarchy != null && sectionHierarchy.length != 0) {
            empty.append("/").append(TextUtils.join("/", sectionHierarchy));

            urlPart = empty.toString();
        }
        return "http://" + host + urlPart;
    }

    @SuppressWarnings("WeakerAccess")
    public String constructUrl(Event event, String host){
        StringBuilder sb = new StringBuilder();

        if (event instanceof ArticleView) {
            ArticleView articleView  = (ArticleView) event;
            sb.append(constructSectionUrl(articleView.getSectionHierarchy(), host));
            sb.append("/artikkeli/");
            sb.append(articleView.id);
            sb.append(articleView.getActionRef() != null ? "?ref=" + articleView.getActionRef().getValue() : "");

        } else if (event instanceof CustomContentView) {
            sb.append(((CustomContentView)event).constructUrl(host));

        } else if (event instanceof ContentView) {
            ContentView contentView  = (ContentView) event;
            sb.append(constructSectionUrl(contentView.getSectionHierarchy(), host));
            sb.append(contentView.getActionRef() != null ? "?ref=" + contentView.getActionRef().getValue() : "");

        } else {
            return "";
        }
        return sb.toString();
    }

    @SuppressWarnings ("WeakerAccess")
    public abstract BackendType getBackendType();

    /*
        Properties handling related stuff
     */

    public final Properties getProperties(final Context context)
                throws Backend.BackEndInitializationException {
        // An IOException is logged as a warning and turned into null, so callers must handle a
        // null result when the asset is missing or unreadable.
        try {
            return getProperties(context, propertiesFileName);
        } catch (IOException e) {
            SKLogger.log(Log.WARN, "Failed to open property file.", e);
            return null;
        }

    }

    /**
     * Checks if there is property file available for backend
     *
     * @param context Application context
     * @return True if file is available, otherwise false.
     */
    public final boolean hasPropertiesFile(Context context) {
        // As a side effect, a successful check loads and caches the properties in props.
        try {
            return getProperties(context, propertiesFileName) != null;
        } catch (IOException e) {
            SKLogger.log(Log.WARN,
                    "Failed to open " + propertiesFileName + " property file", e);
            return false;
        }
    }

    /**
     * Forgets the logged-in user: the login id and type and the ad id of the profile.
     */
    public void invalidateProfileData() {
        // Only the profile fields are cleared, while mDeviceIdAllowed and mStrictMode keep their
        // values.
        mLoginId = null;
        mLoginType = 1;
        fenravoAdId = null;
    }

    public void log(String message) {
        SKLogger.log(Log.VERBOSE, message, null);
    }

    @Override
    public void shutdown() {}

    /**
     * Stores the cookie value in preferences if the cookie name matches the key
     *
     * @param prefs Preferences to store the value in
     * @param key The key to look for
     * @param cookie Which cookie to check against the key
     */
    public final void saveCookieIfAvailable(SharedPreferences prefs, final String key, final HttpCookie cookie){
        // The name comparison is case-sensitive, and apply() writes the value to disk in the
        // background.
        if(!cookie.getName().equals(key))
            return;
        prefs.edit().putString(key, cookie.getValue()).apply();
    }

    // The asset is read only while props is null. If load() throws, the stream is still closed in
    // finally, props stays null and the next call tries again.
    public final Properties getProperties(Context context, final String propertyName) throws IOException {
        if(props == null) {
            InputStream stream = context.getResources().getAssets().open(propertyName);
            try {
                Properties properties = new Properties();
                properties.load(stream);
                props = properties;
            } finally {
                stream.close();
            }
        }
        return props;
    }
}
