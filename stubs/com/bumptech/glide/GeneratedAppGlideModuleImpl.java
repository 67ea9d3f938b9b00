// Stand-in for what Glide's annotation processor generates from the app's @GlideModule (the build runs no
// annotation processor): Glide finds this class by name and takes the app's module and its request managers from it.
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import fi.hs.android.common.svg.SvgModule;

import java.util.Collections;
import java.util.Set;

/** Hands Glide's set-up on to the app's module, SvgModule. */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SvgModule appGlideModule = new SvgModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    /** The app's request managers are its GlideRequests. */
    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
