/*
 * A category read through getters. Only cateid and classify can be set afterwards. isLocked counts
 * only the value 1 as locked, so 0, 2 or any other value gives false.
 */
package com.lanvelor.model;

/**
 * A live-TV category (classify).
 */
public class LiveCateInfo {
    private int cateid;
    private String classify;
    /**
     * Kept as a string, in line with MyApplication's adult maps, which are keyed by seq.
     */
    private String seq;
    private String pwd;
    /** 1 keeps the category out of the EPG's classify column. */
    private int lock;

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

    public boolean isLocked() {
        return lock == 1;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }
}
