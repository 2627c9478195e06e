package com.evravel.movieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One image gallery with its pictures. Parcelable, since screens hand it on in intent extras.
 */
public class GalleryLine implements Parcelable {

    private String title;
    private String subtitle;
    private ArrayList<GalleryPicLine> pictures;

    public GalleryLine() {
    }

    protected GalleryLine(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        pictures = in.createTypedArrayList(GalleryPicLine.CREATOR);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ArrayList<GalleryPicLine> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<GalleryPicLine> pictures) {
        this.pictures = pictures;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeTypedList(pictures);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryLine> CREATOR = new Creator<GalleryLine>() {
        @Override
        public GalleryLine createFromParcel(Parcel in) {
            return new GalleryLine(in);
        }

        @Override
        public GalleryLine[] newArray(int size) {
            return new GalleryLine[size];
        }
    };
}
