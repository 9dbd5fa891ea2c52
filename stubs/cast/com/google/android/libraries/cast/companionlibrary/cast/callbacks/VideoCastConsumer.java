// Stand-in for the Cast companion library's VideoCastConsumer, which can't be had here.
// Only the callbacks the app listens to are kept.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.common.ConnectionResult;

public interface VideoCastConsumer {

    void onFailed(int resourceId, int statusCode);

    void onConnectionSuspended(int cause);

    void onConnectivityRecovered();

    /** Heard when a receiver's route is present (in this stand-in: as soon as it is added). */
    void onCastDeviceDetected(MediaRouter.RouteInfo info);

    void onConnectionFailed(ConnectionResult result);
}
