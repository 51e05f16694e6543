/*
 * The detail holder has getters only, so its values come from outside, as a parser filling fields
 * by name. It nests seasons, and seasons nest episodes: getSeasons().get(i).getVideoInfoVos()
 * gives one season's episodes. VideoInfosDTO is the only Parcelable type here, so single episodes
 * can be passed in an Intent or Bundle, while the whole detail and its seasons cannot.
 */
package com.lanvelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The detail of a film or series (video/api/getDramaDetail): its texts, pictures, recommendations
 * and seasons, each season with its episodes (VideoInfosDTO).
 */
public class DramaDetailBean {
    private String name;
    private String albumTitle;
    private String backgroundImg;
    private String posterpath;
    private String fanartpath;
    private String plot;
    private String premiered;
    private int duration;
    /**
     * Kept as a plain int. Nothing in this class turns it into a flag.
     */
    private int dolby;
    private String director;
    private String genres;
    private String labels;
    private String actors;
    private String rating;
    /**
     * The related titles, as NewDramaInfo items. The list may be null when the data omits it.
     */
    private List<NewDramaInfo> dramaVos;
    /**
     * May be null when the data has no seasons, so callers should check before iterating.
     */
    private List<SeasonsDTO> seasons;

    public String getName() {
        return name;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getPosterpath() {
        return posterpath;
    }

    public String getFanartpath() {
        return fanartpath;
    }

    public String getPlot() {
        return plot;
    }

    public String getPremiered() {
        return premiered;
    }

    public int getDuration() {
        return duration;
    }

    public int getDolby() {
        return dolby;
    }

    public String getDirector() {
        return director;
    }

    public String getGenres() {
        return genres;
    }

    public String getLabels() {
        return labels;
    }

    public String getActors() {
        return actors;
    }

    public String getRating() {
        return rating;
    }

    public List<NewDramaInfo> getDramaVos() {
        return dramaVos;
    }

    public List<SeasonsDTO> getSeasons() {
        return seasons;
    }

    /** One season and its episodes. */
    public static class SeasonsDTO {
        /**
         * This season's number, as given in the data.
         */
        private int season;
        private List<VideoInfosDTO> videoInfoVos;

        public int getSeason() {
            return season;
        }

        public List<VideoInfosDTO> getVideoInfoVos() {
            return videoInfoVos;
        }
    }

    /**
     * One episode (or the film itself, type 1): its season and number, the play URL (http or
     * p2p://) and the folder of its thumbnails, one picture per 10 s named 1.jpg, 2.jpg, ...
     */
    public static class VideoInfosDTO implements Parcelable {
        private int type;
        private int season;
        private int episode;
        private String p2purl;
        private String thumbs;

        /**
         * The empty constructor lets parsers create an episode before setting its fields.
         */
        public VideoInfosDTO() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: type, season, episode,
         * p2purl, thumbs. A field added to one method must be added at the same place in the
         * other, or every later value is read wrongly.
         */
        protected VideoInfosDTO(Parcel in) {
            type = in.readInt();
            season = in.readInt();
            episode = in.readInt();
            // Either string may be null. readString and writeString carry null through the parcel.
            p2purl = in.readString();
            thumbs = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(season);
            dest.writeInt(episode);
            dest.writeString(p2purl);
            dest.writeString(thumbs);
        }

        @Override
        public int describeContents() {
            // 0 because the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR to rebuild instances and arrays when a parcel is
         * unpacked.
         */
        public static final Creator<VideoInfosDTO> CREATOR = new Creator<VideoInfosDTO>() {
            @Override
            public VideoInfosDTO createFromParcel(Parcel in) {
                return new VideoInfosDTO(in);
            }

            @Override
            public VideoInfosDTO[] newArray(int size) {
                return new VideoInfosDTO[size];
            }
        };

        public int getType() {
            return type;
        }

        public int getSeason() {
            return season;
        }

        public int getEpisode() {
            return episode;
        }

        public String getP2purl() {
            return p2purl;
        }

        public String getThumbs() {
            return thumbs;
        }
    }
}
