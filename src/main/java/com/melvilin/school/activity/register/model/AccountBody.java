/*
 * Holds the fields of an account request as plain Strings plus an int gender, and is Serializable
 * so the object can travel whole. Most setters return this, so callers chain them to build one
 * body in a single expression. Two derived reads add logic on top of the stored values:
 * getAccountNumber picks which contact field stands for the account, and getBirthday4DateTime
 * turns the stored birthday text into a DateTime.
 */
package com.melvilin.school.activity.register.model;

import android.text.TextUtils;

import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Every field is a String or an int, so default serialization covers all of them with no custom
 * handling.
 */
public class AccountBody implements Serializable {
    private String user_name;
    private String real_name;
    private String org_name;
    private String password;
    private String mobile;
    private String email;
    private String check_code;
    private String avatar;//用户头像
    /**
     * Starts at 0 until setGender is called; 0 is also what gets sent if no value is set.
     */
    private int gender;
    // 用户生日，需要按照"yyyy-MM-dd"的形式传入
    private String birthday;
    /**
     * Set together with new_password by chained setters; only new_password has a getter here.
     */
    private String old_password;
    private String new_password;

    public String getNew_password() {
        return new_password;
    }

    public AccountBody setOld_password(String old_password) {
        this.old_password = old_password;
        return this;
    }

    public AccountBody setNew_password(String new_password) {
        this.new_password = new_password;
        return this;
    }



    /**
     * Returns void, unlike the other setters, so it cannot sit in a setter chain and must be
     * called as its own statement.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAccountNumber(){
        if(!TextUtils.isEmpty(mobile)){
            return mobile;
        }
        return email;
    }

    public AccountBody setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public AccountBody setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    /**
     * A null or empty birthday yields the current moment rather than null, so callers always get a
     * DateTime on that path.
     */
    public DateTime getBirthday4DateTime(){
        if(TextUtils.isEmpty(birthday)){
            return new DateTime();
        }
        // The pattern matches the "yyyy-MM-dd" form the birthday field requires; text in any other
        // shape goes to JodaFormatUtils.parseDate as it is.
        return JodaFormatUtils.parseDate(birthday,"yyyy-MM-dd");
    }

    public AccountBody setPassword(String password) {
        this.password = password;
        return this;
    }

    public AccountBody setUser_name(String user_name) {
        this.user_name = user_name;
        return this;
    }

    public AccountBody setReal_name(String real_name) {
        this.real_name = real_name;
        return this;
    }

    public AccountBody setCheck_code(String check_code) {
        this.check_code = check_code;
        return this;
    }

    public AccountBody setOrg_name(String org_name) {
        this.org_name = org_name;
        return this;
    }

    public AccountBody setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public AccountBody setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPassword() {
        return password;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getCheck_code() {
        return check_code;
    }

    public String getOrg_name() {
        return org_name;
    }
}
