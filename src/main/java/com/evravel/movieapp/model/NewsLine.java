/*
 * Holds one news result's title, content, link, publisher, publication date and image link as six
 * strings, filled through setters and read through getters. writeToParcel writes them in
 * declaration order, and the protected constructor, called through CREATOR, reads them back in
 * that order.
 */
package com.evravel.movieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news article of the news search. Parcelable, since screens hand it on in intent extras.
 */
public class NewsLine implements Parcelable {

    private String title;
    private String content;
    private String url;
    private String publisher;
    /**
     * Kept as the text given; nothing here parses or formats the date.
     */
    private String publishedDate;
    /**
     * May stay null when never set; it then round-trips through the parcel as null.
     */
    private String imageUrl;

    public NewsLine() {
    }

    /**
     * The order here must mirror writeToParcel; swapping url and publisher would silently exchange
     * their values.
     */
    protected NewsLine(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        publisher = in.readString();
        publishedDate = in.readString();
        imageUrl = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(publisher);
        dest.writeString(publishedDate);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a NewsLine from a Parcel; newArray gives typed arrays of the size asked for.
     */
    public static final Creator<NewsLine> CREATOR = new Creator<NewsLine>() {
        @Override
        public NewsLine createFromParcel(Parcel in) {
            return new NewsLine(in);
        }

        @Override
        public NewsLine[] newArray(int size) {
            return new NewsLine[size];
        }
    };
}
