/*
 * Process-wide session state built around the logged-in User, which is read lazily from
 * AccountPrefModel preferences and written back on login and update. It also keeps an in-memory
 * map of lesson members keyed by Lesson4Member.getKey(), a sampling interval cached from
 * SpfManager, and the crash-catching switch. logout clears the in-memory account and two
 * preference stores. Other managers, such as GreenDaoManager, read the current org_id and coach_id
 * through getReadAccount.
 */
package com.melvilin.school.manager;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.UnCrashHandlerUtils;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsEnum;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.User;
import com.melvilin.school.sharepreference.AccountPreference;
import com.melvilin.school.sharepreference.AppSpfKey;
import com.melvilin.school.sharepreference.LocalConfigPreference;
import com.melvilin.school.sharepreference.SpfManager;
import com.melvilin.school.sharepreference.model.AccountPrefModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SessionManager {

    private static SessionManager sInstance;
    private User mAccount;

    private boolean isCatchCrash;//是否启用Crash拦截
    UnCrashHandlerUtils mCrashUtils;

    /**
     * A stored value of 0 or less is not cached, so every call reads the preference again until a
     * positive interval is found.
     */
    public int getTakeSampleInterval() {
        if (takeInterval <= 0) {
            takeInterval = SpfManager.getInstance().getValue(AppSpfKey.LOCAL_TAKE_SAMPLE_INTERVAL).intValue();
        }

        return takeInterval;
    }

    public void initAccessPermission(List<PermissionsEnum> needPermissions) {

    }

    private Map<String, Lesson4Member> mHashMap = new HashMap<>();//线上会员,使用编号和课程id做为Key
    private int takeInterval;


    private SessionManager() {
    }

    /**
     * Returns the live map, so changes made by callers change the session's member set.
     */
    public Map<String, Lesson4Member> getMemberMap() {
        return mHashMap;
    }

    public void addMember(Lesson4Member member) {
        // Entries are keyed by member.getKey(), so getMember and removeMember need that same key
        // string.
        this.mHashMap.put(member.getKey(), member);
    }

    public Lesson4Member getMember(String member_num) {
        return this.mHashMap.get(member_num);
    }

    public void removeMember(String member_num) {
        this.mHashMap.remove(member_num);
    }


    public void cleanMember() {
        this.mHashMap.clear();
    }

    /**
     * 获取线上的用户(从线上中需要移除掉状态为离线的)
     *
     * @return
     */
    public List<Lesson4Member> getOnlineMember() {
        // Has a side effect: members with status 2 are removed from the map, and the rest are
        // returned. Removal goes through the iterator so iteration stays valid. For example, from
        // {a: status 1, b: status 2}, b is dropped and [a] is returned.
        List<Lesson4Member> onlines = new ArrayList<>();
        if (mHashMap.isEmpty()) {
            return onlines;
        }
        Iterator<Map.Entry<String, Lesson4Member>> entryIterator = mHashMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, Lesson4Member> item = entryIterator.next();
            if (item.getValue().getStatus() == 2) {
                entryIterator.remove();
            } else {
                onlines.add(item.getValue());
            }
        }
        return onlines;
    }

    /**
     * 修改地方
     *
     * @return
     */
    public User getEditAccount() {
        // Restored from preferences on every call instead of returning the cached mAccount.
        User account = new AccountPrefModel().restoreUser();
        return account;
    }

    /**
     * 只读不修改
     * <p>
     * 请注意，对数据的修改
     *
     * @return
     */
    public User getReadAccount() {
        // Loaded from preferences on first use, then returned as the same cached object on each
        // later call.
        if (mAccount == null) {
            mAccount = new AccountPrefModel().restoreUser();
        }
        return mAccount;
    }


    public String getToken() {
        // Reads only the in-memory account, so it returns null until login or getReadAccount has
        // filled mAccount.
        if (mAccount != null) {
            return mAccount.getToken();
        }
        return null;
    }


    public boolean isCatchCrash() {
        return isCatchCrash;
    }

    /**
     * The UnCrashHandlerUtils instance is fetched once, then given each new setting.
     */
    public void catchCrash(boolean isCatchCrash) {
        this.isCatchCrash = isCatchCrash;
        if (mCrashUtils == null) {
            this.mCrashUtils = UnCrashHandlerUtils.getInstance();
        }
        mCrashUtils.catchCrash(isCatchCrash);

    }

    public SessionManager init() {
        // Debug builds switch crash catching off. Other builds keep whatever catchCrash last set.
        if (ContextHolder.DEBUG) {
            catchCrash(false);
        }

        return this;
    }


    public void start() {


    }

    public void end() {

    }


    /**
     * 登录成功
     *
     * @param account
     */
    public void login(User account) {
        // Replaces the in-memory account and also saves it to preferences.
        this.mAccount = account;
        new AccountPrefModel().saveUser(mAccount);
    }

    /**
     * 更新存储中的账户
     *
     * @param account
     */
    public void updateAccount(User account) {
        // Merges the new values into the existing account object through refreshSelf and saves it.
        // When no account is in memory, nothing is merged or saved.
        if (mAccount != null) {
            mAccount.refreshSelf(account);
            new AccountPrefModel().saveUser(mAccount);
        }
    }

    /**
     * 注销成功
     */
    public void logout() {
        // Clears both the cached account and the account and local-config preference stores.
        this.mAccount = null;
        AccountPreference.getInstance().clear();
        LocalConfigPreference.getInstance().clear();
    }

    /**
     * 获取单实例
     *
     * @return
     */
    public static SessionManager getInstance() {
        // Lazily created under the class lock.
        synchronized (SessionManager.class) {
            if (sInstance == null) {
                sInstance = new SessionManager();
            }
        }
        return sInstance;

    }


}
