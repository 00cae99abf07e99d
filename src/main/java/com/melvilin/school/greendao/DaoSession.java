/*
 * Gives one session its own set of six DAOs. Each DAO is built on a clone of the master's
 * configuration, so identity caches are never shared between sessions. The constructor clones each
 * config, sets up its identity scope of the requested type, builds the DAO and registers it
 * against its entity class, so that AbstractDaoSession's entity-based methods can route each
 * object to the right DAO. clear empties all six caches at once.
 */
package com.melvilin.school.greendao;

import com.melvilin.school.db.Course;
import com.melvilin.school.db.Device;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;
import com.melvilin.school.db.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones; the master's map keeps its own instances unchanged.
     */
    private final DaoConfig lessonDaoConfig;
    private final DaoConfig lesson4MemberDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig memberDaoConfig;

    private final LessonDao lessonDao;
    private final Lesson4MemberDao lesson4MemberDao;
    private final UserDao userDao;
    private final CourseDao courseDao;
    private final DeviceDao deviceDao;
    private final MemberDao memberDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before its identity scope is set up so the scope belongs only to
        // this session. If the master never registered LessonDao, get returns null and clone
        // throws NullPointerException.
        lessonDaoConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonDaoConfig.initIdentityScope(type);

        lesson4MemberDaoConfig = daoConfigMap.get(Lesson4MemberDao.class).clone();
        lesson4MemberDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have scopes, and each receives this session.
        lessonDao = new LessonDao(lessonDaoConfig, this);
        lesson4MemberDao = new Lesson4MemberDao(lesson4MemberDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);

        // Maps each entity class to its DAO so session-level calls taking an entity can find the
        // DAO.
        registerDao(Lesson.class, lessonDao);
        registerDao(Lesson4Member.class, lesson4MemberDao);
        registerDao(User.class, userDao);
        registerDao(Course.class, courseDao);
        registerDao(Device.class, deviceDao);
        registerDao(Member.class, memberDao);
    }

    public void clear() {
        // Drops cached objects only; database rows are untouched, and later loads build fresh
        // objects from the database.
        lessonDaoConfig.clearIdentityScope();
        lesson4MemberDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        memberDaoConfig.clearIdentityScope();
    }

    public LessonDao getLessonDao() {
        return lessonDao;
    }

    public Lesson4MemberDao getLesson4MemberDao() {
        return lesson4MemberDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

}
