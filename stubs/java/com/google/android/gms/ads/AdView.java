package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the ad library's banner view, which no registry here serves; ads are not
 * rebuilt. The app only declares a field of this type.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
