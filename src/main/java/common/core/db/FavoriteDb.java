/*
 * Keeps VOD favourites in their own SQLite file, one row per contentid together with the name of
 * the folder it is kept in. insert replaces any existing row of the same id, and delete removes
 * one. query maps a single row into a DramaFavorite. queryFolder lists the ids of one folder, or
 * of every folder for "All", in date order, then reads each through query. getInstance shares one
 * helper tied to the current application object.
 */
package common.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaFavorite;

import java.util.ArrayList;
import java.util.List;

/**
 * The VOD favourites in SQLite: one row per title (contentid) with the folder it is kept in.
 */
public class FavoriteDb extends SQLiteOpenHelper {
    private static final String TABLE = "drama_favorite";
    private static FavoriteDb instance;
    private final Context context;

    private FavoriteDb(Context context) {
        super(context, "drama_favorite.db", null, 1);
        this.context = context;
    }

    /** The store of the running application. */
    public static synchronized FavoriteDb getInstance() {
        // A helper built on a different application object, compared by reference, is replaced.
        // The method is synchronized so only one helper is built at a time.
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new FavoriteDb(MyApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // contentid as primary key gives each title a single row, which insert's CONFLICT_REPLACE
        // relies on.
        db.execSQL("CREATE TABLE " + TABLE + " (contentid TEXT PRIMARY KEY, name TEXT, image TEXT, videotype INTEGER,"
                + " rating TEXT, folder TEXT, cateid INTEGER, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the title, replacing an earlier row of the same contentid. */
    public void insert(DramaFavorite favorite) {
        ContentValues values = new ContentValues();
        values.put("contentid", favorite.getContentid());
        values.put("name", favorite.getName());
        values.put("image", favorite.getImage());
        values.put("videotype", favorite.getVideotype());
        values.put("rating", favorite.getRating());
        values.put("folder", favorite.getFolder());
        values.put("cateid", favorite.getCateid());
        values.put("date", favorite.getDate());
        // Re-inserting a kept title with another folder moves it, because the old row is deleted
        // and a new one, with a new rowid, is written.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String contentid) {
        // Deleting an id that is not kept changes no row.
        getWritableDatabase().delete(TABLE, "contentid = ?", new String[]{contentid});
    }

    /** The favourite of the title, or null when it is not kept. */
    public DramaFavorite query(String contentid) {
        // The cursor is closed on every path, including the null return.
        try (Cursor c = getReadableDatabase().query(TABLE, null, "contentid = ?", new String[]{contentid}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            DramaFavorite favorite = new DramaFavorite();
            favorite.setContentid(c.getString(c.getColumnIndexOrThrow("contentid")));
            favorite.setName(c.getString(c.getColumnIndexOrThrow("name")));
            favorite.setImage(c.getString(c.getColumnIndexOrThrow("image")));
            favorite.setVideotype(c.getInt(c.getColumnIndexOrThrow("videotype")));
            favorite.setRating(c.getString(c.getColumnIndexOrThrow("rating")));
            favorite.setFolder(c.getString(c.getColumnIndexOrThrow("folder")));
            favorite.setCateid(c.getInt(c.getColumnIndexOrThrow("cateid")));
            favorite.setDate(c.getString(c.getColumnIndexOrThrow("date")));
            return favorite;
        }
    }

    /** The titles kept in the folder, or every title for "All", the last kept first. */
    public List<DramaFavorite> queryFolder(String folder) {
        List<DramaFavorite> list = new ArrayList<>();
        // The name "All" drops the folder filter and lists every row; any other name lists only
        // rows whose folder matches it exactly. Order is date text descending, with later-written
        // rows first among equal dates.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"contentid"}, "All".equals(folder) ? null : "folder = ?",
                "All".equals(folder) ? null : new String[]{folder}, null, null, "date DESC, rowid DESC")) {
            while (c.moveToNext()) {
                // Each id costs one more query, through query, to read its full record.
                list.add(query(c.getString(0)));
            }
        }
        return list;
    }
}
