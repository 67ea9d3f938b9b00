/*
 * Static helpers for launching intents and opening web links. openUrl passes the URL through the
 * optional analytics decorator, builds a Custom Tabs VIEW intent by hand with the toolbar tint set
 * by configureCommonIntentLauncher, and starts it. Any exception there falls back to
 * openUrlInExternalBrowser, which sends a plain VIEW intent through launchIntent. launchIntent
 * starts an activity only if one resolves, and logs any exception instead of throwing.
 */
package fi.selbenix.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import fi.selbenix.common.analytics.UrlAnalyticsDecorator;
import fi.selbenix.common.analytics.UrlAnalyticsDecoratorHolder;

public class CommonIntentLauncher {

    /**
     * Shared by every openUrl call; 0 means no tint, so no toolbar color is set.
     */
    private static int customTabsTintColor;

    private CommonIntentLauncher() {
    }

    public static void configureCommonIntentLauncher(int customTabsTintColor) {
        CommonIntentLauncher.customTabsTintColor = customTabsTintColor;
    }

    public static void launchIntent(final Intent intent, final Context context) {
        try {
            // When no installed activity handles the intent, nothing is started and nothing is
            // reported.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            Log.error(ex);
        }
    }

    public static void openUrl(final String urlOriginal, final Context context) {
        // The undecorated URL is logged, and it is also what the fallback below receives.
        Log.debug(urlOriginal);

        String url = urlOriginal;

        // The optional decorator rewrites the URL before it goes to the custom tab; on failure, the
        // fallback decorates the original URL itself.
        final UrlAnalyticsDecorator urlAnalyticsDecorator = UrlAnalyticsDecoratorHolder.INSTANCE.decorator();
        if (urlAnalyticsDecorator != null) {
            url = urlAnalyticsDecorator.decorateUrl(url);
        }

        // Build the custom tabs intent by hand: set the tint color, provide an empty session binder
        // and enable instant apps.

        final Intent intent = new Intent(Intent.ACTION_VIEW);

        final Integer toolbarColor;
        final Integer secondaryToolbarColor;

        CustomTabColorSchemeParams.Builder customTabBuilder = new CustomTabColorSchemeParams.Builder();
        if (customTabsTintColor != 0) {
            // The tint is made opaque by setting the alpha byte, e.g. 0x3366CC becomes 0xFF3366CC.
            customTabBuilder = customTabBuilder.setToolbarColor(0xFF000000 | customTabsTintColor);
        }

        final CustomTabColorSchemeParams customTabColorSchemeParams = customTabBuilder.build();

        if (!intent.hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
            final Bundle bundle = new Bundle();

            // A session extra, even with a null binder, is what marks a VIEW intent as a Custom
            // Tabs request.
            bundle.putBinder(CustomTabsIntent.EXTRA_SESSION, null);

            intent.putExtras(bundle);
        }

        intent.putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true);

        toolbarColor = customTabColorSchemeParams.toolbarColor;
        secondaryToolbarColor = customTabColorSchemeParams.secondaryToolbarColor;

        final Bundle colorsetBundle = new Bundle();

        // The color params hold nullable colors, and only the set ones are copied; putExtras then
        // merges them straight into the intent's extras.
        if (toolbarColor != null) {
            colorsetBundle.putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, toolbarColor);
        }

        if (secondaryToolbarColor != null) {
            colorsetBundle.putInt(CustomTabsIntent.EXTRA_SECONDARY_TOOLBAR_COLOR, secondaryToolbarColor);
        }

        intent.putExtras(colorsetBundle);
        intent.putExtra(CustomTabsIntent.EXTRA_SHARE_STATE, CustomTabsIntent.SHARE_STATE_DEFAULT);

        try {
            final Uri uri = Uri.parse(url);
            intent.setData(uri);
            ContextCompat.startActivity(context, intent, null);
        } catch (final Exception ex) {  // if launching the custom tab fails, open an external browser.
            openUrlInExternalBrowser(urlOriginal, context);
        }
    }

    public static void openUrlInExternalBrowser(final String urlOriginal, final Context context) {
        String url = urlOriginal;

        final UrlAnalyticsDecorator urlAnalyticsDecorator = UrlAnalyticsDecoratorHolder.INSTANCE.decorator();
        if (urlAnalyticsDecorator != null) {
            url = urlAnalyticsDecorator.decorateUrl(url);
        }

        // Unlike openUrl, this adds no Custom Tabs extras, so whatever app handles the link opens
        // it.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        launchIntent(intent, context);
    }
}
