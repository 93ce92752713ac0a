package com.lorridor.ikantv.entity.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The table "EPG" of reserved programmes (Reminder).
 */
public class EpgDao extends AbstractDao<Reminder, Long> {
    /**
     * Table name used by createTable and dropTable; changing it orphans rows already stored under
     * the old name.
     */
    public static final String TABLENAME = "EPG";

    /**
     * Each ordinal is the column's position: readEntity reads offset plus ordinal, and bindValues
     * binds at ordinal plus one.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "reserveId", true, "_id");
        public static final Property Vid = new Property(1, String.class, "vid", false, "VID");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property StartTime = new Property(3, long.class, "startTime", false, "START_TIME");
        public static final Property EndTime = new Property(4, long.class, "endTime", false, "END_TIME");
    }

    public EpgDao(DaoConfig config, AppDaoSession session) {
        super(config, session);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // VID and NAME may be NULL; START_TIME and END_TIME are NOT NULL because bindValues always
        // binds them from primitive longs.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"EPG\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"VID\" TEXT,\"NAME\" TEXT,\"START_TIME\" INTEGER NOT NULL,\"END_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPG\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Reminder entity) {
        // Clearing first stops a null vid or name from keeping the previous entity's value, since
        // skipped parameters then bind as NULL.
        stmt.clearBindings();
        // A null reserveId leaves _id as NULL, so SQLite assigns the next row id.
        if (entity.reserveId != null) stmt.bindLong(1, entity.reserveId);
        if (entity.vid != null) stmt.bindString(2, entity.vid);
        if (entity.name != null) stmt.bindString(3, entity.name);
        stmt.bindLong(4, entity.startTime);
        stmt.bindLong(5, entity.endTime);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Reminder entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Reminder readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties order, matching the Reminder constructor's parameter
        // order.
        return new Reminder(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3), cursor.getLong(offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, Reminder entity, int offset) {
        entity.reserveId = readKey(cursor, offset);
        entity.vid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.startTime = cursor.getLong(offset + 3);
        entity.endTime = cursor.getLong(offset + 4);
    }

    @Override
    protected Long updateKeyAfterInsert(Reminder entity, long rowId) {
        // The new row id becomes the entity's key, so later updates and deletes find the row.
        entity.reserveId = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(Reminder entity) {
        // A null entity gives a null key rather than an exception.
        return entity == null ? null : entity.reserveId;
    }

    @Override
    protected boolean hasKey(Reminder entity) {
        return entity.reserveId != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
