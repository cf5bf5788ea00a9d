package com.zalneza.tamillovestatus;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point that Glide's annotation processor makes from TamilLoveStatusAppModule, written
 * by hand with what the app calls. Glide builds its request managers through
 * com.bumptech.glide.GeneratedAppGlideModuleImpl, so they are GlideRequests.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
