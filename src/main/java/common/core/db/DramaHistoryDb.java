/*
 * Keeps one SQLite row per title, keyed by dramaid, in its own database file, and insert replaces
 * any row already held for that dramaid. Each title therefore holds only its latest season,
 * episode, seek position and track settings. getHistory maps one row back into a DramaHistory, and
 * queryAll lists the ids in order and then reads each one through getHistory. One helper is shared
 * through getInstance and tied to the current application object.
 */
package common.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvelor.application.MyApplication;
import com.lanvelor.model.DramaHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch history in SQLite: one row per title (dramaid), replaced on each write, so it holds
 * the last season, episode and position watched.
 */
public class DramaHistoryDb extends SQLiteOpenHelper {
    private static final String TABLE = "drama_history";
    /**
     * The shared helper; getInstance replaces it when the application object changes.
     */
    private static DramaHistoryDb instance;
    private final Context context;

    private DramaHistoryDb(Context context) {
        super(context, "drama_history.db", null, 1);
        this.context = context;
    }

    /** The store of the running application. */
    public static synchronized DramaHistoryDb getInstance() {
        // Compares by reference, so a helper built on an earlier application object is replaced.
        // The method is synchronized so two threads cannot each build a helper.
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new DramaHistoryDb(MyApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dramaid is the primary key, which is what lets CONFLICT_REPLACE in insert overwrite a
        // title's earlier row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (dramaid TEXT PRIMARY KEY, dramaname TEXT, image TEXT, videotype INTEGER,"
                + " season INTEGER, num INTEGER, seek INTEGER, score REAL, rtval TEXT, dolby INTEGER, mtrack INTEGER,"
                + " msub INTEGER, resolution TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(DramaHistory history) {
        ContentValues values = new ContentValues();
        values.put("dramaid", history.getDramaid());
        values.put("dramaname", history.getDramaname());
        values.put("image", history.getImage());
        values.put("videotype", history.getVideotype());
        values.put("season", history.getSeason());
        values.put("num", history.getNum());
        values.put("seek", history.getSeek());
        values.put("score", history.getScore());
        values.put("rtval", history.getRtval());
        values.put("dolby", history.getDolby());
        values.put("mtrack", history.getMtrack());
        values.put("msub", history.getMsub());
        values.put("resolution", history.getResolution());
        values.put("date", history.getDate());
        // REPLACE deletes the conflicting row and inserts a new one, so a rewritten title gets a
        // new, normally larger rowid. queryAll uses this as its tiebreak.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The history of the title, or null when it was never watched. */
    public DramaHistory getHistory(String dramaid) {
        // try-with-resources closes the cursor on every path, including the null return. The id is
        // bound as an argument, not spliced into the SQL.
        try (Cursor c = getReadableDatabase().query(TABLE, null, "dramaid = ?", new String[]{dramaid}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            DramaHistory history = new DramaHistory();
            history.setDramaid(c.getString(c.getColumnIndexOrThrow("dramaid")));
            history.setDramaname(c.getString(c.getColumnIndexOrThrow("dramaname")));
            history.setImage(c.getString(c.getColumnIndexOrThrow("image")));
            history.setVideotype(c.getInt(c.getColumnIndexOrThrow("videotype")));
            history.setSeason(c.getInt(c.getColumnIndexOrThrow("season")));
            history.setNum(c.getInt(c.getColumnIndexOrThrow("num")));
            history.setSeek(c.getInt(c.getColumnIndexOrThrow("seek")));
            // score is stored as REAL and read back as a float.
            history.setScore(c.getFloat(c.getColumnIndexOrThrow("score")));
            history.setRtval(c.getString(c.getColumnIndexOrThrow("rtval")));
            history.setDolby(c.getInt(c.getColumnIndexOrThrow("dolby")));
            history.setMtrack(c.getInt(c.getColumnIndexOrThrow("mtrack")));
            history.setMsub(c.getInt(c.getColumnIndexOrThrow("msub")));
            history.setResolution(c.getString(c.getColumnIndexOrThrow("resolution")));
            history.setDate(c.getString(c.getColumnIndexOrThrow("date")));
            return history;
        }
    }

    /** Every title watched, the last watched first. */
    public List<DramaHistory> queryAll() {
        List<DramaHistory> list = new ArrayList<>();
        // date is TEXT, so "date DESC" orders by string comparison of the stored dates. Equal
        // dates fall back to rowid DESC, which puts the most recently written row first.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"dramaid"}, null, null, null, null, "date DESC, rowid DESC")) {
            while (c.moveToNext()) {
                // Each id costs one more query, through getHistory, to build its full record.
                list.add(getHistory(c.getString(0)));
            }
        }
        return list;
    }
}
