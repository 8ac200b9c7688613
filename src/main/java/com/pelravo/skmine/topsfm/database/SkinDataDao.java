/*
 * Maps SkinData objects to rows of the SKIN_DATA table for greenDAO: static methods create and
 * drop the table, the two bindValues overloads write an entity's nine fields into an insert or
 * update statement, and readKey/readEntity turn a cursor row back into an entity. Column position
 * is the shared contract: Properties, the CREATE TABLE order, the bind positions (index plus one)
 * and the cursor offsets all follow id, name, likes, downloads, isLike, isDownload, serverInstall,
 * serverDownload, serverLike, so adding or moving a column means changing every one of them.
 */
package com.pelravo.skmine.topsfm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "SKIN_DATA", in the form greenDAO's generator gives.
 */
public class SkinDataDao extends AbstractDao<SkinData, Long> {

    public static final String TABLENAME = "SKIN_DATA";

    /**
     * Properties of entity SkinData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's index in the cursor row, one less than its bind
         * position; true marks the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Likes = new Property(2, int.class, "likes", false, "LIKES");
        public final static Property Downloads = new Property(3, int.class, "downloads", false, "DOWNLOADS");
        public final static Property IsLike = new Property(4, boolean.class, "isLike", false, "IS_LIKE");
        public final static Property IsDownload = new Property(5, boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property ServerInstall = new Property(6, boolean.class, "serverInstall", false, "SERVER_INSTALL");
        public final static Property ServerDownload = new Property(7, boolean.class, "serverDownload", false, "SERVER_DOWNLOAD");
        public final static Property ServerLike = new Property(8, boolean.class, "serverLike", false, "SERVER_LIKE");
    }


    public SkinDataDao(DaoConfig config) {
        super(config);
    }

    public SkinDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when the
        // bound id is null; NAME is the only column that may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SKIN_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LIKES\" INTEGER NOT NULL ," + // 2: likes
                "\"DOWNLOADS\" INTEGER NOT NULL ," + // 3: downloads
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 4: isLike
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 5: isDownload
                "\"SERVER_INSTALL\" INTEGER NOT NULL ," + // 6: serverInstall
                "\"SERVER_DOWNLOAD\" INTEGER NOT NULL ," + // 7: serverDownload
                "\"SERVER_LIKE\" INTEGER NOT NULL );"); // 8: serverLike
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKIN_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SkinData entity) {
        // The statement is reused, and a null id or name skips its bind, so without clearing the
        // previous entity's value would stay bound there.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getLikes());
        stmt.bindLong(4, entity.getDownloads());
        // Booleans become 1 or 0; for example isLike true and isDownload false bind 1 at position
        // 5 and 0 at position 6.
        stmt.bindLong(5, entity.getIsLike() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsDownload() ? 1L: 0L);
        stmt.bindLong(7, entity.getServerInstall() ? 1L: 0L);
        stmt.bindLong(8, entity.getServerDownload() ? 1L: 0L);
        stmt.bindLong(9, entity.getServerLike() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload above; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SkinData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getLikes());
        stmt.bindLong(4, entity.getDownloads());
        stmt.bindLong(5, entity.getIsLike() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsDownload() ? 1L: 0L);
        stmt.bindLong(7, entity.getServerInstall() ? 1L: 0L);
        stmt.bindLong(8, entity.getServerDownload() ? 1L: 0L);
        stmt.bindLong(9, entity.getServerLike() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity start at any column of the cursor; the key is the column at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SkinData readEntity(Cursor cursor, int offset) {
        // Booleans are read as shorts and any non-zero value counts as true, so a stored 2 still
        // reads as true.
        SkinData entity = new SkinData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // likes
            cursor.getInt(offset + 3), // downloads
            cursor.getShort(offset + 4) != 0, // isLike
            cursor.getShort(offset + 5) != 0, // isDownload
            cursor.getShort(offset + 6) != 0, // serverInstall
            cursor.getShort(offset + 7) != 0, // serverDownload
            cursor.getShort(offset + 8) != 0 // serverLike
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SkinData entity, int offset) {
        // Refreshes an existing object in place, using the same column order as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLikes(cursor.getInt(offset + 2));
        entity.setDownloads(cursor.getInt(offset + 3));
        entity.setIsLike(cursor.getShort(offset + 4) != 0);
        entity.setIsDownload(cursor.getShort(offset + 5) != 0);
        entity.setServerInstall(cursor.getShort(offset + 6) != 0);
        entity.setServerDownload(cursor.getShort(offset + 7) != 0);
        entity.setServerLike(cursor.getShort(offset + 8) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(SkinData entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SkinData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SkinData entity) {
        // Expects a non-null entity; a null id means it was never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
