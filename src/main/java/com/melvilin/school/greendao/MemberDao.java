/*
 * Maps Member objects to and from rows of the MEMBER table for greenDAO's AbstractDao, keyed by
 * the text column MEMBER_ID. The same 17 columns are described four times, in the same order: the
 * Properties ordinals, the column list in createTable, the 1-based parameter indices in both
 * bindValues overloads, and the cursor offsets in readEntity. Adding, removing or reordering a
 * field therefore means changing all four together. Writes go from an entity through bindValues
 * into a prepared statement, and reads go from a cursor row through readEntity into a new or
 * reused Member. The entity supplies its own key; SQLite's rowid is not used as the key.
 */
package com.melvilin.school.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvilin.school.db.Member;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@SuppressWarnings("UnusedDeclaration")
public class MemberDao extends AbstractDao<Member, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable, because anything built
     * from this constant addresses that same table.
     */
    public static final String TABLENAME = "MEMBER";

    /**
     * Each Property records its ordinal, Java type, field name, primary-key flag and column name.
     * Ordinal n is column n in createTable, parameter n+1 in bindValues and cursor column offset+n
     * in readEntity. Only Member_id is flagged as the key.
     */
    public static class Properties {
        public final static Property Member_id = new Property(0, String.class, "member_id", true, "MEMBER_ID");
        public final static Property Org_id = new Property(1, String.class, "org_id", false, "ORG_ID");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Member_name = new Property(3, String.class, "member_name", false, "MEMBER_NAME");
        public final static Property Member_birthday = new Property(4, String.class, "member_birthday", false, "MEMBER_BIRTHDAY");
        /**
         * This is a Java int stored in an INTEGER NOT NULL column, so it has no null state. The
         * same holds for Height and Weight (REAL) and for Status.
         */
        public final static Property Member_gender = new Property(5, int.class, "member_gender", false, "MEMBER_GENDER");
        public final static Property Member_tel = new Property(6, String.class, "member_tel", false, "MEMBER_TEL");
        public final static Property Id_card = new Property(7, String.class, "id_card", false, "ID_CARD");
        public final static Property Member_code = new Property(8, String.class, "member_code", false, "MEMBER_CODE");
        public final static Property Height = new Property(9, float.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(10, float.class, "weight", false, "WEIGHT");
        public final static Property Dept_name = new Property(11, String.class, "dept_name", false, "DEPT_NAME");
        public final static Property Graduation_day = new Property(12, String.class, "graduation_day", false, "GRADUATION_DAY");
        public final static Property Mark = new Property(13, String.class, "mark", false, "MARK");
        public final static Property Max_value = new Property(14, String.class, "max_value", false, "MAX_VALUE");
        public final static Property Device_value = new Property(15, String.class, "device_value", false, "DEVICE_VALUE");
        public final static Property Status = new Property(16, int.class, "status", false, "STATUS");
    }


    public MemberDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao; the one-argument constructor leaves it out.
     */
    public MemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MEMBER" (...), so
        // running it against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEMBER\" (" + //
                "\"MEMBER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: member_id
                "\"ORG_ID\" TEXT," + // 1: org_id
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"MEMBER_NAME\" TEXT," + // 3: member_name
                "\"MEMBER_BIRTHDAY\" TEXT," + // 4: member_birthday
                "\"MEMBER_GENDER\" INTEGER NOT NULL ," + // 5: member_gender
                "\"MEMBER_TEL\" TEXT," + // 6: member_tel
                "\"ID_CARD\" TEXT," + // 7: id_card
                "\"MEMBER_CODE\" TEXT," + // 8: member_code
                "\"HEIGHT\" REAL NOT NULL ," + // 9: height
                "\"WEIGHT\" REAL NOT NULL ," + // 10: weight
                "\"DEPT_NAME\" TEXT," + // 11: dept_name
                "\"GRADUATION_DAY\" TEXT," + // 12: graduation_day
                "\"MARK\" TEXT," + // 13: mark
                "\"MAX_VALUE\" TEXT," + // 14: max_value
                "\"DEVICE_VALUE\" TEXT," + // 15: device_value
                "\"STATUS\" INTEGER NOT NULL );"); // 16: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // becomes DROP TABLE IF EXISTS "MEMBER".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Member entity) {
        // Null strings are skipped rather than bound, so this clear has to come first. After
        // clearBindings a skipped parameter is NULL; without it, a reused statement would keep the
        // previous entity's value in that slot.
        stmt.clearBindings();
 
        // Parameter indices are one more than the Property ordinal. A null id is left unbound, and
        // the NOT NULL primary key constraint then rejects the row.
        String member_id = entity.getMember_id();
        if (member_id != null) {
            stmt.bindString(1, member_id);
        }
 
        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(2, org_id);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String member_name = entity.getMember_name();
        if (member_name != null) {
            stmt.bindString(4, member_name);
        }
 
        String member_birthday = entity.getMember_birthday();
        if (member_birthday != null) {
            stmt.bindString(5, member_birthday);
        }
        // Primitive fields are bound every time, because they cannot be null and their columns are
        // NOT NULL. The int gender is widened to long for bindLong.
        stmt.bindLong(6, entity.getMember_gender());
 
        String member_tel = entity.getMember_tel();
        if (member_tel != null) {
            stmt.bindString(7, member_tel);
        }
 
        String id_card = entity.getId_card();
        if (id_card != null) {
            stmt.bindString(8, id_card);
        }
 
        String member_code = entity.getMember_code();
        if (member_code != null) {
            stmt.bindString(9, member_code);
        }
        // Float height and weight are widened to double for binding and read back with getFloat.
        // For example, 1.75f is stored as the double nearest 1.75f and returns as 1.75f.
        stmt.bindDouble(10, entity.getHeight());
        stmt.bindDouble(11, entity.getWeight());
 
        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(12, dept_name);
        }
 
        String graduation_day = entity.getGraduation_day();
        if (graduation_day != null) {
            stmt.bindString(13, graduation_day);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(14, mark);
        }
 
        String max_value = entity.getMax_value();
        if (max_value != null) {
            stmt.bindString(15, max_value);
        }
 
        String device_value = entity.getDevice_value();
        if (device_value != null) {
            stmt.bindString(16, device_value);
        }
        stmt.bindLong(17, entity.getStatus());
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement. The two must keep identical indices and null handling, since AbstractDao
     * calls whichever matches the statement it holds.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Member entity) {
        stmt.clearBindings();
 
        String member_id = entity.getMember_id();
        if (member_id != null) {
            stmt.bindString(1, member_id);
        }
 
        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(2, org_id);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String member_name = entity.getMember_name();
        if (member_name != null) {
            stmt.bindString(4, member_name);
        }
 
        String member_birthday = entity.getMember_birthday();
        if (member_birthday != null) {
            stmt.bindString(5, member_birthday);
        }
        stmt.bindLong(6, entity.getMember_gender());
 
        String member_tel = entity.getMember_tel();
        if (member_tel != null) {
            stmt.bindString(7, member_tel);
        }
 
        String id_card = entity.getId_card();
        if (id_card != null) {
            stmt.bindString(8, id_card);
        }
 
        String member_code = entity.getMember_code();
        if (member_code != null) {
            stmt.bindString(9, member_code);
        }
        stmt.bindDouble(10, entity.getHeight());
        stmt.bindDouble(11, entity.getWeight());
 
        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(12, dept_name);
        }
 
        String graduation_day = entity.getGraduation_day();
        if (graduation_day != null) {
            stmt.bindString(13, graduation_day);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(14, mark);
        }
 
        String max_value = entity.getMax_value();
        if (max_value != null) {
            stmt.bindString(15, max_value);
        }
 
        String device_value = entity.getDevice_value();
        if (device_value != null) {
            stmt.bindString(16, device_value);
        }
        stmt.bindLong(17, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, so a row's identity can be known without
        // building a Member.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Member readEntity(Cursor cursor, int offset) {
        // Creates an empty Member and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        Member entity = new Member();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        // offset is where this table's columns begin in the cursor row; with offset 5, MEMBER_ID
        // comes from column 5 and STATUS from column 21. Text columns check isNull first so that
        // SQL NULL becomes Java null.
        entity.setMember_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMember_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMember_birthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive columns are read without an isNull check and rely on their NOT NULL
        // constraints.
        entity.setMember_gender(cursor.getInt(offset + 5));
        entity.setMember_tel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId_card(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMember_code(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHeight(cursor.getFloat(offset + 9));
        entity.setWeight(cursor.getFloat(offset + 10));
        entity.setDept_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGraduation_day(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMax_value(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDevice_value(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Member entity, long rowId) {
        // rowId is ignored because the key is the string MEMBER_ID the entity already holds, not
        // SQLite's numeric rowid. The existing id comes back unchanged.
        return entity.getMember_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Member entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getMember_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Member entity) {
        // Unlike getKey, this dereferences entity directly, so a null argument throws
        // NullPointerException. A Member whose id is null reports that it has no key.
        return entity.getMember_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that Member instances may have their fields written back, as
        // readEntity does into an existing object.
        return true;
    }
    
}
