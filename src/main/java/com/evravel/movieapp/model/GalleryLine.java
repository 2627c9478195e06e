/*
 * Holds a gallery's preview picture id, name and list of pictures, filled through setters.
 * writeToParcel flattens the three fields in a fixed order, and the protected constructor, reached
 * through CREATOR, reads them back in that order, rebuilding the picture list through
 * GalleryPicLine.CREATOR.
 */
package com.evravel.movieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One image gallery with its pictures. Parcelable, since screens hand it on in intent extras.
 */
public class GalleryLine implements Parcelable {

    private String previewPicId;
    private String galleryName;
    private ArrayList<GalleryPicLine> pictures;

    public GalleryLine() {
    }

    /**
     * Reads must follow the write order exactly; swapping the first two would put the gallery name
     * into previewPicId.
     */
    protected GalleryLine(Parcel in) {
        previewPicId = in.readString();
        galleryName = in.readString();
        pictures = in.createTypedArrayList(GalleryPicLine.CREATOR);
    }

    public void setPreviewPicId(String previewPicId) {
        this.previewPicId = previewPicId;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
    }

    /**
     * Returns the held list itself, so changes made by a caller show in this object.
     */
    public ArrayList<GalleryPicLine> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<GalleryPicLine> pictures) {
        this.pictures = pictures;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(previewPicId);
        dest.writeString(galleryName);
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
