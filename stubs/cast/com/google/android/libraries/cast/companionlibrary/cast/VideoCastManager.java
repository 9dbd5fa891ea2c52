// Stand-in for the Cast companion library's VideoCastManager, which can't be had here.
// It drives one simulated receiver (see Receiver): the media route menu item connects to it and
// disconnects from it, casting makes a media its current one, and volume keys move its volume.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.widgets.MiniController;

import java.util.ArrayList;
import java.util.List;

public class VideoCastManager implements MiniController.OnMiniControllerChangedListener {
    private static final String TAG = "VideoCastManager";
    private static VideoCastManager instance;

    private final Receiver receiver = new Receiver("Sala");
    private final List<VideoCastConsumer> consumers = new ArrayList<>();
    private final List<MiniController> miniControllers = new ArrayList<>();

    private VideoCastManager() {
    }

    public static synchronized VideoCastManager getInstance() {
        if (instance == null) {
            instance = new VideoCastManager();
        }
        return instance;
    }

    /** Play services are taken as present. */
    public static boolean checkGooglePlayServices(Activity activity) {
        return true;
    }

    /** The receiver is always present, so a new consumer hears of it at once. */
    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
            consumer.onCastDeviceDetected(receiver.route);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumer consumer) {
        consumers.remove(consumer);
    }

    /** The simulated receiver does not depend on how many screens are showing. */
    public void incrementUiCounter() {
    }

    public void decrementUiCounter() {
    }

    /** No session is ever saved here, so there is nothing to resume. */
    public void reconnectSessionIfPossible(int timeoutInSeconds) {
        Log.d(TAG, "No saved session to resume");
    }

    /** Returns the menu's item with that id; tapping it connects to the receiver, or disconnects. */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item != null) {
            item.setOnMenuItemClickListener(clicked -> {
                receiver.connected = !receiver.connected;
                Log.i(TAG, (receiver.connected ? "Connected to " : "Disconnected from ") + receiver.name);
                return true;
            });
        }
        return item;
    }

    public boolean isConnected() {
        return receiver.connected;
    }

    /** The receiver's name while connected, null otherwise. */
    public String getDeviceName() {
        return receiver.connected ? receiver.name : null;
    }

    /** Makes the media the receiver's current one and shows the mini controllers. */
    public void startVideoCastControllerActivity(Context context, MediaInfo media, int position,
                                                 boolean autoPlay) {
        receiver.media = media;
        MediaMetadata metadata = media.getMetadata();
        String title = metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE);
        Log.i(TAG, "Casting " + media.getContentId() + " (" + title + ") to " + receiver.name);
        for (MiniController mini : new ArrayList<>(miniControllers)) {
            mini.setVisibility(View.VISIBLE);
        }
    }

    /** The media the receiver was last given, or null. */
    public MediaInfo getRemoteMediaInformation() {
        return receiver.media;
    }

    /** The receiver's volume, from 0 to 1. */
    public double getVolume() {
        return receiver.volume;
    }

    public void addMiniController(MiniController mini) {
        if (mini != null && !miniControllers.contains(mini)) {
            miniControllers.add(mini);
        }
    }

    public void removeMiniController(MiniController mini) {
        miniControllers.remove(mini);
    }

    /**
     * While connected, volume keys move the receiver's volume by step (on key down) and are
     * consumed, both down and up. Any other key, or any key while disconnected, is left alone.
     */
    public boolean onDispatchVolumeKeyEvent(KeyEvent event, double step) {
        if (event == null || !receiver.connected) {
            return false;
        }
        int code = event.getKeyCode();
        if (code != KeyEvent.KEYCODE_VOLUME_UP && code != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            receiver.changeVolume(code == KeyEvent.KEYCODE_VOLUME_UP ? step : -step);
            Log.i(TAG, "Volume of " + receiver.name + ": " + receiver.volume);
        }
        return true;
    }
}
