/*
 * Callbacks that let an implementer react when playback starts or pauses.
 */
package com.renlelix.libs;

public interface PlayPauseListener {
	public void onPlay();
	public void onPause();

}
