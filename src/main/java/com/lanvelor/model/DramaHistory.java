/*
 * A mutable bean filled through setters, with no range checks. That means a negative or
 * out-of-range season, episode or seek is stored as given. For example, a viewer who stopped at 1
 * h 2 min 5 s into episode 4 of season 2 is stored as season 2, num 4, seek 3725. The score is a
 * float here, while the ratings elsewhere are strings.
 */
package com.lanvelor.model;

/**
 * What was watched of a film or series: the last season and episode, the position in whole
 * seconds (seek) and when (date), with the title's details for the history list.
 */
public class DramaHistory {
    private String dramaid;
    private String dramaname;
    private String image;
    private int videotype;
    private int season;
    /**
     * The episode number within the season.
     */
    private int num;
    /**
     * An int number of seconds. Parts of a second are lost, so 3725.9 s is stored as 3725.
     */
    private int seek;
    private float score;
    private String rtval;
    private int dolby;
    /**
     * Kept as a plain int. Nothing here limits its range.
     */
    private int mtrack;
    private int msub;
    private String resolution;
    /**
     * Kept as text and never parsed in this class.
     */
    private String date;

    public String getDramaid() {
        return dramaid;
    }

    public void setDramaid(String dramaid) {
        this.dramaid = dramaid;
    }

    public String getDramaname() {
        return dramaname;
    }

    public void setDramaname(String dramaname) {
        this.dramaname = dramaname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSeek() {
        return seek;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getRtval() {
        return rtval;
    }

    public void setRtval(String rtval) {
        this.rtval = rtval;
    }

    public int getDolby() {
        return dolby;
    }

    public void setDolby(int dolby) {
        this.dolby = dolby;
    }

    public int getMtrack() {
        return mtrack;
    }

    public void setMtrack(int mtrack) {
        this.mtrack = mtrack;
    }

    public int getMsub() {
        return msub;
    }

    public void setMsub(int msub) {
        this.msub = msub;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
