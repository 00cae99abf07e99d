/*
 * Maps Lesson objects to and from a 41-column SQLite table keyed by a text lesson id, as a
 * greenDAO AbstractDao. Properties gives each column an ordinal, a Java field name and a column
 * name. That ordinal also fixes the column's position in createTable, its bind index minus one in
 * both bindValues overloads, and its cursor offset in readEntity, so all of these must change
 * together. Writes go entity to bindValues to statement, and reads go cursor to readEntity to
 * entity. Two converter fields, shared by both directions, turn the stage and sport data lists
 * into TEXT and back, and Date fields are stored as epoch milliseconds.
 */
package com.melvilin.school.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.SportData;
import com.melvilin.school.db.Stage;
import com.melvilin.school.db.converter.SportDataConverter;
import com.melvilin.school.db.converter.StageConverter;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LESSON".
*/
public class LessonDao extends AbstractDao<Lesson, String> {

    /**
     * Table name used by the base class; createTable and dropTable write the quoted name out by
     * hand, so a rename must edit those strings too.
     */
    public static final String TABLENAME = "LESSON";

    /**
     * Properties of entity Lesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property whose primary-key flag is true. Ordinal 0 makes it the first table
         * column, bind index 1 and cursor offset + 0, which is where readKey looks for it.
         */
        public final static Property Lesson_id = new Property(0, String.class, "lesson_id", true, "LESSON_ID");
        public final static Property Coach_id = new Property(1, String.class, "coach_id", false, "COACH_ID");
        public final static Property Course_id = new Property(2, String.class, "course_id", false, "COURSE_ID");
        public final static Property Org_id = new Property(3, String.class, "org_id", false, "ORG_ID");
        public final static Property Course_name = new Property(4, String.class, "course_name", false, "COURSE_NAME");
        /**
         * Primitive int field, so its column is created NOT NULL and it is bound and read with no
         * null check; each primitive property below follows the same rule.
         */
        public final static Property Course_type = new Property(5, int.class, "course_type", false, "COURSE_TYPE");
        public final static Property Color = new Property(6, String.class, "color", false, "COLOR");
        public final static Property Dept_name = new Property(7, String.class, "dept_name", false, "DEPT_NAME");
        public final static Property Lesson_name = new Property(8, String.class, "lesson_name", false, "LESSON_NAME");
        public final static Property Lesson_member_count = new Property(9, int.class, "lesson_member_count", false, "LESSON_MEMBER_COUNT");
        /**
         * Date properties become nullable INTEGER columns holding milliseconds since the epoch, so
         * a null Date is stored as SQL NULL rather than 0.
         */
        public final static Property Start_time = new Property(10, java.util.Date.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(11, java.util.Date.class, "end_time", false, "END_TIME");
        public final static Property Real_start_time = new Property(12, java.util.Date.class, "real_start_time", false, "REAL_START_TIME");
        public final static Property Real_end_time = new Property(13, java.util.Date.class, "real_end_time", false, "REAL_END_TIME");
        public final static Property Target_range = new Property(14, String.class, "target_range", false, "TARGET_RANGE");
        public final static Property Target_length = new Property(15, int.class, "target_length", false, "TARGET_LENGTH");
        public final static Property Status = new Property(16, int.class, "status", false, "STATUS");
        public final static Property Real_reach = new Property(17, int.class, "real_reach", false, "REAL_REACH");
        public final static Property Real_attend = new Property(18, int.class, "real_attend", false, "REAL_ATTEND");
        /**
         * Float properties use REAL columns. They are widened to double when bound and narrowed
         * back with getFloat when read, so a value survives the round trip unchanged.
         */
        public final static Property Real_reach_rate = new Property(19, float.class, "real_reach_rate", false, "REAL_REACH_RATE");
        public final static Property Calorie = new Property(20, float.class, "calorie", false, "CALORIE");
        public final static Property Avg_reach_length = new Property(21, float.class, "avg_reach_length", false, "AVG_REACH_LENGTH");
        public final static Property Time0 = new Property(22, int.class, "time0", false, "TIME0");
        public final static Property Time1 = new Property(23, int.class, "time1", false, "TIME1");
        public final static Property Time2 = new Property(24, int.class, "time2", false, "TIME2");
        public final static Property Time3 = new Property(25, int.class, "time3", false, "TIME3");
        public final static Property Time4 = new Property(26, int.class, "time4", false, "TIME4");
        public final static Property Time5 = new Property(27, int.class, "time5", false, "TIME5");
        public final static Property Time6 = new Property(28, int.class, "time6", false, "TIME6");
        public final static Property Dept_remark = new Property(29, String.class, "dept_remark", false, "DEPT_REMARK");
        public final static Property Highest_avg_hr = new Property(30, float.class, "highest_avg_hr", false, "HIGHEST_AVG_HR");
        public final static Property Avg_avg_hr = new Property(31, float.class, "avg_avg_hr", false, "AVG_AVG_HR");
        /**
         * Declared with String.class because the column holds the converter's text, while the
         * entity field is a List of Stage; QueryBuilder conditions on this property compare
         * against that stored text.
         */
        public final static Property Stage_data = new Property(32, String.class, "stage_data", false, "STAGE_DATA");
        public final static Property Json_data = new Property(33, String.class, "json_data", false, "JSON_DATA");
        public final static Property Upload = new Property(34, int.class, "upload", false, "UPLOAD");
        public final static Property Lesson_remark = new Property(35, String.class, "lesson_remark", false, "LESSON_REMARK");
        public final static Property Lesson_address = new Property(36, String.class, "lesson_address", false, "LESSON_ADDRESS");
        public final static Property Highest_heart_rate = new Property(37, int.class, "highest_heart_rate", false, "HIGHEST_HEART_RATE");
        /**
         * The only long property; it is bound with bindLong and read back with getLong, so values
         * beyond the int range are kept.
         */
        public final static Property Avg_heart_rate_total = new Property(38, long.class, "avg_heart_rate_total", false, "AVG_HEART_RATE_TOTAL");
        public final static Property Avg_heart_rate = new Property(39, int.class, "avg_heart_rate", false, "AVG_HEART_RATE");
        public final static Property Avg_heart_ratio = new Property(40, float.class, "avg_heart_ratio", false, "AVG_HEART_RATIO");
    }

    /**
     * One converter of each kind per DAO instance, used by both bindValues overloads and by
     * readEntity; null lists and NULL columns are handled before a converter is called, so a
     * converter only ever sees non-null input.
     */
    private final StageConverter stage_dataConverter = new StageConverter();
    private final SportDataConverter json_dataConverter = new SportDataConverter();

    /**
     * Builds the DAO from its table configuration alone, with no owning session.
     */
    public LessonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to the AbstractDao base.
     */
    public LessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the prefix sit straight after "CREATE TABLE ". For example, true
        // yields CREATE TABLE IF NOT EXISTS "LESSON" (...), while false yields a plain CREATE
        // TABLE that fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the positional layout used by bind indices and cursor offsets.
        // Primitive fields get NOT NULL and object fields stay nullable, except LESSON_ID, which
        // as primary key is also NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON\" (" + //
                "\"LESSON_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: lesson_id
                "\"COACH_ID\" TEXT," + // 1: coach_id
                "\"COURSE_ID\" TEXT," + // 2: course_id
                "\"ORG_ID\" TEXT," + // 3: org_id
                "\"COURSE_NAME\" TEXT," + // 4: course_name
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 5: course_type
                "\"COLOR\" TEXT," + // 6: color
                "\"DEPT_NAME\" TEXT," + // 7: dept_name
                "\"LESSON_NAME\" TEXT," + // 8: lesson_name
                "\"LESSON_MEMBER_COUNT\" INTEGER NOT NULL ," + // 9: lesson_member_count
                "\"START_TIME\" INTEGER," + // 10: start_time
                "\"END_TIME\" INTEGER," + // 11: end_time
                "\"REAL_START_TIME\" INTEGER," + // 12: real_start_time
                "\"REAL_END_TIME\" INTEGER," + // 13: real_end_time
                "\"TARGET_RANGE\" TEXT," + // 14: target_range
                "\"TARGET_LENGTH\" INTEGER NOT NULL ," + // 15: target_length
                "\"STATUS\" INTEGER NOT NULL ," + // 16: status
                "\"REAL_REACH\" INTEGER NOT NULL ," + // 17: real_reach
                "\"REAL_ATTEND\" INTEGER NOT NULL ," + // 18: real_attend
                "\"REAL_REACH_RATE\" REAL NOT NULL ," + // 19: real_reach_rate
                "\"CALORIE\" REAL NOT NULL ," + // 20: calorie
                "\"AVG_REACH_LENGTH\" REAL NOT NULL ," + // 21: avg_reach_length
                "\"TIME0\" INTEGER NOT NULL ," + // 22: time0
                "\"TIME1\" INTEGER NOT NULL ," + // 23: time1
                "\"TIME2\" INTEGER NOT NULL ," + // 24: time2
                "\"TIME3\" INTEGER NOT NULL ," + // 25: time3
                "\"TIME4\" INTEGER NOT NULL ," + // 26: time4
                "\"TIME5\" INTEGER NOT NULL ," + // 27: time5
                "\"TIME6\" INTEGER NOT NULL ," + // 28: time6
                "\"DEPT_REMARK\" TEXT," + // 29: dept_remark
                "\"HIGHEST_AVG_HR\" REAL NOT NULL ," + // 30: highest_avg_hr
                "\"AVG_AVG_HR\" REAL NOT NULL ," + // 31: avg_avg_hr
                "\"STAGE_DATA\" TEXT," + // 32: stage_data
                "\"JSON_DATA\" TEXT," + // 33: json_data
                "\"UPLOAD\" INTEGER NOT NULL ," + // 34: upload
                "\"LESSON_REMARK\" TEXT," + // 35: lesson_remark
                "\"LESSON_ADDRESS\" TEXT," + // 36: lesson_address
                "\"HIGHEST_HEART_RATE\" INTEGER NOT NULL ," + // 37: highest_heart_rate
                "\"AVG_HEART_RATE_TOTAL\" INTEGER NOT NULL ," + // 38: avg_heart_rate_total
                "\"AVG_HEART_RATE\" INTEGER NOT NULL ," + // 39: avg_heart_rate
                "\"AVG_HEART_RATIO\" REAL NOT NULL );"); // 40: avg_heart_ratio
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "LESSON", which does nothing
        // when the table is absent; without it, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lesson entity) {
        // The statement is reused for one entity after another, and null object fields are skipped
        // rather than bound. Clearing first makes each skipped parameter SQL NULL; without it a
        // null field would silently keep the previous entity's value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so each one is the property ordinal plus one. A null id is
        // left unbound, which makes the insert break the NOT NULL primary key.
        String lesson_id = entity.getLesson_id();
        if (lesson_id != null) {
            stmt.bindString(1, lesson_id);
        }
 
        String coach_id = entity.getCoach_id();
        if (coach_id != null) {
            stmt.bindString(2, coach_id);
        }
 
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(3, course_id);
        }
 
        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(4, org_id);
        }
 
        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(5, course_name);
        }
        // Primitive values are always bound, so a default 0 is written as 0, not NULL.
        stmt.bindLong(6, entity.getCourse_type());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(7, color);
        }
 
        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(8, dept_name);
        }
 
        String lesson_name = entity.getLesson_name();
        if (lesson_name != null) {
            stmt.bindString(9, lesson_name);
        }
        stmt.bindLong(10, entity.getLesson_member_count());
 
        java.util.Date start_time = entity.getStart_time();
        if (start_time != null) {
            // Date.getTime gives epoch milliseconds; a Date built from 1000 is stored as the
            // integer 1000 and read back as an equal Date.
            stmt.bindLong(11, start_time.getTime());
        }
 
        java.util.Date end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(12, end_time.getTime());
        }
 
        java.util.Date real_start_time = entity.getReal_start_time();
        if (real_start_time != null) {
            stmt.bindLong(13, real_start_time.getTime());
        }
 
        java.util.Date real_end_time = entity.getReal_end_time();
        if (real_end_time != null) {
            stmt.bindLong(14, real_end_time.getTime());
        }
 
        String target_range = entity.getTarget_range();
        if (target_range != null) {
            stmt.bindString(15, target_range);
        }
        // From here to index 29 every field is primitive, so each parameter is bound on every
        // call, in ordinal order.
        stmt.bindLong(16, entity.getTarget_length());
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getReal_reach());
        stmt.bindLong(19, entity.getReal_attend());
        // float is widened to double for bindDouble; REAL columns store doubles.
        stmt.bindDouble(20, entity.getReal_reach_rate());
        stmt.bindDouble(21, entity.getCalorie());
        stmt.bindDouble(22, entity.getAvg_reach_length());
        stmt.bindLong(23, entity.getTime0());
        stmt.bindLong(24, entity.getTime1());
        stmt.bindLong(25, entity.getTime2());
        stmt.bindLong(26, entity.getTime3());
        stmt.bindLong(27, entity.getTime4());
        stmt.bindLong(28, entity.getTime5());
        stmt.bindLong(29, entity.getTime6());
 
        String dept_remark = entity.getDept_remark();
        if (dept_remark != null) {
            stmt.bindString(30, dept_remark);
        }
        stmt.bindDouble(31, entity.getHighest_avg_hr());
        stmt.bindDouble(32, entity.getAvg_avg_hr());
 
        List<Stage> stage_data = entity.getStage_data();
        if (stage_data != null) {
            // The converter serialises the list to one string for the STAGE_DATA column. A null
            // list leaves the column NULL, while an empty list still goes through the converter.
            stmt.bindString(33, stage_dataConverter.convertToDatabaseValue(stage_data));
        }
 
        List<SportData> json_data = entity.getJson_data();
        if (json_data != null) {
            // Same pattern for the sport data list into JSON_DATA, using the second converter.
            stmt.bindString(34, json_dataConverter.convertToDatabaseValue(json_data));
        }
        stmt.bindLong(35, entity.getUpload());
 
        String lesson_remark = entity.getLesson_remark();
        if (lesson_remark != null) {
            stmt.bindString(36, lesson_remark);
        }
 
        String lesson_address = entity.getLesson_address();
        if (lesson_address != null) {
            stmt.bindString(37, lesson_address);
        }
        stmt.bindLong(38, entity.getHighest_heart_rate());
        // Bound as a full long; no narrowing to int takes place.
        stmt.bindLong(39, entity.getAvg_heart_rate_total());
        stmt.bindLong(40, entity.getAvg_heart_rate());
        stmt.bindDouble(41, entity.getAvg_heart_ratio());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lesson entity) {
        // Identical bindings to the DatabaseStatement overload, but against Android's
        // SQLiteStatement. Both overloads spell out the same layout, so any column change must be
        // made in both.
        stmt.clearBindings();
 
        String lesson_id = entity.getLesson_id();
        if (lesson_id != null) {
            stmt.bindString(1, lesson_id);
        }
 
        String coach_id = entity.getCoach_id();
        if (coach_id != null) {
            stmt.bindString(2, coach_id);
        }
 
        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(3, course_id);
        }
 
        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(4, org_id);
        }
 
        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(5, course_name);
        }
        stmt.bindLong(6, entity.getCourse_type());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(7, color);
        }
 
        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(8, dept_name);
        }
 
        String lesson_name = entity.getLesson_name();
        if (lesson_name != null) {
            stmt.bindString(9, lesson_name);
        }
        stmt.bindLong(10, entity.getLesson_member_count());
 
        java.util.Date start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(11, start_time.getTime());
        }
 
        java.util.Date end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(12, end_time.getTime());
        }
 
        java.util.Date real_start_time = entity.getReal_start_time();
        if (real_start_time != null) {
            stmt.bindLong(13, real_start_time.getTime());
        }
 
        java.util.Date real_end_time = entity.getReal_end_time();
        if (real_end_time != null) {
            stmt.bindLong(14, real_end_time.getTime());
        }
 
        String target_range = entity.getTarget_range();
        if (target_range != null) {
            stmt.bindString(15, target_range);
        }
        stmt.bindLong(16, entity.getTarget_length());
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getReal_reach());
        stmt.bindLong(19, entity.getReal_attend());
        stmt.bindDouble(20, entity.getReal_reach_rate());
        stmt.bindDouble(21, entity.getCalorie());
        stmt.bindDouble(22, entity.getAvg_reach_length());
        stmt.bindLong(23, entity.getTime0());
        stmt.bindLong(24, entity.getTime1());
        stmt.bindLong(25, entity.getTime2());
        stmt.bindLong(26, entity.getTime3());
        stmt.bindLong(27, entity.getTime4());
        stmt.bindLong(28, entity.getTime5());
        stmt.bindLong(29, entity.getTime6());
 
        String dept_remark = entity.getDept_remark();
        if (dept_remark != null) {
            stmt.bindString(30, dept_remark);
        }
        stmt.bindDouble(31, entity.getHighest_avg_hr());
        stmt.bindDouble(32, entity.getAvg_avg_hr());
 
        List<Stage> stage_data = entity.getStage_data();
        if (stage_data != null) {
            stmt.bindString(33, stage_dataConverter.convertToDatabaseValue(stage_data));
        }
 
        List<SportData> json_data = entity.getJson_data();
        if (json_data != null) {
            stmt.bindString(34, json_dataConverter.convertToDatabaseValue(json_data));
        }
        stmt.bindLong(35, entity.getUpload());
 
        String lesson_remark = entity.getLesson_remark();
        if (lesson_remark != null) {
            stmt.bindString(36, lesson_remark);
        }
 
        String lesson_address = entity.getLesson_address();
        if (lesson_address != null) {
            stmt.bindString(37, lesson_address);
        }
        stmt.bindLong(38, entity.getHighest_heart_rate());
        stmt.bindLong(39, entity.getAvg_heart_rate_total());
        stmt.bindLong(40, entity.getAvg_heart_rate());
        stmt.bindDouble(41, entity.getAvg_heart_ratio());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is non-zero when
        // other tables' columns come first; the key sits at offset + 0 and a NULL key reads as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Lesson readEntity(Cursor cursor, int offset) {
        // Creates an empty Lesson and lets the three-argument overload fill every field, so both
        // read paths share one column mapping.
        Lesson entity = new Lesson();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Lesson entity, int offset) {
        // Each field is read from offset plus its ordinal. Nullable columns are checked with
        // isNull first, so SQL NULL becomes Java null and never an empty string.
        entity.setLesson_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCoach_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourse_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrg_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCourse_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive columns are read without an isNull check; the NOT NULL schema means a row
        // stored through this DAO always has a value here.
        entity.setCourse_type(cursor.getInt(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDept_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLesson_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLesson_member_count(cursor.getInt(offset + 9));
        // Inverse of the getTime binding: stored milliseconds become a new Date, and NULL stays a
        // null Date.
        entity.setStart_time(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setEnd_time(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setReal_start_time(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setReal_end_time(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setTarget_range(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTarget_length(cursor.getInt(offset + 15));
        entity.setStatus(cursor.getInt(offset + 16));
        entity.setReal_reach(cursor.getInt(offset + 17));
        entity.setReal_attend(cursor.getInt(offset + 18));
        // getFloat narrows the stored double back to the entity's float field.
        entity.setReal_reach_rate(cursor.getFloat(offset + 19));
        entity.setCalorie(cursor.getFloat(offset + 20));
        entity.setAvg_reach_length(cursor.getFloat(offset + 21));
        entity.setTime0(cursor.getInt(offset + 22));
        entity.setTime1(cursor.getInt(offset + 23));
        entity.setTime2(cursor.getInt(offset + 24));
        entity.setTime3(cursor.getInt(offset + 25));
        entity.setTime4(cursor.getInt(offset + 26));
        entity.setTime5(cursor.getInt(offset + 27));
        entity.setTime6(cursor.getInt(offset + 28));
        entity.setDept_remark(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setHighest_avg_hr(cursor.getFloat(offset + 30));
        entity.setAvg_avg_hr(cursor.getFloat(offset + 31));
        // The stored text is turned back into a List of Stage only when the column is not NULL, so
        // the converter never receives null.
        entity.setStage_data(cursor.isNull(offset + 32) ? null : stage_dataConverter.convertToEntityProperty(cursor.getString(offset + 32)));
        // Same NULL guard for JSON_DATA before the sport data converter rebuilds its list.
        entity.setJson_data(cursor.isNull(offset + 33) ? null : json_dataConverter.convertToEntityProperty(cursor.getString(offset + 33)));
        entity.setUpload(cursor.getInt(offset + 34));
        entity.setLesson_remark(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLesson_address(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setHighest_heart_rate(cursor.getInt(offset + 37));
        // Read with getLong to match the long field; getInt would cut off larger totals.
        entity.setAvg_heart_rate_total(cursor.getLong(offset + 38));
        entity.setAvg_heart_rate(cursor.getInt(offset + 39));
        entity.setAvg_heart_ratio(cursor.getFloat(offset + 40));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Lesson entity, long rowId) {
        // The key is caller-supplied text, not SQLite's rowid, so rowId is ignored and the
        // entity's own id is returned. A Lesson therefore needs its id set before it is inserted.
        return entity.getLesson_id();
    }
    
    @Override
    public String getKey(Lesson entity) {
        // Null-safe: a null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getLesson_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Lesson entity) {
        // Unlike getKey, this reads from entity directly, so callers must pass a non-null Lesson;
        // an entity counts as keyed once its lesson id is set.
        return entity.getLesson_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, telling the AbstractDao base that an existing Lesson instance may be
        // updated in place.
        return true;
    }
    
}
