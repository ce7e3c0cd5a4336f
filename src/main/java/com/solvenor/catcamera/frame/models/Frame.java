/*
 * Writes name, thumb and full to a Parcel and reads them back in the same order, so a Frame passed
 * between screens comes back with the same three fields.
 */
package com.solvenor.catcamera.frame.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One frame of the frame JSON; it travels between screens as a Parcelable.
 */
public class Frame extends RemoteImage implements Parcelable {
    /**
     * The reads must follow writeToParcel's order exactly, and a new field needs adding at the
     * same place in both methods.
     */
    protected Frame(Parcel in) {
        name = in.readString();
        thumb = in.readString();
        full = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeString(full);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Frame> CREATOR = new Creator<Frame>() {
        @Override
        public Frame createFromParcel(Parcel in) {
            return new Frame(in);
        }

        @Override
        public Frame[] newArray(int size) {
            return new Frame[size];
        }
    };
}
