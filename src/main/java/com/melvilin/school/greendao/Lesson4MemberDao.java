/*
 * Maps Lesson4Member objects to rows of the LESSON4_MEMBER SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. createTable and dropTable manage the schema.
 * bindValues writes entity fields into statement slots 1 to 27 in column order, and readEntity
 * reads them back from cursor offsets 0 to 26, so the Properties ordinals, the CREATE TABLE
 * columns, the bind indices and the cursor offsets must all stay in step. The json_data list
 * passes through a SportDataConverter in both directions. The deep-load methods build a cached
 * SELECT that left-joins the DEVICE and MEMBER tables and read the joined columns in that same
 * order, which needs the DaoSession given to the two-argument constructor.
 */
package com.melvilin.school.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.SportData;
import com.melvilin.school.db.converter.SportDataConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "LESSON4_MEMBER".
*/
public class Lesson4MemberDao extends AbstractDao<Lesson4Member, Long> {

    public static final String TABLENAME = "LESSON4_MEMBER";

    /**
     * Properties of entity Lesson4Member.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the "_id" column; each ordinal equals the
         * cursor offset used in readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lesson_id = new Property(1, String.class, "lesson_id", false, "LESSON_ID");
        public final static Property Member_id = new Property(2, String.class, "member_id", false, "MEMBER_ID");
        public final static Property Device_id = new Property(3, String.class, "device_id", false, "DEVICE_ID");
        public final static Property Lesson_member_id = new Property(4, String.class, "lesson_member_id", false, "LESSON_MEMBER_ID");
        /**
         * From here the properties use primitive types, matching the NOT NULL columns in
         * createTable and the unconditional binds and reads below.
         */
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Time0 = new Property(6, int.class, "time0", false, "TIME0");
        public final static Property Time1 = new Property(7, int.class, "time1", false, "TIME1");
        public final static Property Time2 = new Property(8, int.class, "time2", false, "TIME2");
        public final static Property Time3 = new Property(9, int.class, "time3", false, "TIME3");
        public final static Property Time4 = new Property(10, int.class, "time4", false, "TIME4");
        public final static Property Time5 = new Property(11, int.class, "time5", false, "TIME5");
        public final static Property Time6 = new Property(12, int.class, "time6", false, "TIME6");
        public final static Property Quiet_heart_rate = new Property(13, int.class, "quiet_heart_rate", false, "QUIET_HEART_RATE");
        public final static Property Max_heart_rate = new Property(14, float.class, "max_heart_rate", false, "MAX_HEART_RATE");
        public final static Property Avg_heart_rate = new Property(15, int.class, "avg_heart_rate", false, "AVG_HEART_RATE");
        public final static Property Reach_time = new Property(16, float.class, "reach_time", false, "REACH_TIME");
        public final static Property Real_reach_rate = new Property(17, float.class, "real_reach_rate", false, "REAL_REACH_RATE");
        public final static Property Order = new Property(18, int.class, "order", false, "ORDER");
        public final static Property Highest_hr = new Property(19, int.class, "highest_hr", false, "HIGHEST_HR");
        public final static Property Lowest_hr = new Property(20, int.class, "lowest_hr", false, "LOWEST_HR");
        public final static Property Calorie = new Property(21, float.class, "calorie", false, "CALORIE");
        public final static Property Density = new Property(22, int.class, "density", false, "DENSITY");
        public final static Property Remark = new Property(23, String.class, "remark", false, "REMARK");
        /**
         * Declared as a String column even though the entity holds a List<SportData>; the
         * converter turns one into the other on write and read.
         */
        public final static Property Json_data = new Property(24, String.class, "json_data", false, "JSON_DATA");
        public final static Property Member_name = new Property(25, String.class, "member_name", false, "MEMBER_NAME");
        public final static Property Weight = new Property(26, float.class, "weight", false, "WEIGHT");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all use it, so the deep methods need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * One converter per DAO, shared by both bindValues overloads and readEntity.
     */
    private final SportDataConverter json_dataConverter = new SportDataConverter();


    public Lesson4MemberDao(DaoConfig config) {
        super(config);
    }
    
    public Lesson4MemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same clause is applied to both the table and the index statement, so calling with
        // true on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, since binding and reading go by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON4_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LESSON_ID\" TEXT," + // 1: lesson_id
                "\"MEMBER_ID\" TEXT," + // 2: member_id
                "\"DEVICE_ID\" TEXT," + // 3: device_id
                "\"LESSON_MEMBER_ID\" TEXT," + // 4: lesson_member_id
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"TIME0\" INTEGER NOT NULL ," + // 6: time0
                "\"TIME1\" INTEGER NOT NULL ," + // 7: time1
                "\"TIME2\" INTEGER NOT NULL ," + // 8: time2
                "\"TIME3\" INTEGER NOT NULL ," + // 9: time3
                "\"TIME4\" INTEGER NOT NULL ," + // 10: time4
                "\"TIME5\" INTEGER NOT NULL ," + // 11: time5
                "\"TIME6\" INTEGER NOT NULL ," + // 12: time6
                "\"QUIET_HEART_RATE\" INTEGER NOT NULL ," + // 13: quiet_heart_rate
                "\"MAX_HEART_RATE\" REAL NOT NULL ," + // 14: max_heart_rate
                "\"AVG_HEART_RATE\" INTEGER NOT NULL ," + // 15: avg_heart_rate
                "\"REACH_TIME\" REAL NOT NULL ," + // 16: reach_time
                "\"REAL_REACH_RATE\" REAL NOT NULL ," + // 17: real_reach_rate
                "\"ORDER\" INTEGER NOT NULL ," + // 18: order
                "\"HIGHEST_HR\" INTEGER NOT NULL ," + // 19: highest_hr
                "\"LOWEST_HR\" INTEGER NOT NULL ," + // 20: lowest_hr
                "\"CALORIE\" REAL NOT NULL ," + // 21: calorie
                "\"DENSITY\" INTEGER NOT NULL ," + // 22: density
                "\"REMARK\" TEXT," + // 23: remark
                "\"JSON_DATA\" TEXT," + // 24: json_data
                "\"MEMBER_NAME\" TEXT," + // 25: member_name
                "\"WEIGHT\" REAL NOT NULL );"); // 26: weight
        // Two rows with the same LESSON_ID and MEMBER_ID pair make an insert fail with a
        // constraint error; under SQLite rules NULL values count as distinct, so rows with a null
        // lesson or member id are not blocked.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LESSON4_MEMBER_LESSON_ID_DESC_MEMBER_ID_DESC ON \"LESSON4_MEMBER\" (" +
                "\"LESSON_ID\" DESC," + // 0: lesson_id
                "\"MEMBER_ID\" DESC);"); // 1: member_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's indexes along with the table, so the unique index needs no
        // separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON4_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lesson4Member entity) {
        // The statement may be reused, so clearing first makes every slot skipped for a null field
        // bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which lets SQLite pick the rowid for the INTEGER PRIMARY
        // KEY; updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lesson_id = entity.getLesson_id();
        if (lesson_id != null) {
            stmt.bindString(2, lesson_id);
        }
 
        String member_id = entity.getMember_id();
        if (member_id != null) {
            stmt.bindString(3, member_id);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(4, device_id);
        }
 
        String lesson_member_id = entity.getLesson_member_id();
        if (lesson_member_id != null) {
            stmt.bindString(5, lesson_member_id);
        }
        // Primitive fields are bound without null checks; int values widen to long and float
        // values to double.
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getTime0());
        stmt.bindLong(8, entity.getTime1());
        stmt.bindLong(9, entity.getTime2());
        stmt.bindLong(10, entity.getTime3());
        stmt.bindLong(11, entity.getTime4());
        stmt.bindLong(12, entity.getTime5());
        stmt.bindLong(13, entity.getTime6());
        stmt.bindLong(14, entity.getQuiet_heart_rate());
        stmt.bindDouble(15, entity.getMax_heart_rate());
        stmt.bindLong(16, entity.getAvg_heart_rate());
        stmt.bindDouble(17, entity.getReach_time());
        stmt.bindDouble(18, entity.getReal_reach_rate());
        stmt.bindLong(19, entity.getOrder());
        stmt.bindLong(20, entity.getHighest_hr());
        stmt.bindLong(21, entity.getLowest_hr());
        stmt.bindDouble(22, entity.getCalorie());
        stmt.bindLong(23, entity.getDensity());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(24, remark);
        }
 
        List<SportData> json_data = entity.getJson_data();
        if (json_data != null) {
            // Only a non-null list is converted to text; a null list leaves JSON_DATA as NULL.
            stmt.bindString(25, json_dataConverter.convertToDatabaseValue(json_data));
        }
 
        String member_name = entity.getMember_name();
        if (member_name != null) {
            stmt.bindString(26, member_name);
        }
        // Slot 27 is the last column, WEIGHT; the count of bound slots must equal the column count
        // in createTable.
        stmt.bindDouble(27, entity.getWeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lesson4Member entity) {
        // Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement; a
        // change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lesson_id = entity.getLesson_id();
        if (lesson_id != null) {
            stmt.bindString(2, lesson_id);
        }
 
        String member_id = entity.getMember_id();
        if (member_id != null) {
            stmt.bindString(3, member_id);
        }
 
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(4, device_id);
        }
 
        String lesson_member_id = entity.getLesson_member_id();
        if (lesson_member_id != null) {
            stmt.bindString(5, lesson_member_id);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getTime0());
        stmt.bindLong(8, entity.getTime1());
        stmt.bindLong(9, entity.getTime2());
        stmt.bindLong(10, entity.getTime3());
        stmt.bindLong(11, entity.getTime4());
        stmt.bindLong(12, entity.getTime5());
        stmt.bindLong(13, entity.getTime6());
        stmt.bindLong(14, entity.getQuiet_heart_rate());
        stmt.bindDouble(15, entity.getMax_heart_rate());
        stmt.bindLong(16, entity.getAvg_heart_rate());
        stmt.bindDouble(17, entity.getReach_time());
        stmt.bindDouble(18, entity.getReal_reach_rate());
        stmt.bindLong(19, entity.getOrder());
        stmt.bindLong(20, entity.getHighest_hr());
        stmt.bindLong(21, entity.getLowest_hr());
        stmt.bindDouble(22, entity.getCalorie());
        stmt.bindLong(23, entity.getDensity());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(24, remark);
        }
 
        List<SportData> json_data = entity.getJson_data();
        if (json_data != null) {
            stmt.bindString(25, json_dataConverter.convertToDatabaseValue(json_data));
        }
 
        String member_name = entity.getMember_name();
        if (member_name != null) {
            stmt.bindString(26, member_name);
        }
        stmt.bindDouble(27, entity.getWeight());
    }

    @Override
    protected final void attachEntity(Lesson4Member entity) {
        super.attachEntity(entity);
        // Hands the entity the DAO's session, which is null under the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets callers read the key from a row where this table's columns do not start
        // at zero, such as a joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Lesson4Member readEntity(Cursor cursor, int offset) {
        Lesson4Member entity = new Lesson4Member();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Lesson4Member entity, int offset) {
        // Nullable columns are checked with isNull before reading; the NOT NULL columns are read
        // directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLesson_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMember_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevice_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLesson_member_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setTime0(cursor.getInt(offset + 6));
        entity.setTime1(cursor.getInt(offset + 7));
        entity.setTime2(cursor.getInt(offset + 8));
        entity.setTime3(cursor.getInt(offset + 9));
        entity.setTime4(cursor.getInt(offset + 10));
        entity.setTime5(cursor.getInt(offset + 11));
        entity.setTime6(cursor.getInt(offset + 12));
        entity.setQuiet_heart_rate(cursor.getInt(offset + 13));
        entity.setMax_heart_rate(cursor.getFloat(offset + 14));
        entity.setAvg_heart_rate(cursor.getInt(offset + 15));
        entity.setReach_time(cursor.getFloat(offset + 16));
        entity.setReal_reach_rate(cursor.getFloat(offset + 17));
        entity.setOrder(cursor.getInt(offset + 18));
        entity.setHighest_hr(cursor.getInt(offset + 19));
        entity.setLowest_hr(cursor.getInt(offset + 20));
        entity.setCalorie(cursor.getFloat(offset + 21));
        entity.setDensity(cursor.getInt(offset + 22));
        entity.setRemark(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // The stored text is rebuilt into a List<SportData> by the converter; a NULL column gives
        // a null list, not an empty one.
        entity.setJson_data(cursor.isNull(offset + 24) ? null : json_dataConverter.convertToEntityProperty(cursor.getString(offset + 24)));
        entity.setMember_name(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setWeight(cursor.getFloat(offset + 26));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Lesson4Member entity, long rowId) {
        // Stores the rowid SQLite assigned; with a null id and a highest existing id of 5, SQLite
        // typically assigns 6.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Lesson4Member entity) {
        // Unlike hasKey, this returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Lesson4Member entity) {
        // A null id means the entity has no row key yet, for example before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that update and refresh operations are allowed for this entity.
        return true;
    }
    
    /**
     * Built lazily by getSelectDeep and reused for every later deep query.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is this table as T, then DEVICE as T0, then MEMBER as T1.
            // loadCurrentDeep depends on this order: with 27 columns here, device columns start at
            // offset 27 and member columns at 27 plus the device column count.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDeviceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMemberDao().getAllColumns());
            builder.append(" FROM LESSON4_MEMBER T");
            // LEFT JOIN keeps a row even when no device or member matches; the joined columns are
            // then NULL.
            builder.append(" LEFT JOIN DEVICE T0 ON T.\"DEVICE_ID\"=T0.\"DEVICE_ID\"");
            builder.append(" LEFT JOIN MEMBER T1 ON T.\"MEMBER_ID\"=T1.\"MEMBER_ID\"");
            // The trailing space lets "WHERE " or a caller's clause be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Lesson4Member loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns from offset 0, going through the identity scope with the
        // given lock flag.
        Lesson4Member entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setDevice(loadCurrentOther(daoSession.getDeviceDao(), cursor, offset));
        // Moves past the device columns so the member read starts where getSelectDeep placed T1.
        offset += daoSession.getDeviceDao().getAllColumns().length;

        entity.setMember(loadCurrentOther(daoSession.getMemberDao(), cursor, offset));

        return entity;    
    }

    public Lesson4Member loadDeep(Long key) {
        // Throws unless the entity has exactly one primary key column, as "_id" is here.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a T."_id"=? condition; the key is passed as its string form in keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows gives null; if the joins yield more than one row for the key, an
            // IllegalStateException reports the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Locking per entity is used here because no outer identity-scope lock is held on this
            // path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Lesson4Member objects. */
    public List<Lesson4Member> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized to the cursor's row count so the list does not grow while filling.
        List<Lesson4Member> list = new ArrayList<Lesson4Member>(count);
        
        if (cursor.moveToFirst()) {
            // One identity-scope lock is held for the whole loop and room is reserved for count
            // entries, which is why each row is loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The lock is released in finally so a failure while reading a row does not leave
                // the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor yields an empty list without touching the identity scope; the cursor is
        // left open for the caller.
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but closes the cursor whether loading succeeds or throws.
     */
    protected List<Lesson4Member> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Lesson4Member> queryDeep(String where, String... selectionArg) {
        // The where text is appended raw after the cached SELECT, so it must include the WHERE
        // keyword and use the T, T0 and T1 aliases, as in queryDeep("WHERE T.\"LESSON_ID\"=?",
        // "L1"); selectionArg values fill the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
