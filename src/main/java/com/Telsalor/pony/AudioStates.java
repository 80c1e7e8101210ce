/*
 * Playback states of an audio service; each constant's name is how that state is spelled.
 */
package com.Telsalor.pony;

/** States that an audio service broadcasts. */
public final class AudioStates {
  private AudioStates() {
  }

  public enum PlaybackState {
    Playing,
    Paused,
    Stopped
  }
}
