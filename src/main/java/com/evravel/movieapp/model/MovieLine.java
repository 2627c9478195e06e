package com.evravel.movieapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The movie. ActivityHome fills it from lyrics_movie; the setters do not follow the column names. Parcelable, since screens hand it on in intent extras.
 */
public class MovieLine implements Parcelable {

    private String title;
    private String releaseDate;
    private String runtime;
    private String director;
    private String rating;
    private String plot;
    private String language;
    private String country;
    private String year;
    private String studio;
    private String producer;
    private String writer;
    private String budget;
    private ArrayList<VideoLine> trailers;
    private ArrayList<VideoLine> videos;
    private ArrayList<GenreLine> genres;
    private String backdropUrl;
    private String imdbUrl;
    private String posterUrl;
    private ArrayList<SongLine> songs;
    private ArrayList<GalleryLine> gallery;

    public MovieLine() {
    }

    protected MovieLine(Parcel in) {
        title = in.readString();
        releaseDate = in.readString();
        runtime = in.readString();
        director = in.readString();
        rating = in.readString();
        plot = in.readString();
        language = in.readString();
        country = in.readString();
        year = in.readString();
        studio = in.readString();
        producer = in.readString();
        writer = in.readString();
        budget = in.readString();
        trailers = in.createTypedArrayList(VideoLine.CREATOR);
        videos = in.createTypedArrayList(VideoLine.CREATOR);
        genres = in.createTypedArrayList(GenreLine.CREATOR);
        backdropUrl = in.readString();
        imdbUrl = in.readString();
        posterUrl = in.readString();
        songs = in.createTypedArrayList(SongLine.CREATOR);
        gallery = in.createTypedArrayList(GalleryLine.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public void setTrailers(ArrayList<VideoLine> trailers) {
        this.trailers = trailers;
    }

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

    public String getBackdropUrl() {
        return backdropUrl;
    }

    public void setBackdropUrl(String backdropUrl) {
        this.backdropUrl = backdropUrl;
    }

    public void setImdbUrl(String imdbUrl) {
        this.imdbUrl = imdbUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(releaseDate);
        dest.writeString(runtime);
        dest.writeString(director);
        dest.writeString(rating);
        dest.writeString(plot);
        dest.writeString(language);
        dest.writeString(country);
        dest.writeString(year);
        dest.writeString(studio);
        dest.writeString(producer);
        dest.writeString(writer);
        dest.writeString(budget);
        dest.writeTypedList(trailers);
        dest.writeTypedList(videos);
        dest.writeTypedList(genres);
        dest.writeString(backdropUrl);
        dest.writeString(imdbUrl);
        dest.writeString(posterUrl);
        dest.writeTypedList(songs);
        dest.writeTypedList(gallery);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
