/*
 * Holds one song's fields and carries them between screens and the music service as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order: id, title, artist, path, duration,
 * size, then checked as one byte.
 */
package com.galvinix.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song on the phone (MusicLoader): id, title, artist, file path, duration in seconds, size in
 * bytes, and whether it is ticked in the list.
 */
public class SongInfo implements Parcelable {

    private long id;
    private String title;
    private String artist;
    private String path;
    private int duration;
    private long size;
    /**
     * Not set by the constructor, so a new song starts unticked; only setChecked or unparceling
     * changes it.
     */
    private boolean checked;

    public SongInfo(long id, String title, String artist, String path, int duration, long size) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes. Java evaluates the arguments left
            // to right, so the three strings land as title, artist and path. Changing either side
            // alone would shift every later field.
            SongInfo info = new SongInfo(in.readLong(), in.readString(), in.readString(), in.readString(),
                    in.readInt(), in.readLong());
            // The flag comes back from one byte: 1 is written for true and 0 for false, and any
            // nonzero byte reads as true.
            info.checked = in.readByte() != 0;
            return info;
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
