/*
 * Singleton access layer over the app's greenDAO database, holding lessons, lesson members,
 * members, devices, courses and user accounts. init must run once before any other method, because
 * every query goes through mDaoSession, which is null until then. Many queries filter by the
 * org_id or coach_id of the account returned by SessionManager.getReadAccount. Each write calls
 * detach or detachAll afterwards, so later reads return rows loaded again from the database.
 * Account writes are also pushed into SessionManager, and registered listeners are then told about
 * them on the main thread.
 */
package com.melvilin.school.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.melvilin.school.db.Course;
import com.melvilin.school.db.Device;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;
import com.melvilin.school.db.User;
import com.melvilin.school.greendao.CourseDao;
import com.melvilin.school.greendao.DaoMaster;
import com.melvilin.school.greendao.DaoSession;
import com.melvilin.school.greendao.DeviceDao;
import com.melvilin.school.greendao.Lesson4MemberDao;
import com.melvilin.school.greendao.LessonDao;
import com.melvilin.school.greendao.MemberDao;
import com.melvilin.school.greendao.MemberDao.Properties;
import com.melvilin.school.greendao.UserDao;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GreenDaoManager {

    /**
     * Log tag taken from the runtime class name; the inner open helpers use it too.
     */
    String mTag = this.getClass().getSimpleName();
    private DaoSession mDaoSession;
    private static GreenDaoManager sInstance;

    //数据中的Account变化时监听
    SparseArray<SoftReference<AccountChangeListener>> mAccChangeListener = new SparseArray<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private GreenDaoManager() {
    }

    /**
     * Within one transaction, removes every Lesson4Member row of the lesson and then saves the
     * lesson with status 2. findToadyLesson skips that status, so the lesson stays stored but
     * drops out of today's list.
     */
    public void updateLesson4Delete(final Lesson lesson) {
        mDaoSession.callInTxNoException(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                //将所有的记录删除
                deleteLesson4Member(lesson.getLesson_id());
                // setStatus returns the Lesson itself, so the object saved here is the caller's
                // lesson, now with status 2.
                insertOrUpdateLesson(lesson.setStatus(2));

                return true;
            }
        });
    }

    /**
     *
     * 清除失效数据,一但某个课程超过一定时间就将整个课程信息删除
     */
    public void cleanExpireLesson() {
        // The transaction makes each lesson's member deletion and lesson deletion succeed or roll
        // back together.
        mDaoSession.callInTxNoException(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                DateTime dateTime = new DateTime();
                Date date = JodaFormatUtils.cleanHour(dateTime.minusDays(7)).toDate();//一周前
                // Each lesson whose start_time lies before the cutoff has its member rows removed
                // before the lesson row itself.
                for (Lesson lesson : mDaoSession.getLessonDao().queryBuilder().where(LessonDao.Properties.Start_time.lt(date)).list()) {
                    deleteLesson4Member(findLesson4Member(lesson.getLesson_id()));
                    deleteLesson(lesson);
                }
                return true;
            }
        });

    }

    /**
     * detachAll empties the DAO identity scope, so no cached Lesson objects outlive the delete.
     */
    public void deleteLesson(Lesson lesson) {
        LessonDao lessonDao = mDaoSession.getLessonDao();
        lessonDao.delete(lesson);
        lessonDao.detachAll();
    }

    /**
     * insertOrReplace overwrites any row with the same primary key. The same object is returned
     * for chaining.
     */
    public Lesson insertOrUpdateLesson(Lesson value) {
        LessonDao lessonDao = mDaoSession.getLessonDao();
        lessonDao.insertOrReplace(value);
        lessonDao.detachAll();
        return value;
    }

    /**
     * getInstance().getDaoSession() is the same session as mDaoSession. The whole list is written
     * in one transaction.
     */
    public void inserOrUpateLessons(List<Lesson> values) {
        LessonDao lessonDao = getInstance().getDaoSession().getLessonDao();
        lessonDao.insertOrReplaceInTx(values);
        lessonDao.detachAll();
    }

    /**
     * Returns lessons of the current account's coach_id whose start_time falls in the day window
     * from cleanHour(now) to cleanHour(now + 1 day), BETWEEN being inclusive at both ends. Lessons
     * with status 2, which updateLesson4Delete sets, are left out.
     */
    public List<Lesson> findToadyLesson() {
        String coachId = SessionManager.getInstance().getReadAccount().getCoach_id();
        DateTime dateTime = DateTime.now();
        Date begin = JodaFormatUtils.cleanHour(dateTime).toDate();
        Date expire = JodaFormatUtils.cleanHour(dateTime.plusDays(1)).toDate();
        List<Lesson> datas = mDaoSession.getLessonDao().queryBuilder().where(LessonDao.Properties.Status.notEq(2), LessonDao.Properties.Start_time.between(begin, expire), LessonDao.Properties.Coach_id.eq(coachId)).list();
        return datas;
    }


    public List<Lesson> findUploadLesson() {
        // Selects rows whose upload column equals -1, for every coach.
        List<Lesson> list = mDaoSession.getLessonDao().queryBuilder().where(LessonDao.Properties.Upload.eq(-1)).list();
        return list;
    }


    public List<Lesson4Member> findLesson4Member(String lessonId) {
        return mDaoSession.getLesson4MemberDao().queryBuilder().where(Lesson4MemberDao.Properties.Lesson_id.eq(lessonId)).list();
    }

    /**
     * Looks up the lesson's member rows, then deletes them through the list overload.
     */
    public void deleteLesson4Member(String lessonId) {
        deleteLesson4Member(findLesson4Member(lessonId));
    }

    /**
     * 删除课程成员数据
     *
     * @param datas
     */
    public void deleteLesson4Member(List<Lesson4Member> datas) {
        // An empty or null list returns before the DAO is touched, so no delete transaction runs.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        Lesson4MemberDao lesson4MemberDao = mDaoSession.getLesson4MemberDao();
        lesson4MemberDao.deleteInTx(datas);
        lesson4MemberDao.detachAll();
    }

    public void insertOrUpdateLesson4Member(List<Lesson4Member> data) {
        // Null or empty input is ignored. Otherwise all rows are written in one transaction,
        // replacing rows that share a key.
        if (data == null || data.isEmpty()) {
            return;
        }
        Lesson4MemberDao lesson4MemberDao = mDaoSession.getLesson4MemberDao();
        lesson4MemberDao.insertOrReplaceInTx(data);
        lesson4MemberDao.detachAll();
    }


    /**
     * 更新成员
     */
    public Member insertOrUpdateMember(Member data) {
        // Replaces any member row with the same key, then clears the DAO cache.
        MemberDao table = mDaoSession.getMemberDao();
        table.insertOrReplace(data);
        table.detachAll();
        return data;
    }

    /**
     * 计算指定部门的成员数量
     *
     * @param deptName
     * @return
     */
    public int countMember4Dept(String deptName) {
        // A null or empty department name yields 0 without querying.
        if (TextUtils.isEmpty(deptName))
            return 0;
        String orgId = SessionManager.getInstance().getReadAccount().getOrg_id();
        // Raw SQL against the MEMBER table, so the table and column names here must match
        // greenDAO's generated schema. The current account's org_id is bound as the first
        // argument.
        Cursor cursor = mDaoSession.getDatabase().rawQuery("select count(*) from MEMBER where org_id=? and dept_name=?", new String[]{orgId, deptName});
        int result = 0;
        // count(*) returns one row, and moveToNext positions the cursor on it before column 0 is
        // read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            result = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;

    }


    /**
     * 获取指定部门的成员列表
     *
     * @param flag
     */

    public List<Member> findMember4Dept(String[] flag) {

        // Builds org_id = current org AND (dept_name = flag[0] OR dept_name = flag[1] OR …). The
        // branches follow qb.or, which takes two conditions plus varargs. For example,
        // ["A","B","C","D"] gives first = A, second = B and others = [C, D]. One name needs no OR
        // at all.
        if (flag == null || flag.length == 0) {
            return new ArrayList<>();
        }

        String orgId = SessionManager.getInstance().getReadAccount().getOrg_id();
        QueryBuilder<com.melvilin.school.db.Member> qb = mDaoSession.getMemberDao().queryBuilder();
        Property property = MemberDao.Properties.Org_id;
        WhereCondition orgIdCondition = property.eq(orgId);
        if (flag.length == 1) {
            qb.where(orgIdCondition, Properties.Dept_name.eq(flag[0]));
        } else if (flag.length == 2) {
            qb.where(orgIdCondition, qb.or(Properties.Dept_name.eq(flag[0]), Properties.Dept_name.eq(flag[1])));
        } else {
            WhereCondition first = Properties.Dept_name.eq(flag[0]);
            WhereCondition second = Properties.Dept_name.eq(flag[1]);
            WhereCondition[] others = new WhereCondition[flag.length - 2];
            for (int i = 2; i < flag.length; i++) {
                WhereCondition item = Properties.Dept_name.eq(flag[i]);
                others[i - 2] = item;
            }
            //注意and和or  的组合，由于第一个元素部门名称必须要满足orgId，
            qb.where(orgIdCondition, qb.or(first, second, others));
        }

        // distinct() drops duplicate rows from the result.
        List<Member> data = qb.distinct().list();
        return data;
    }

    public Device insertOrUpdateDevice(Device value) {
        // Replaces any device row with the same key and returns the argument.
        DeviceDao deviceDao = mDaoSession.getDeviceDao();
        deviceDao.insertOrReplace(value);
        deviceDao.detachAll();
        return value;
    }


    public List<Device> findDevice4OrgIdUsing() {

        User account = SessionManager.getInstance().getReadAccount();
        String orgId = account.getOrg_id();

        // Devices of the current account's org whose use_status is 1; findDevice4OrgIdFree is the
        // same query with use_status 0.
        List<Device> list = mDaoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.Org_id.eq(orgId), DeviceDao.Properties.Use_status.eq(1)).list();
        return list;
    }

    public Device findDevice4Id(String deviceId) {
        // unique() returns null when no device matches and throws if more than one does.
        Device device = mDaoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.Device_id.eq(deviceId)).unique();
        return device;
    }

    public List<Device> findDevice4OrgIdFree() {
        String orgId = SessionManager.getInstance().getReadAccount().getOrg_id();
        List<Device> list = mDaoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.Org_id.eq(orgId), DeviceDao.Properties.Use_status.eq(0)).list();
        return list;
    }

    public List<Course> findCourse4CoachId() {
        String coachId = SessionManager.getInstance().getReadAccount().getCoach_id();
        // Courses filtered by the coach_id of the account held in SessionManager.
        return mDaoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.Coach_id.eq(coachId)).list();
    }

    public void insertOrUpdateCourse(List<Course> data) {
        // Null or empty lists are skipped. The rest are replaced in one transaction.
        if (data == null || data.isEmpty()) {
            return;
        }
        CourseDao courseDao = getInstance().getDaoSession().getCourseDao();
        courseDao.insertOrReplaceInTx(data);
        courseDao.detachAll();

    }

    public User findAccount(String account) {
        UserDao table = mDaoSession.getUserDao();
        QueryBuilder<User> qb = table.queryBuilder();
        // The argument is compared with both the email and the mobile column, so it may be either.
        // unique() yields null for no match.
        User first = qb.where(qb.or(UserDao.Properties.Email.eq(account), UserDao.Properties.Mobile.eq(account))).unique();
        return first;

    }

    /**
     * Copies the stored lastUpdateTime onto the incoming account before saving, so this call keeps
     * the previous value. It then saves and notifies through the two-argument overload.
     */
    public synchronized User insertOrUpdateAccount(User account) {
        User pre = findAccount(account.getAccountNumber());
        if (pre != null) {
            account.setLastUpdateTime(pre.getLastUpdateTime());//为了不信息更新
        }
        return insertOrUpdateAccount(account, true);
    }

    /**
     * After the row is written, only this entity is detached. SessionManager then merges it into
     * its in-memory account, and listeners are told when isNotify is true. Being synchronized, it
     * shares the instance lock with notifyAccOnChange.
     */
    public synchronized User insertOrUpdateAccount(User account, boolean isNotify) {
        UserDao table = mDaoSession.getUserDao();
        table.insertOrReplace(account);
        table.detach(account);
        SessionManager.getInstance().updateAccount(account);
        if (isNotify) {
            notifyAccChange(account);
        }
        return account;
    }

    /**
     * 注册账户变化监听器
     *
     * @param listener
     */
    public void registerAccountChangeListener(AccountChangeListener listener) {
        // Listeners are keyed by hashCode() and held softly. A live entry for that key is left in
        // place, while an entry whose listener was collected is replaced. A second listener with
        // the same hash code is therefore not added while the first is still alive.
        SoftReference<AccountChangeListener> reference = mAccChangeListener.get(listener.hashCode());
        if (reference == null) {
            mAccChangeListener.put(listener.hashCode(), new SoftReference<AccountChangeListener>(listener));
        } else {
            AccountChangeListener accountChangeListener = reference.get();
            if (accountChangeListener == null) {
                mAccChangeListener.put(listener.hashCode(), new SoftReference<AccountChangeListener>(listener));
            }
        }
    }

    /**
     * 解绑账户变化监听器
     *
     * @param listener
     */
    public void unregisterAccountChangeListener(AccountChangeListener listener) {
        // Removes by hash code, so any listener sharing that hash code loses its entry as well.
        mAccChangeListener.remove(listener.hashCode());
    }

    private void notifyAccChange(final User account) {


        // Logs the thread name, the account's hash code and its JSON form.
        Log.w(mTag, "Account onChange on %s ,user(%s) = %s", Thread.currentThread().getName().toLowerCase(), account.hashCode(), JsonUtils.write(account));
        String tmp = Thread.currentThread().getName().toLowerCase();
        // A thread name containing "main" is treated as the UI thread, and listeners are called
        // directly. Otherwise the account is posted through RxJava to the Android main thread, so
        // listeners always run there.
        if (tmp.contains("main")) {
            notifyAccOnChange(account);
        } else {
            Observable.just(account).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<User>() {
                @Override
                public void call(User account) {
                    notifyAccOnChange(account);
                }
            });
        }

    }

    /**
     * 通知账户变化
     *
     * @param account
     */
    private synchronized void notifyAccOnChange(User account) {
        // Entries whose listener has been collected are removed as they are found. Since removeAt
        // shifts later entries left, index is stepped back. With three entries and index 1
        // collected, index goes back to 0, the loop raises it to 1, and the former third entry is
        // visited next.
        for (int index = 0; index < mAccChangeListener.size(); index++) {
            int key = mAccChangeListener.keyAt(index);
            AccountChangeListener changeListener = mAccChangeListener.get(key).get();
            if (changeListener != null) {
                changeListener.accountOnChange(account);
            } else {
                mAccChangeListener.removeAt(index);
                index--;
            }
        }
    }

    public interface AccountChangeListener {

        void accountOnChange(User account);

    }

    /**
     * Debug builds open an unencrypted "sch-debug" database through DevOpenHelper. Other builds
     * open "sch-release" through SqliteOpenHelper with an encrypted writable database. Each call
     * builds a new DaoSession and replaces the previous one, and it returns this so calls can be
     * chained after getInstance().
     */
    public GreenDaoManager init(Context context) {

        boolean DEBUG = ContextHolder.DEBUG;
        Database db;
        if (DEBUG) {
            DevOpenHelper helper = new DevOpenHelper(context, "sch-debug");
            db = helper.getWritableDb();
        } else {
            DaoMaster.OpenHelper helper = new SqliteOpenHelper(context, "sch-release");
            db = helper.getEncryptedWritableDb("DB_PASSWORD_PLACEHOLDER");
        }
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
        return this;
    }


    /**
     * 获取GreenDaoSession
     *
     * @return
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static GreenDaoManager getInstance() {
        synchronized (GreenDaoManager.class) {
            if (sInstance == null) {
                sInstance = new GreenDaoManager();

            }
        }
        return sInstance;
    }

    /**
     * Inner class rather than static so that it can log with mTag. onUpgrade replaces the parent's
     * upgrade handling with MigrationHelper.
     */
    public class DevOpenHelper extends DaoMaster.DevOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * 数据升级工具
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.w(mTag, "datebase upgrade %s--->%s", oldVersion, newVersion);

            // The listener drops and recreates all tables. MigrationHelper carries the existing
            // rows across for the DAO classes passed to it, which here is only UserDao.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, UserDao.class);
        }
    }

    /**
     * Open helper for the release database, with the same UserDao-only migration as DevOpenHelper.
     */
    public class SqliteOpenHelper extends DaoMaster.OpenHelper {

        public SqliteOpenHelper(Context context, String name) {
            super(context, name);
        }

        public SqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.w(mTag, "datebase upgrade %s--->%s", oldVersion, newVersion);
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, UserDao.class);
        }


    }


}
