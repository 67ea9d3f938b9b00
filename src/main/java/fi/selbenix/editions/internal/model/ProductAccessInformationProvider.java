/*
 * Process-wide singleton that caches product access information in memory and persists its JSON
 * form in the default shared preferences. configure must run before any getter or setter, because
 * each of them reads mPreferences. Setters first write the preferences, then replace or clear the
 * cache under the instance lock, and finally post a notification to the one registered listener on
 * the main thread. getProductAccessInformation rebuilds the cached object lazily from the stored
 * JSON.
 */
package fi.selbenix.editions.internal.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * Provides access to information if current user has access to products.
 */
public enum ProductAccessInformationProvider
{
    INSTANCE;

    private final static String KEY_PREFIX = "fi.selbenix.editions.internal.model.ProductAccessInformationProvider.";
    private final static String KEY_PRODUCT_ACCESS = KEY_PREFIX + "PRODUCT_ACCESS";

    public interface UpdateListener
    {
        void onProductAccessUpdated();
    }

    private SharedPreferences mPreferences;
    private ProductAccessInformation mProductAccessInformation;
    private UpdateListener mUpdateListener;

    /**
     * Only the first context is used; later calls keep the existing preferences.
     */
    public void configure(final Context context)
    {
        if (mPreferences == null)
        {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Returns null when nothing is stored. Otherwise it parses the stored JSON once and reuses
     * that object on later calls until a setter replaces or clears it.
     */
    public ProductAccessInformation getProductAccessInformation()
    {
        synchronized (this)
        {
            if (mProductAccessInformation != null)
            {
                return mProductAccessInformation;
            }
            String json = mPreferences.getString(KEY_PRODUCT_ACCESS, null);
            if (json == null)
            {
                return null;
            }
            mProductAccessInformation = new ProductAccessInformation(json);
            return mProductAccessInformation;
        }
    }

    public void setProductAccessInformation(final ProductAccessInformation productAccess)
    {
        final String json = productAccess.getJsonRepresentation();
        mPreferences.edit()
                .putString(KEY_PRODUCT_ACCESS, json)
                .apply();

        synchronized (this)
        {
            mProductAccessInformation = productAccess;
        }

        postUpdate();
    }

    /**
     * A null string removes the stored entry. The cache is cleared rather than parsed here, so the
     * next get either parses the new JSON or returns null.
     */
    public void setProductAccessInformation(final String json)
    {
        if (json != null)
        {
            mPreferences.edit()
                    .putString(KEY_PRODUCT_ACCESS, json)
                    .apply();
        }
        else
        {
            mPreferences.edit()
                    .remove(KEY_PRODUCT_ACCESS)
                    .apply();
        }

        synchronized (this)
        {
            mProductAccessInformation = null;
        }

        postUpdate();
    }

    public void setUpdateListener(final UpdateListener updateListener)
    {
        mUpdateListener = updateListener;
    }

    /**
     * The listener is read when the posted task runs on the main thread, not when it is posted. A
     * listener set or cleared in between therefore decides who is notified.
     */
    private void postUpdate()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mUpdateListener != null)
                {
                    mUpdateListener.onProductAccessUpdated();
                }
            }
        });
    }
}
