/*
 * Snapshot of the current song and player state, passed between Android components as a
 * Parcelable. The CREATOR builds an empty object and fills its fields directly, in the same order
 * that writeToParcel writes them, so the two must change together. Byte position and size are
 * longs, while duration and time played are ints.
 */
package com.galvinix.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the music service plays: song id, title, singer, url ("" = nothing loaded), byte position
 * and size, duration and seconds played, status (1 = playing) and play mode (0, 1, 2).
 */
public class PlayStatus implements Parcelable {

    private long id;
    private String songTitle;
    private String songSinger;
    /**
     * Starts as "" so a new object reads as nothing loaded; a null url written to a Parcel comes
     * back as null, not "".
     */
    private String url = "";
    /**
     * Both this and songSize are long, so byte counts above the int range still fit.
     */
    private long location;
    private long songSize;
    private int songDuration;
    private int usedTime;
    private int status;
    private int playMode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getSongSinger() {
        return songSinger;
    }

    public void setSongSinger(String songSinger) {
        this.songSinger = songSinger;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

    public long getSongSize() {
        return songSize;
    }

    public void setSongSize(long songSize) {
        this.songSize = songSize;
    }

    public int getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(int songDuration) {
        this.songDuration = songDuration;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public static final Creator<PlayStatus> CREATOR = new Creator<PlayStatus>() {
        @Override
        public PlayStatus createFromParcel(Parcel in) {
            // Uses the no-argument constructor; each field that writeToParcel writes is then read
            // back below.
            PlayStatus status = new PlayStatus();
            // The read order mirrors writeToParcel: id, two strings, url, two longs, then four
            // ints. Any mismatch shifts every later value.
            status.id = in.readLong();
            status.songTitle = in.readString();
            status.songSinger = in.readString();
            status.url = in.readString();
            status.location = in.readLong();
            status.songSize = in.readLong();
            status.songDuration = in.readInt();
            status.usedTime = in.readInt();
            status.status = in.readInt();
            status.playMode = in.readInt();
            return status;
        }

        @Override
        public PlayStatus[] newArray(int size) {
            return new PlayStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(songTitle);
        dest.writeString(songSinger);
        dest.writeString(url);
        dest.writeLong(location);
        dest.writeLong(songSize);
        dest.writeInt(songDuration);
        dest.writeInt(usedTime);
        dest.writeInt(status);
        dest.writeInt(playMode);
    }
}
