package com.lanvelor.model;

/**
 * A live channel: its id, display name, EPG alias, category, stream URL and catch-up URL (epgurl,
 * the prefix of its catch-up stream requests).
 */
public class LiveChannelInfo {
    private String id;
    private String dname;
    private String alias;
    private int classifyId;
    private String seq;
    private int pbid;
    private String url;
    private String epgurl;

    public String getId() {
        return id;
    }

    public String getDname() {
        return dname;
    }

    public String getAlias() {
        return alias;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getSeq() {
        return seq;
    }

    public int getPbid() {
        return pbid;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getEpgurl() {
        return epgurl;
    }

    public void setEpgurl(String epgurl) {
        this.epgurl = epgurl;
    }
}
