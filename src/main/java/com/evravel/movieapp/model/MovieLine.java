/*
 * Gathers a movie's details, credits, video links, genres, songs and galleries into one object,
 * filled field by field through setters. writeToParcel flattens all 21 fields in declaration
 * order, and the protected constructor, reached through CREATOR, reads them back in the same
 * order. Lists are written through each element type's own writeToParcel, so parcelling a
 * MovieLine carries every nested song, video, genre, gallery and gallery picture with it.
 */
package com.evravel.movieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The movie. ActivityHome fills it from lyrics_movie, each field from the column of its name. Parcelable, since screens hand it on in intent extras.
 */
public class MovieLine implements Parcelable {

    /**
     * Each field stays null until its setter runs, and a null travels through the parcel as null.
     */
    private String title;
    private String synopsis;
    private String storyline;
    private String image;
    private String featuredImage;
    private String directedBy;
    private String writtenBy;
    private String musicBy;
    private String producedBy;
    private String starring;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String year;
    private String youtube;
    private String dailymotion;
    /**
     * trailers and videos share the VideoLine type and differ only in which field holds them.
     */
    private ArrayList<VideoLine> trailers;
    private ArrayList<VideoLine> videos;
    private ArrayList<GenreLine> genres;
    private String blogUrl;
    private String metaTags;
    private String url;
    /**
     * Nested Parcelables; each GalleryLine in turn carries its own GalleryPicLine list.
     */
    private ArrayList<SongLine> songs;
    private ArrayList<GalleryLine> gallery;

    public MovieLine() {
    }

    /**
     * Reads 13 strings, three lists, three strings and two lists, in exactly the order
     * writeToParcel writes them; a field added to only one of the two methods misaligns every
     * later read.
     */
    protected MovieLine(Parcel in) {
        title = in.readString();
        synopsis = in.readString();
        storyline = in.readString();
        image = in.readString();
        featuredImage = in.readString();
        directedBy = in.readString();
        writtenBy = in.readString();
        musicBy = in.readString();
        producedBy = in.readString();
        starring = in.readString();
        year = in.readString();
        youtube = in.readString();
        dailymotion = in.readString();
        // A list written as null comes back null here, not empty.
        trailers = in.createTypedArrayList(VideoLine.CREATOR);
        videos = in.createTypedArrayList(VideoLine.CREATOR);
        genres = in.createTypedArrayList(GenreLine.CREATOR);
        blogUrl = in.readString();
        metaTags = in.readString();
        url = in.readString();
        songs = in.createTypedArrayList(SongLine.CREATOR);
        gallery = in.createTypedArrayList(GalleryLine.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getStoryline() {
        return storyline;
    }

    public void setStoryline(String storyline) {
        this.storyline = storyline;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getDirectedBy() {
        return directedBy;
    }

    public void setDirectedBy(String directedBy) {
        this.directedBy = directedBy;
    }

    public void setWrittenBy(String writtenBy) {
        this.writtenBy = writtenBy;
    }

    public String getMusicBy() {
        return musicBy;
    }

    public void setMusicBy(String musicBy) {
        this.musicBy = musicBy;
    }

    public String getProducedBy() {
        return producedBy;
    }

    public void setProducedBy(String producedBy) {
        this.producedBy = producedBy;
    }

    public String getStarring() {
        return starring;
    }

    public void setStarring(String starring) {
        this.starring = starring;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public void setDailymotion(String dailymotion) {
        this.dailymotion = dailymotion;
    }

    public void setTrailers(ArrayList<VideoLine> trailers) {
        this.trailers = trailers;
    }

    /**
     * Returns the held list, not a copy, as do the other list getters.
     */
    public ArrayList<VideoLine> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoLine> videos) {
        this.videos = videos;
    }

    public ArrayList<GenreLine> getGenres() {
        return genres;
    }

    public void setGenres(ArrayList<GenreLine> genres) {
        this.genres = genres;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public void setMetaTags(String metaTags) {
        this.metaTags = metaTags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<SongLine> getSongs() {
        return songs;
    }

    public void setSongs(ArrayList<SongLine> songs) {
        this.songs = songs;
    }

    public ArrayList<GalleryLine> getGallery() {
        return gallery;
    }

    public void setGallery(ArrayList<GalleryLine> gallery) {
        this.gallery = gallery;
    }

    /**
     * Each writeTypedList runs the element's writeToParcel for every entry, so the whole tree of
     * songs, galleries and pictures is flattened here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(synopsis);
        dest.writeString(storyline);
        dest.writeString(image);
        dest.writeString(featuredImage);
        dest.writeString(directedBy);
        dest.writeString(writtenBy);
        dest.writeString(musicBy);
        dest.writeString(producedBy);
        dest.writeString(starring);
        dest.writeString(year);
        dest.writeString(youtube);
        dest.writeString(dailymotion);
        dest.writeTypedList(trailers);
        dest.writeTypedList(videos);
        dest.writeTypedList(genres);
        dest.writeString(blogUrl);
        dest.writeString(metaTags);
        dest.writeString(url);
        dest.writeTypedList(songs);
        dest.writeTypedList(gallery);
    }

    @Override
    public int describeContents() {
        // Returns 0: none of the flattened fields is a file descriptor.
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild a MovieLine from a Parcel, such as one in
     * intent extras.
     */
    public static final Creator<MovieLine> CREATOR = new Creator<MovieLine>() {
        @Override
        public MovieLine createFromParcel(Parcel in) {
            return new MovieLine(in);
        }

        @Override
        public MovieLine[] newArray(int size) {
            return new MovieLine[size];
        }
    };
}
