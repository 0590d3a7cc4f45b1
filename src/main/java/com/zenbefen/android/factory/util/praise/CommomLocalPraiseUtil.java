/*
 * Keeps praises in a SQLite table keyed by content id and tag. onPraiseAction writes or replaces a
 * row, checkPraise reads its stored count, isPraise tests whether the row exists, and
 * canclePraiseAction deletes it. CREATE_TABLE has to run on the database before any of these
 * calls.
 */
package com.zenbefen.android.factory.util.praise;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

/**
 * The praises given on this device: one row per content id and tag, with the count shown after
 * the praise.
 */
public class CommomLocalPraiseUtil {
    /**
     * The two-column key allows one row per id and tag, so praising the same pair again replaces
     * the row rather than adding one.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS local_praise "
            + "(id TEXT NOT NULL, tag TEXT NOT NULL, praise_num TEXT, PRIMARY KEY (id, tag))";

    public static boolean isPraise(SQLiteDatabase db, String id, String tag) {
        return checkPraise(db, id, tag) != null;
    }

    public static DBPraiseBean checkPraise(SQLiteDatabase db, String id, String tag) {
        // String.valueOf turns a null id or tag into the text "null", which is then matched like
        // any other value.
        Cursor cursor = db.rawQuery("SELECT praise_num FROM local_praise WHERE id = ? AND tag = ?",
                new String[]{String.valueOf(id), String.valueOf(tag)});
        try {
            // Only the first row is read, and the key allows at most one.
            return cursor.moveToFirst() ? new DBPraiseBean(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    public static void onPraiseAction(Context context, SQLiteDatabase db, CloudStatisticsShareBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", String.valueOf(bean.getId()));
        values.put("tag", String.valueOf(bean.getModule_id()));
        values.put("praise_num", bean.getPraise_num());
        // CONFLICT_REPLACE overwrites an existing pair. For example, storing id 101 and tag vod
        // with 13 and then with 14 leaves one row holding 14.
        db.insertWithOnConflict("local_praise", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void canclePraiseAction(SQLiteDatabase db, String id, String tag) {
        db.delete("local_praise", "id = ? AND tag = ?", new String[]{String.valueOf(id), String.valueOf(tag)});
    }
}
