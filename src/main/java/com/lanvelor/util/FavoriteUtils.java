package com.lanvelor.util;

import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.NewDramaInfo;

/**
 * Turns a title into the favourite row that FavoriteDb keeps.
 */
public class FavoriteUtils {

    /** The favourite of the title in the folder; the title is albumTitle, else name. */
    public static DramaFavorite toFavorite(NewDramaInfo info, String folder) {
        DramaFavorite favorite = new DramaFavorite();
        favorite.setContentid(info.getContentId());
        favorite.setName(info.getAlbumTitle() == null || info.getAlbumTitle().isEmpty() ? info.getName() : info.getAlbumTitle());
        favorite.setImage(info.getPosterpath());
        favorite.setVideotype(info.getType());
        favorite.setRating(info.getRating());
        favorite.setFolder(folder);
        return favorite;
    }
}
