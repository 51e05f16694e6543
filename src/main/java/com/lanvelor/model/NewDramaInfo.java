/*
 * Carries a film or series between screens as a Parcelable: lists fill it through the no-argument
 * constructor and setters, writeToParcel flattens it field by field, and the Parcel constructor
 * rebuilds it in the receiving screen. Of the ten fields, rating, dolby, mtrack, msub and
 * resolution have getters only, so they arrive filled only from a Parcel (or by whatever builds
 * the object without the setters).
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A film or series as the lists and the detail screen hand it on (extra "dramaInfo").
 * albumTitle may be a JSON array of {locale, str} titles; name is the plain title.
 */
public class NewDramaInfo implements Parcelable {
    private String contentId;
    private String name;
    private String albumTitle;
    private String posterpath;
    private int type;
    private String rating;
    private int dolby;
    private int mtrack;
    private int msub;
    private String resolution;

    public NewDramaInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, strings with readString and
     * ints with readInt. A field added in one place must be added at the same position in the
     * other, or every later field is read from the wrong slot.
     */
    protected NewDramaInfo(Parcel in) {
        contentId = in.readString();
        name = in.readString();
        albumTitle = in.readString();
        posterpath = in.readString();
        type = in.readInt();
        rating = in.readString();
        dolby = in.readInt();
        mtrack = in.readInt();
        msub = in.readInt();
        resolution = in.readString();
    }

    /**
     * Writes the ten fields in the same order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(name);
        dest.writeString(albumTitle);
        dest.writeString(posterpath);
        dest.writeInt(type);
        dest.writeString(rating);
        dest.writeInt(dolby);
        dest.writeInt(mtrack);
        dest.writeInt(msub);
        dest.writeString(resolution);
    }

    /**
     * 0 because only strings and ints are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when it unparcels the extra; without it the
     * object cannot be read back from an intent.
     */
    public static final Creator<NewDramaInfo> CREATOR = new Creator<NewDramaInfo>() {
        @Override
        public NewDramaInfo createFromParcel(Parcel in) {
            return new NewDramaInfo(in);
        }

        @Override
        public NewDramaInfo[] newArray(int size) {
            return new NewDramaInfo[size];
        }
    };

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getPosterpath() {
        return posterpath;
    }

    public void setPosterpath(String posterpath) {
        this.posterpath = posterpath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRating() {
        return rating;
    }

    public int getDolby() {
        return dolby;
    }

    public int getMtrack() {
        return mtrack;
    }

    public int getMsub() {
        return msub;
    }

    public String getResolution() {
        return resolution;
    }
}
