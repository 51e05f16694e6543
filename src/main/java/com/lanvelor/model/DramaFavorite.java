/*
 * A mutable bean set field by field through its setters, with no checks on any value. The id,
 * rating and date are kept as text and the type and category as ints, so any format rules lie with
 * whoever fills the bean.
 */
package com.lanvelor.model;

/**
 * A title kept in the favourites (FavoriteDb): its id, title, poster, type and rating, the
 * folder it is kept in, its category and when it was added.
 */
public class DramaFavorite {
    /**
     * The title's id is kept as a string, not a number.
     */
    private String contentid;
    private String name;
    private String image;
    private int videotype;
    private String rating;
    /**
     * The folder's name as text. Nothing here checks that it names an existing folder.
     */
    private String folder;
    private int cateid;
    /**
     * Kept as a string. This class never parses or compares it.
     */
    private String date;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
