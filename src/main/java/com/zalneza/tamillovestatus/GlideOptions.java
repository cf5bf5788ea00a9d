package com.zalneza.tamillovestatus;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app-typed request options that GlideRequests stores as its defaults.
 */
public final class GlideOptions extends RequestOptions {
}
