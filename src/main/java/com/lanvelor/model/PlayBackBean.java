/*
 * Holds what the catch-up player needs, fixed once built: all five values go through the one
 * constructor. writeToParcel flattens them, and the Parcel constructor reads them back and hands
 * them straight to that same constructor, so both paths build the object the same way.
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the catch-up player is started with (intent extra "playback"): the channel's classify id,
 * id, alias and EPG URL, and the start of the programme to play (milliseconds).
 */
public class PlayBackBean implements Parcelable {
    private final int classifyId;
    private final String id;
    private final String alias;
    private final String epgurl;
    private final long startTime;

    public PlayBackBean(int classifyId, String id, String alias, String epgurl, long startTime) {
        this.classifyId = classifyId;
        this.id = id;
        this.alias = alias;
        this.epgurl = epgurl;
        this.startTime = startTime;
    }

    protected PlayBackBean(Parcel in) {
        // Java evaluates arguments left to right, so the reads run int, id, alias, epgurl, long,
        // the order writeToParcel writes. Swapping either side would put the alias into id and so
        // on.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readLong());
    }

    /**
     * Android needs this field, found by name, to rebuild the extra "playback".
     */
    public static final Creator<PlayBackBean> CREATOR = new Creator<PlayBackBean>() {
        @Override
        public PlayBackBean createFromParcel(Parcel in) {
            return new PlayBackBean(in);
        }

        @Override
        public PlayBackBean[] newArray(int size) {
            return new PlayBackBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(classifyId);
        dest.writeString(id);
        dest.writeString(alias);
        dest.writeString(epgurl);
        dest.writeLong(startTime);
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getEpgurl() {
        return epgurl;
    }

    public long getStartTime() {
        return startTime;
    }
}
