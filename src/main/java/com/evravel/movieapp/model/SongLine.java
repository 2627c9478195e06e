/*
 * Carries a song's id, title, credits, lyrics text, video links and download links as twelve
 * strings, filled through setters and read through getters. writeToParcel writes the twelve in
 * declaration order, and the protected constructor, reached through CREATOR, reads them back in
 * the same order. MovieLine nests a list of these, and the music player reads the title, singers
 * and download link.
 */
package com.evravel.movieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the movie, as ActivityHome reads it from lyrics_songs. Parcelable, since screens hand it on in intent extras.
 */
public class SongLine implements Parcelable {

    private String id;
    private String songTitle;
    private String singers;
    private String composer;
    private String lyricsBy;
    private String lyrics;
    private String youtube;
    private String dailymotion;
    /**
     * The music player streams from this value after turning each space into %20.
     */
    private String download;
    private String blogUrl;
    private String url;
    /**
     * Separate from download; the player streams from download, not from this field.
     */
    private String lyricsDownload;

    public SongLine() {
    }

    /**
     * Twelve reads in the exact order of writeToParcel; a field inserted in only one of the two
     * methods shifts every later value.
     */
    protected SongLine(Parcel in) {
        id = in.readString();
        songTitle = in.readString();
        singers = in.readString();
        composer = in.readString();
        lyricsBy = in.readString();
        lyrics = in.readString();
        youtube = in.readString();
        dailymotion = in.readString();
        download = in.readString();
        blogUrl = in.readString();
        url = in.readString();
        lyricsDownload = in.readString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getSingers() {
        return singers;
    }

    public void setSingers(String singers) {
        this.singers = singers;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getLyricsBy() {
        return lyricsBy;
    }

    public void setLyricsBy(String lyricsBy) {
        this.lyricsBy = lyricsBy;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getDailymotion() {
        return dailymotion;
    }

    public void setDailymotion(String dailymotion) {
        this.dailymotion = dailymotion;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLyricsDownload() {
        return lyricsDownload;
    }

    public void setLyricsDownload(String lyricsDownload) {
        this.lyricsDownload = lyricsDownload;
    }

    /**
     * Mirrors the constructor field for field; nulls are written as null strings and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(songTitle);
        dest.writeString(singers);
        dest.writeString(composer);
        dest.writeString(lyricsBy);
        dest.writeString(lyrics);
        dest.writeString(youtube);
        dest.writeString(dailymotion);
        dest.writeString(download);
        dest.writeString(blogUrl);
        dest.writeString(url);
        dest.writeString(lyricsDownload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by MovieLine's createTypedArrayList and by Android whenever a SongLine is unparcelled,
     * such as from the player's intent extras.
     */
    public static final Creator<SongLine> CREATOR = new Creator<SongLine>() {
        @Override
        public SongLine createFromParcel(Parcel in) {
            return new SongLine(in);
        }

        @Override
        public SongLine[] newArray(int size) {
            return new SongLine[size];
        }
    };
}
