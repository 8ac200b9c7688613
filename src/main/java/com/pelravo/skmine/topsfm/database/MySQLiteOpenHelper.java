package com.pelravo.skmine.topsfm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's open helper: creates the tables on first open and, unlike DevOpenHelper, never drops them.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
