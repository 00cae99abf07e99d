/*
 * Maps User objects to and from rows of the USER table through greenDAO's AbstractDao, using the
 * text column USER_ID as the primary key. The 23 columns are described four times in matching
 * order: the Properties ordinals, createTable, the 1-based parameters of both bindValues
 * overloads, and the cursor offsets of readEntity. The coach_info field is neither a primitive nor
 * a string. It passes through a CoachInfoConverter held by each DAO instance, which turns a
 * CoachInfo into a string on write and back into a CoachInfo on read. Writes go from entity
 * through bindValues to a statement, and reads go from a cursor row through readEntity into a
 * User.
 */
package com.melvilin.school.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvilin.school.db.CoachInfo;
import com.melvilin.school.db.User;
import com.melvilin.school.db.converter.CoachInfoConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

@SuppressWarnings("UnusedDeclaration")
public class UserDao extends AbstractDao<User, String> {

    /**
     * Same value as the quoted table name in createTable and dropTable; the two must change
     * together.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only User_id is flagged as the primary key. Ordinal n here is parameter n+1 in
         * bindValues and cursor column offset+n in readEntity; for example, Token at ordinal 22
         * binds to parameter 23 and is read from offset+22.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Org_id = new Property(1, String.class, "org_id", false, "ORG_ID");
        public final static Property Real_name = new Property(2, String.class, "real_name", false, "REAL_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Salt = new Property(4, String.class, "salt", false, "SALT");
        public final static Property Password = new Property(5, String.class, "password", false, "PASSWORD");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Wx_openid = new Property(8, String.class, "wx_openid", false, "WX_OPENID");
        public final static Property Wx_unionid = new Property(9, String.class, "wx_unionid", false, "WX_UNIONID");
        public final static Property Valid_time = new Property(10, String.class, "valid_time", false, "VALID_TIME");
        /**
         * Gender and the three Rec_*_flag properties are Java ints stored in INTEGER NOT NULL
         * columns, so none of them can be null in the table.
         */
        public final static Property Gender = new Property(11, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(12, String.class, "birthday", false, "BIRTHDAY");
        public final static Property User_address = new Property(13, String.class, "user_address", false, "USER_ADDRESS");
        public final static Property Org_name = new Property(14, String.class, "org_name", false, "ORG_NAME");
        public final static Property Language = new Property(15, String.class, "language", false, "LANGUAGE");
        public final static Property Zone = new Property(16, String.class, "zone", false, "ZONE");
        public final static Property Rec_app_flag = new Property(17, int.class, "rec_app_flag", false, "REC_APP_FLAG");
        public final static Property Rec_sms_flag = new Property(18, int.class, "rec_sms_flag", false, "REC_SMS_FLAG");
        public final static Property Rec_email_flag = new Property(19, int.class, "rec_email_flag", false, "REC_EMAIL_FLAG");
        /**
         * Typed as String because that is the stored column type. The entity field is a CoachInfo,
         * and bindValues and readEntity convert between the two through coach_infoConverter.
         */
        public final static Property Coach_info = new Property(20, String.class, "coach_info", false, "COACH_INFO");
        /**
         * A Java long in an INTEGER NOT NULL column; it is bound with bindLong and read with
         * getLong, so the full 64-bit value is kept.
         */
        public final static Property LastUpdateTime = new Property(21, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property Token = new Property(22, String.class, "token", false, "TOKEN");
    }

    /**
     * One converter per DAO, used in both directions for the COACH_INFO column. It is only handed
     * non-null values: a null CoachInfo is left unbound, and a NULL column maps straight to null.
     */
    private final CoachInfoConverter coach_infoConverter = new CoachInfoConverter();

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao; the one-argument constructor omits it.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "USER" (...), so an
        // existing table is left alone instead of causing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "\"ORG_ID\" TEXT," + // 1: org_id
                "\"REAL_NAME\" TEXT," + // 2: real_name
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"SALT\" TEXT," + // 4: salt
                "\"PASSWORD\" TEXT," + // 5: password
                "\"MOBILE\" TEXT," + // 6: mobile
                "\"EMAIL\" TEXT," + // 7: email
                "\"WX_OPENID\" TEXT," + // 8: wx_openid
                "\"WX_UNIONID\" TEXT," + // 9: wx_unionid
                "\"VALID_TIME\" TEXT," + // 10: valid_time
                "\"GENDER\" INTEGER NOT NULL ," + // 11: gender
                "\"BIRTHDAY\" TEXT," + // 12: birthday
                "\"USER_ADDRESS\" TEXT," + // 13: user_address
                "\"ORG_NAME\" TEXT," + // 14: org_name
                "\"LANGUAGE\" TEXT," + // 15: language
                "\"ZONE\" TEXT," + // 16: zone
                "\"REC_APP_FLAG\" INTEGER NOT NULL ," + // 17: rec_app_flag
                "\"REC_SMS_FLAG\" INTEGER NOT NULL ," + // 18: rec_sms_flag
                "\"REC_EMAIL_FLAG\" INTEGER NOT NULL ," + // 19: rec_email_flag
                "\"COACH_INFO\" TEXT," + // 20: coach_info
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL ," + // 21: lastUpdateTime
                "\"TOKEN\" TEXT);"); // 22: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it becomes
        // DROP TABLE IF EXISTS "USER".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Every nullable field below is skipped when null instead of bound to NULL, so clearing
        // must come first. Otherwise a reused statement would carry the previous User's value into
        // that parameter.
        stmt.clearBindings();
 
        // Parameter index is ordinal plus one. A null user_id stays unbound, and the NOT NULL
        // primary key then rejects the row.
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
 
        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(2, org_id);
        }
 
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(3, real_name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(5, salt);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String wx_openid = entity.getWx_openid();
        if (wx_openid != null) {
            stmt.bindString(9, wx_openid);
        }
 
        String wx_unionid = entity.getWx_unionid();
        if (wx_unionid != null) {
            stmt.bindString(10, wx_unionid);
        }
 
        String valid_time = entity.getValid_time();
        if (valid_time != null) {
            stmt.bindString(11, valid_time);
        }
        // Gender is bound every time, widened from int to long, matching its NOT NULL column.
        stmt.bindLong(12, entity.getGender());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(13, birthday);
        }
 
        String user_address = entity.getUser_address();
        if (user_address != null) {
            stmt.bindString(14, user_address);
        }
 
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(15, org_name);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(16, language);
        }
 
        String zone = entity.getZone();
        if (zone != null) {
            stmt.bindString(17, zone);
        }
        // The three flag ints are bound every time, at parameters 18 to 20 for ordinals 17 to 19,
        // each widened to long.
        stmt.bindLong(18, entity.getRec_app_flag());
        stmt.bindLong(19, entity.getRec_sms_flag());
        stmt.bindLong(20, entity.getRec_email_flag());
 
        // A non-null CoachInfo is turned into text by the converter and bound at parameter 21. A
        // null one is skipped and stays NULL because of the earlier clearBindings.
        CoachInfo coach_info = entity.getCoach_info();
        if (coach_info != null) {
            stmt.bindString(21, coach_infoConverter.convertToDatabaseValue(coach_info));
        }
        // lastUpdateTime is already a long and is bound as it is at parameter 22.
        stmt.bindLong(22, entity.getLastUpdateTime());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(23, token);
        }
    }

    /**
     * Does the same binding against Android's SQLiteStatement. Its indices, null skipping and
     * converter call must stay identical to the DatabaseStatement overload, since AbstractDao
     * calls whichever matches its statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
 
        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(2, org_id);
        }
 
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(3, real_name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(5, salt);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String wx_openid = entity.getWx_openid();
        if (wx_openid != null) {
            stmt.bindString(9, wx_openid);
        }
 
        String wx_unionid = entity.getWx_unionid();
        if (wx_unionid != null) {
            stmt.bindString(10, wx_unionid);
        }
 
        String valid_time = entity.getValid_time();
        if (valid_time != null) {
            stmt.bindString(11, valid_time);
        }
        stmt.bindLong(12, entity.getGender());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(13, birthday);
        }
 
        String user_address = entity.getUser_address();
        if (user_address != null) {
            stmt.bindString(14, user_address);
        }
 
        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(15, org_name);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(16, language);
        }
 
        String zone = entity.getZone();
        if (zone != null) {
            stmt.bindString(17, zone);
        }
        stmt.bindLong(18, entity.getRec_app_flag());
        stmt.bindLong(19, entity.getRec_sms_flag());
        stmt.bindLong(20, entity.getRec_email_flag());
 
        CoachInfo coach_info = entity.getCoach_info();
        if (coach_info != null) {
            // The converter's string form is what the COACH_INFO column holds, so it must stay
            // readable by convertToEntityProperty in readEntity.
            stmt.bindString(21, coach_infoConverter.convertToDatabaseValue(coach_info));
        }
        stmt.bindLong(22, entity.getLastUpdateTime());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(23, token);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the USER_ID column at the given offset, so a row's key is available without
        // building a User.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Creates an empty User and fills it through the three-argument readEntity, so both read
        // paths share one mapping.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // offset is the cursor column where USER's columns start; with offset 10, USER_ID comes
        // from column 10 and TOKEN from column 32. Text columns check isNull so that SQL NULL
        // becomes Java null.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReal_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSalt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPassword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWx_openid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWx_unionid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setValid_time(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Primitive columns are read without a null check and rely on their NOT NULL constraints.
        entity.setGender(cursor.getInt(offset + 11));
        entity.setBirthday(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUser_address(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOrg_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLanguage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setZone(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRec_app_flag(cursor.getInt(offset + 17));
        entity.setRec_sms_flag(cursor.getInt(offset + 18));
        entity.setRec_email_flag(cursor.getInt(offset + 19));
        // The converter runs only on non-NULL text, so convertToEntityProperty never receives
        // null, and a NULL column gives a null CoachInfo.
        entity.setCoach_info(cursor.isNull(offset + 20) ? null : coach_infoConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        // getLong matches the long bound in bindValues, so the stored value returns without
        // narrowing.
        entity.setLastUpdateTime(cursor.getLong(offset + 21));
        entity.setToken(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // rowId is ignored because the key is the string USER_ID the entity already holds, so it
        // is returned unchanged.
        return entity.getUser_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences entity without a check, so a null argument throws
        // NullPointerException. A User with a null id reports that it has no key.
        return entity.getUser_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that User instances may have their fields written back, as readEntity
        // does into an existing object.
        return true;
    }
    
}
