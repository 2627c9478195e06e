/*
 * Holds a picture's title, path and order id as three strings, filled through setters.
 * writeToParcel writes them in declaration order, and the protected constructor, called through
 * CREATOR, reads them back in that order; GalleryLine rebuilds its picture list with this CREATOR.
 */
package com.evravel.movieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of an image gallery. Parcelable, since screens hand it on in intent extras.
 */
public class GalleryPicLine implements Parcelable {

    private String pictureTitle;
    private String picturePath;
    private String orderId;

    public GalleryPicLine() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; a field written as null
     * comes back null.
     */
    protected GalleryPicLine(Parcel in) {
        pictureTitle = in.readString();
        picturePath = in.readString();
        orderId = in.readString();
    }

    public void setPictureTitle(String pictureTitle) {
        this.pictureTitle = pictureTitle;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pictureTitle);
        dest.writeString(picturePath);
        dest.writeString(orderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances and arrays.
     */
    public static final Creator<GalleryPicLine> CREATOR = new Creator<GalleryPicLine>() {
        @Override
        public GalleryPicLine createFromParcel(Parcel in) {
            return new GalleryPicLine(in);
        }

        @Override
        public GalleryPicLine[] newArray(int size) {
            return new GalleryPicLine[size];
        }
    };
}
