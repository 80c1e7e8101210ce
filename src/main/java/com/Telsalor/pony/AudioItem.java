/*
 * An empty parcelable item: it writes no fields, and reading it back builds a fresh instance, so a
 * round trip carries no data.
 */
package com.Telsalor.pony;

import android.os.Parcel;
import android.os.Parcelable;

/** The audio item that an audio service hands on in its broadcasts. */
public class AudioItem implements Parcelable {
  /**
   * Reads nothing from the parcel, which matches writeToParcel writing nothing.
   */
  public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
    @Override
    public AudioItem createFromParcel(Parcel in) {
      return new AudioItem();
    }

    @Override
    public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };

  /**
   * Zero, because the item holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
