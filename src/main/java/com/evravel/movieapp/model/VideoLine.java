/*
 * Pairs a title with a url as two strings, set and read through accessors and carried through a
 * Parcel: writeToParcel writes title then url, and the protected constructor, via CREATOR, reads
 * them in that order.
 */
package com.evravel.movieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A titled video reference: a trailer, or an other_videos entry whose url lists ids. Parcelable, since screens hand it on in intent extras.
 */
public class VideoLine implements Parcelable {

    private String title;
    private String url;

    public VideoLine() {
    }

    /**
     * Reading url before title here would swap the two values.
     */
    protected VideoLine(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * MovieLine's trailers and videos lists are rebuilt through this creator.
     */
    public static final Creator<VideoLine> CREATOR = new Creator<VideoLine>() {
        @Override
        public VideoLine createFromParcel(Parcel in) {
            return new VideoLine(in);
        }

        @Override
        public VideoLine[] newArray(int size) {
            return new VideoLine[size];
        }
    };
}
