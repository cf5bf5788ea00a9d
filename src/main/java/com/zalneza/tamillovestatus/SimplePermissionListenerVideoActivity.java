/*
 * Passes Dexter's single-permission callbacks to the VideoPlayerActivity it was built with. A
 * grant and a denial are each forwarded with the permission's name. A permanent denial goes to a
 * separate method from an ordinary one. The rationale case passes on the token, which lets the
 * activity continue or cancel the request.
 */
package com.zalneza.tamillovestatus;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class SimplePermissionListenerVideoActivity implements PermissionListener {

    private VideoPlayerActivity videoPlayerActivity;

    public SimplePermissionListenerVideoActivity(VideoPlayerActivity videoPlayerActivity) {
        this.videoPlayerActivity = videoPlayerActivity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        this.videoPlayerActivity.showPermissionGranted(response.getPermissionName());
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // A permanent denial means Dexter cannot ask again, so the activity handles it apart from
        // an ordinary refusal.
        if (response.isPermanentlyDenied()) {
            this.videoPlayerActivity.handlePermanentDeniedPermission(response.getPermissionName());
        } else {
            this.videoPlayerActivity.showPermissionDenied(response.getPermissionName());
        }
    }
    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request,
                                                   PermissionToken token) {
        this.videoPlayerActivity.showPermissionRationale(token);
    }
}
