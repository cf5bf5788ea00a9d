/*
 * Forwards Glide's setup hooks (options, component registration, manifest parsing) to one
 * TamilLoveStatusAppModule built with this object. It also tells Glide to build every request
 * manager as a GlideRequests. No manifest module is excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.zalneza.tamillovestatus.GlideRequests;
import com.zalneza.tamillovestatus.TamilLoveStatusAppModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes from TamilLoveStatusAppModule, written by hand. Glide
 * loads this class by name, delegates to the app's module and builds its request managers as
 * GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final TamilLoveStatusAppModule appGlideModule = new TamilLoveStatusAppModule();

    /**
     * The context argument is unused; the app module is already built by the field initializer.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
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
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module, so any module found by manifest parsing stays in use.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Every manager is built as GlideRequests, which is what lets GlideApp.with cast
                // the result of Glide.with without a ClassCastException.
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
