/*
 * Parcelable that carries no fields: writeToParcel writes nothing and CREATOR builds a fresh empty
 * instance, so any two instances are alike after a round trip.
 */
package com.mivorio.dev873726.app995110;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Object to represent an audio item
 */
public final class AudioItem implements Parcelable {
    /**
     * Private, so outside code only gets instances through CREATOR.
     */
    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
    }

    public final static Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(final Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };
}
