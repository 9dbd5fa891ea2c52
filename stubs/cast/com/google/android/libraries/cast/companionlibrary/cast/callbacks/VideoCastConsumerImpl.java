// Stand-in for the Cast companion library's VideoCastConsumerImpl, which can't be had here.
// Every callback does nothing; subclasses override the ones they need.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.common.ConnectionResult;

public class VideoCastConsumerImpl implements VideoCastConsumer {

    @Override
    public void onFailed(int resourceId, int statusCode) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectivityRecovered() {
    }

    @Override
    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}
