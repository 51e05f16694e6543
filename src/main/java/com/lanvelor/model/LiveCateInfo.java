package com.lanvelor.model;

/**
 * A live-TV category (classify).
 */
public class LiveCateInfo {
    private int cateid;
    private String classify;
    private String seq;
    private String pwd;

    public int getCateid() {
        return cateid;
    }

    public String getClassify() {
        return classify;
    }

    public String getSeq() {
        return seq;
    }

    public String getPwd() {
        return pwd;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }
}
