/*
 * Maps Course objects to rows of the COURSE SQLite table through greenDAO's AbstractDao, keyed by
 * a Long row id that SQLite assigns on insert. createTable and dropTable build or remove the
 * table, and createTable also adds a unique index on the COURSE_ID and COACH_ID pair. The
 * Properties ordinals fix each column's position. bindValues fills one-based statement slots, so
 * slot = ordinal + 1, and readEntity reads zero-based cursor columns at offset + ordinal, so the
 * three must stay in the same order. Absent strings and dates are stored as NULL, dates become
 * epoch milliseconds, and after an insert the new row id is copied back into the entity.
 */
package com.melvilin.school.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvilin.school.db.Course;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE".
 */
public class CourseDao extends AbstractDao<Course, Long> {

    /**
     * The SQL strings below spell the table name out literally, so renaming the table means
     * changing them as well as this constant.
     */
    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, and it maps to the "_id" column
         * rather than an upper-case name like the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Course_id = new Property(1, String.class, "course_id", false, "COURSE_ID");
        public final static Property Coach_id = new Property(2, String.class, "coach_id", false, "COACH_ID");
        public final static Property Org_id = new Property(3, String.class, "org_id", false, "ORG_ID");
        public final static Property Course_name = new Property(4, String.class, "course_name", false, "COURSE_NAME");
        public final static Property Coach_name = new Property(5, String.class, "coach_name", false, "COACH_NAME");
        /**
         * Dates have no SQLite type of their own, so both date properties are kept in INTEGER
         * columns as milliseconds since the epoch.
         */
        public final static Property Start_date = new Property(6, java.util.Date.class, "start_date", false, "START_DATE");
        public final static Property End_date = new Property(7, java.util.Date.class, "end_date", false, "END_DATE");
        /**
         * Every int property maps to a NOT NULL column, so these fields have no null state in
         * either direction.
         */
        public final static Property Student_number = new Property(8, int.class, "student_number", false, "STUDENT_NUMBER");
        public final static Property Device_number = new Property(9, int.class, "device_number", false, "DEVICE_NUMBER");
        public final static Property Lesson_numbers = new Property(10, int.class, "lesson_numbers", false, "LESSON_NUMBERS");
        public final static Property Lesson_length = new Property(11, int.class, "lesson_length", false, "LESSON_LENGTH");
        public final static Property Complete_lesson_number = new Property(12, int.class, "complete_lesson_number", false, "COMPLETE_LESSON_NUMBER");
        public final static Property Real_reach_rate = new Property(13, int.class, "real_reach_rate", false, "REAL_REACH_RATE");
        public final static Property Evaluation_type = new Property(14, String.class, "evaluation_type", false, "EVALUATION_TYPE");
        public final static Property Status = new Property(15, int.class, "status", false, "STATUS");
    }


    public CourseDao(DaoConfig config) {
        super(config);
    }

    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the table and the index, so passing true makes both
        // statements do nothing on a database that already has them instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite does not reuse ids of deleted rows. The unique index below
        // rejects a second row with the same course_id and coach_id pair; rows whose either value
        // is NULL do not collide, because SQLite treats NULLs as distinct in unique indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" TEXT," + // 1: course_id
                "\"COACH_ID\" TEXT," + // 2: coach_id
                "\"ORG_ID\" TEXT," + // 3: org_id
                "\"COURSE_NAME\" TEXT," + // 4: course_name
                "\"COACH_NAME\" TEXT," + // 5: coach_name
                "\"START_DATE\" INTEGER," + // 6: start_date
                "\"END_DATE\" INTEGER," + // 7: end_date
                "\"STUDENT_NUMBER\" INTEGER NOT NULL ," + // 8: student_number
                "\"DEVICE_NUMBER\" INTEGER NOT NULL ," + // 9: device_number
                "\"LESSON_NUMBERS\" INTEGER NOT NULL ," + // 10: lesson_numbers
                "\"LESSON_LENGTH\" INTEGER NOT NULL ," + // 11: lesson_length
                "\"COMPLETE_LESSON_NUMBER\" INTEGER NOT NULL ," + // 12: complete_lesson_number
                "\"REAL_REACH_RATE\" INTEGER NOT NULL ," + // 13: real_reach_rate
                "\"EVALUATION_TYPE\" TEXT," + // 14: evaluation_type
                "\"STATUS\" INTEGER NOT NULL );"); // 15: status
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COURSE_COURSE_ID_DESC_COACH_ID_DESC" +
                " ON \"COURSE\" (\"COURSE_ID\" DESC,\"COACH_ID\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Course entity) {
        // Statements are reused across entities, so old bindings are cleared first; otherwise a
        // null field would silently keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves slot 1 unbound (NULL), which lets SQLite pick the next AUTOINCREMENT id
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(2, course_id);
        }

        String coach_id = entity.getCoach_id();
        if (coach_id != null) {
            stmt.bindString(3, coach_id);
        }

        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(4, org_id);
        }

        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(5, course_name);
        }

        String coach_name = entity.getCoach_name();
        if (coach_name != null) {
            stmt.bindString(6, coach_name);
        }

        // A date is bound as getTime(): for example, a Date one second after the epoch is stored
        // as 1000.
        java.util.Date start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindLong(7, start_date.getTime());
        }

        java.util.Date end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindLong(8, end_date.getTime());
        }
        // The int fields are bound unconditionally, which satisfies the NOT NULL columns they map
        // to.
        stmt.bindLong(9, entity.getStudent_number());
        stmt.bindLong(10, entity.getDevice_number());
        stmt.bindLong(11, entity.getLesson_numbers());
        stmt.bindLong(12, entity.getLesson_length());
        stmt.bindLong(13, entity.getComplete_lesson_number());
        stmt.bindLong(14, entity.getReal_reach_rate());

        String evaluation_type = entity.getEvaluation_type();
        if (evaluation_type != null) {
            stmt.bindString(15, evaluation_type);
        }
        // Slot 16 is the status column, ordinal 15 plus one, and the last of the sixteen columns.
        stmt.bindLong(16, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        // Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement;
        // any column change must be made to both methods.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindString(2, course_id);
        }

        String coach_id = entity.getCoach_id();
        if (coach_id != null) {
            stmt.bindString(3, coach_id);
        }

        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(4, org_id);
        }

        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(5, course_name);
        }

        String coach_name = entity.getCoach_name();
        if (coach_name != null) {
            stmt.bindString(6, coach_name);
        }

        java.util.Date start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindLong(7, start_date.getTime());
        }

        java.util.Date end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindLong(8, end_date.getTime());
        }
        stmt.bindLong(9, entity.getStudent_number());
        stmt.bindLong(10, entity.getDevice_number());
        stmt.bindLong(11, entity.getLesson_numbers());
        stmt.bindLong(12, entity.getLesson_length());
        stmt.bindLong(13, entity.getComplete_lesson_number());
        stmt.bindLong(14, entity.getReal_reach_rate());

        String evaluation_type = entity.getEvaluation_type();
        if (evaluation_type != null) {
            stmt.bindString(15, evaluation_type);
        }
        stmt.bindLong(16, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset lets this entity's columns start partway into a row, so the key is read from the
        // first of them rather than from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // A fresh Course is filled by the three-argument overload, so both read paths share one
        // column mapping.
        Course entity = new Course();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Each column is read at offset + ordinal: with offset 3, for example, status (ordinal 15)
        // comes from column 18.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourse_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoach_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrg_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCourse_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoach_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Stored milliseconds are turned back into Date objects, and NULL stays null.
        entity.setStart_date(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setEnd_date(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        // Int columns are read without a null check because the table declares them NOT NULL.
        entity.setStudent_number(cursor.getInt(offset + 8));
        entity.setDevice_number(cursor.getInt(offset + 9));
        entity.setLesson_numbers(cursor.getInt(offset + 10));
        entity.setLesson_length(cursor.getInt(offset + 11));
        entity.setComplete_lesson_number(cursor.getInt(offset + 12));
        entity.setReal_reach_rate(cursor.getInt(offset + 13));
        entity.setEvaluation_type(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(Course entity, long rowId) {
        // The SQLite row id is the primary key here, so it is written into the entity and
        // returned; the entity carries its id right after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Course entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Course entity) {
        // Needs a non-null entity; a null id is the state before an insert assigns one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated by their key.
        return true;
    }

}
