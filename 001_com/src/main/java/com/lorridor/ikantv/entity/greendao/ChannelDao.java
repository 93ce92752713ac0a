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
 * The table "CHANNEL" of favourite channels (LiveChannel), with the columns of its stored fields.
 */
public class ChannelDao extends AbstractDao<LiveChannel, Long> {
    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "CHANNEL";

    public static class Properties {
        /**
         * The ordinals set the column order: bindValues uses ordinal+1, readEntity uses
         * offset+ordinal, and createTable lists the columns in the same sequence. Changing one
         * means changing all of them and SCHEMA_VERSION.
         */
        public static final Property Id = new Property(0, Long.class, "rowId", true, "_id");
        /**
         * The third argument names the LiveChannel field and the last names the column, so code is
         * stored in M_VID.
         */
        public static final Property MVid = new Property(1, String.class, "code", false, "M_VID");
        public static final Property MName = new Property(2, String.class, "name", false, "M_NAME");
        public static final Property Subtitle = new Property(3, String.class, "subtitle", false, "SUBTITLE");
        public static final Property ShareCode = new Property(4, String.class, "shareCode", false, "SHARE_CODE");
        public static final Property Type = new Property(5, String.class, "type", false, "TYPE");
        public static final Property DisplayName = new Property(6, String.class, "displayName", false, "DISPLAY_NAME");
        /**
         * Booleans are stored as INTEGER 0 or 1.
         */
        public static final Property Selected = new Property(7, boolean.class, "selected", false, "SELECTED");
        public static final Property Visible = new Property(8, boolean.class, "visible", false, "VISIBLE");
        public static final Property Position = new Property(9, int.class, "position", false, "POSITION");
        public static final Property Count = new Property(10, int.class, "count", false, "COUNT");
        public static final Property ChannelUrl = new Property(11, String.class, "channelUrl", false, "CHANNEL_URL");
        public static final Property Recommended = new Property(12, boolean.class, "recommended", false, "RECOMMENDED");
        public static final Property Pinned = new Property(13, boolean.class, "pinned", false, "PINNED");
        public static final Property Local = new Property(14, boolean.class, "local", false, "LOCAL");
        public static final Property Cover = new Property(15, String.class, "cover", false, "COVER");
        public static final Property CategoryId = new Property(16, String.class, "categoryId", false, "CATEGORY_ID");
        public static final Property Description = new Property(17, String.class, "description", false, "DESCRIPTION");
        public static final Property Enabled = new Property(18, boolean.class, "enabled", false, "ENABLED");
        public static final Property ShowInList = new Property(19, boolean.class, "showInList", false, "SHOW_IN_LIST");
        public static final Property UpdateTime = new Property(20, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public ChannelDao(DaoConfig config, AppDaoSession session) {
        super(config, session);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Primitive fields are NOT NULL and text columns allow NULL. AUTOINCREMENT never reuses
        // the id of a deleted row.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHANNEL\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"M_VID\" TEXT,\"M_NAME\" TEXT,\"SUBTITLE\" TEXT,\"SHARE_CODE\" TEXT,\"TYPE\" TEXT,\"DISPLAY_NAME\" TEXT,"
                + "\"SELECTED\" INTEGER NOT NULL,\"VISIBLE\" INTEGER NOT NULL,\"POSITION\" INTEGER NOT NULL,\"COUNT\" INTEGER NOT NULL,"
                + "\"CHANNEL_URL\" TEXT,\"RECOMMENDED\" INTEGER NOT NULL,\"PINNED\" INTEGER NOT NULL,\"LOCAL\" INTEGER NOT NULL,"
                + "\"COVER\" TEXT,\"CATEGORY_ID\" TEXT,\"DESCRIPTION\" TEXT,\"ENABLED\" INTEGER NOT NULL,\"SHOW_IN_LIST\" INTEGER NOT NULL,"
                + "\"UPDATE_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"");
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        // A null value is left unbound; that stores NULL only because bindValues clears the
        // bindings first.
        if (value != null) stmt.bindString(index, value);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, LiveChannel e) {
        // The statement is reused across rows; without this, a null field would keep the last
        // row's value.
        stmt.clearBindings();
        // A null rowId stays unbound, so the insert lets SQLite assign the next id.
        if (e.rowId != null) stmt.bindLong(1, e.rowId);
        bindText(stmt, 2, e.code);
        bindText(stmt, 3, e.name);
        bindText(stmt, 4, e.subtitle);
        bindText(stmt, 5, e.shareCode);
        bindText(stmt, 6, e.type);
        bindText(stmt, 7, e.displayName);
        stmt.bindLong(8, e.selected ? 1 : 0);
        stmt.bindLong(9, e.visible ? 1 : 0);
        stmt.bindLong(10, e.position);
        stmt.bindLong(11, e.count);
        bindText(stmt, 12, e.channelUrl);
        stmt.bindLong(13, e.recommended ? 1 : 0);
        stmt.bindLong(14, e.pinned ? 1 : 0);
        stmt.bindLong(15, e.local ? 1 : 0);
        bindText(stmt, 16, e.cover);
        bindText(stmt, 17, e.categoryId);
        bindText(stmt, 18, e.description);
        stmt.bindLong(19, e.enabled ? 1 : 0);
        stmt.bindLong(20, e.showInList ? 1 : 0);
        stmt.bindLong(21, e.updateTime);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LiveChannel entity) {
        // Wraps the platform statement so both kinds share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected LiveChannel readEntity(Cursor c, int o) {
        // Arguments run in column order, from o to o+20; any non-zero short reads as true.
        return new LiveChannel(readKey(c, o), text(c, o + 1), text(c, o + 2), text(c, o + 3), text(c, o + 4),
                text(c, o + 5), text(c, o + 6), c.getShort(o + 7) != 0, c.getShort(o + 8) != 0, c.getInt(o + 9),
                c.getInt(o + 10), text(c, o + 11), c.getShort(o + 12) != 0, c.getShort(o + 13) != 0,
                c.getShort(o + 14) != 0, text(c, o + 15), text(c, o + 16), text(c, o + 17),
                c.getShort(o + 18) != 0, c.getShort(o + 19) != 0, c.getLong(o + 20));
    }

    @Override
    protected void readEntity(Cursor c, LiveChannel entity, int o) {
        // Reads a fresh object and copies every field, so this list must keep up with the fields
        // above.
        LiveChannel read = readEntity(c, o);
        entity.rowId = read.rowId;
        entity.code = read.code;
        entity.name = read.name;
        entity.subtitle = read.subtitle;
        entity.shareCode = read.shareCode;
        entity.type = read.type;
        entity.displayName = read.displayName;
        entity.selected = read.selected;
        entity.visible = read.visible;
        entity.position = read.position;
        entity.count = read.count;
        entity.channelUrl = read.channelUrl;
        entity.recommended = read.recommended;
        entity.pinned = read.pinned;
        entity.local = read.local;
        entity.cover = read.cover;
        entity.categoryId = read.categoryId;
        entity.description = read.description;
        entity.enabled = read.enabled;
        entity.showInList = read.showInList;
        entity.updateTime = read.updateTime;
    }

    @Override
    protected Long updateKeyAfterInsert(LiveChannel entity, long rowId) {
        // The generated id is stored back, so later updates and deletes find the row.
        entity.rowId = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(LiveChannel entity) {
        return entity == null ? null : entity.rowId;
    }

    @Override
    protected boolean hasKey(LiveChannel entity) {
        // Without a rowId the entity counts as new and is inserted.
        return entity.rowId != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets the DAO write the key and refreshed values into an existing object.
        return true;
    }
}
