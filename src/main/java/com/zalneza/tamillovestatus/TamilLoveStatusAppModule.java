/*
 * Annotated Glide module, which makes Glide generate the GlideApp API.
 */
package com.zalneza.tamillovestatus;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class TamilLoveStatusAppModule extends AppGlideModule {}
