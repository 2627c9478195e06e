/*
 * Wraps one genre name that travels through a Parcel as a single string: writeToParcel writes it,
 * and the protected constructor, called through CREATOR, reads it back.
 */
package com.evravel.movieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One genre of the movie. Parcelable, since screens hand it on in intent extras.
 */
public class GenreLine implements Parcelable {

    private String name;

    public GenreLine() {
    }

    protected GenreLine(Parcel in) {
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * MovieLine rebuilds its genre list through this creator.
     */
    public static final Creator<GenreLine> CREATOR = new Creator<GenreLine>() {
        @Override
        public GenreLine createFromParcel(Parcel in) {
            return new GenreLine(in);
        }

        @Override
        public GenreLine[] newArray(int size) {
            return new GenreLine[size];
        }
    };
}
