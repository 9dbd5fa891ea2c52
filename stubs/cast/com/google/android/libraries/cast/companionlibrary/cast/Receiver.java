// Stand-in for a Cast device (a receiver on the network), which can't be had here.
// The one receiver the VideoCastManager stand-in talks to. It is always present and has a name,
// a connection flag, the media it was last given and a volume from 0 to 1.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.MediaInfo;

final class Receiver {
    final String name;
    final MediaRouter.RouteInfo route;
    boolean connected;
    MediaInfo media;
    double volume = 0.5;

    Receiver(String name) {
        this.name = name;
        this.route = new MediaRouter.RouteInfo(name);
    }

    /** Moves the volume by step, kept within 0..1 and rounded to three decimals. */
    void changeVolume(double step) {
        double moved = Math.max(0, Math.min(1, volume + step));
        volume = Math.round(moved * 1000) / 1000.0;
    }
}
