/*
 * Carries a user's profile and coach_info as plain accessors on top of Data, plus helpers that
 * derive what to show. The account shown is picked either by login_way (1 phone, 2 email, 3 the
 * Weichat way) or by which of mobile and email is filled. Each choice maps to a drawable, a type
 * code and a masked string from getSecretMobile or getSecretEmail. refreshSelf overwrites this
 * instance from another one, and the coach's department string is split on commas into a list.
 */
package com.melvilin.school.db;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.R;
import com.melvilin.school.http.model.Data;
import com.melvilin.school.utils.StringFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * user_id : string
 * org_id : string
 * real_name : string
 * salt : string
 * password : string
 * avatar : string
 * mobile : string
 * email : string
 * valid_time : string
 * gender : 1
 * birthday : string
 * user_address : string
 * org_name : string
 * language : string
 * zone : string
 * rec_app_flag : 1
 * rec_sms_flag : 1
 * rec_email_flag : 1
 * coach_info : CoachInfo
 */
public class User  extends Data{
    private String user_id;
    private String org_id;
    private String real_name;
    private String salt;
    private String password;
    private String avatar;
    private String mobile;
    private String email;
    private String  valid_time;
    private int gender;
    private String birthday;
    private String user_address;
    private String org_name;
    private String language;
    private String zone;
    private int rec_app_flag;
    private int rec_sms_flag;
    private int rec_email_flag;
    private String wx_openid;
    private String wx_unionid;
    private String token;

    private CoachInfo coach_info;

    /**
     * Set through the chaining setter and copied by refreshSelf.
     */
    private long lastUpdateTime;
    private int login_way;//登录方式: 1.手机; 2.邮箱; 3.微信
    /**
     * Copies field by field from user, sharing the same coach_info reference rather than a copy.
     * token and login_way are not copied, so this instance keeps its own values for both. Passing
     * this instance itself returns at once, and a null user throws on the first field read.
     */
    public void refreshSelf(User user){
        if(this==user){return;}
        this.user_id=user.user_id;
        this.org_id=user.org_id;
        this.real_name=user.real_name;
        this.avatar=user.avatar;
        this.salt=user.salt;
        this.password=user.password;
        this.mobile=user.mobile;
        this.email=user.email;
        this.wx_openid=user.wx_openid;
        this.wx_unionid=user.wx_unionid;
        this.valid_time=user.valid_time;
        this.gender=user.gender;
        this.birthday=user.birthday;
        this.user_address=user.user_address;
        this.org_name=user.org_name;
        this.language=user.language;
        this.zone=user.zone;
        this.rec_app_flag=user.rec_app_flag;
        this.rec_sms_flag=user.rec_sms_flag;
        this.rec_email_flag=user.rec_email_flag;
        this.coach_info=user.coach_info;
        this.lastUpdateTime=user.getLastUpdateTime();

    }
    /**
     * Prefers email over mobile, the opposite order to getSecretAccountNumber; returns null when
     * both are null or empty.
     */
    public  String getAccountNumber(){
        if(!TextUtils.isEmpty(email)){
            return email;
        }else if(!TextUtils.isEmpty(mobile)){
            return mobile;
        }
        return null;
    }
    /**
     * Null when there is no coach_info; the name string is returned unsplit (see getTeachDept).
     */
    public  String getDeptName(){
        return coach_info!=null?coach_info.getTeach_dept_name():null;
    }
    /**
     * login_way codes are as noted on the field; any other value, including the default 0, makes
     * all three checks false.
     */
    public boolean isLogin4Phone(){
        return login_way==1;
    }
    public boolean isLogin4Email(){
        return login_way==2;
    }
    public boolean isLogin4Weichat(){
        return login_way==3;
    }
    /**
     * Null when login_way is none of 1, 2 or 3.
     */
    public Drawable getLoginWayDrawable(){
        if(isLogin4Phone()){
            return ResourceUtils.getDrawable(R.drawable.ic_phone_checked);
        }else if(isLogin4Email()){
            return ResourceUtils.getDrawable(R.drawable.ic_email_checked);
        }else if(isLogin4Weichat()){
            return ResourceUtils.getDrawable(R.drawable.ic_action_weichat);
        }
        return null;
    }
    /**
     * Type code 3 for phone login, 4 for email and 0 for everything else, Weichat login included;
     * these are the same codes as getSecretAccountType.
     */
    public int getLoginWayType(){
        if(isLogin4Phone()){
            return 3;
        }else if(isLogin4Email()){
            return 4;
        }
        return 0;
    }
    /**
     * Chooses by login method rather than by which field is filled, so the matching mobile or
     * email must be set, because the mask helpers index into it directly; Weichat and unknown
     * logins give null.
     */
    public String getLoginWaySecretAccountNumber(){
        if(isLogin4Phone()){
            return getSecretMobile();
        }else if(isLogin4Email()){
            return getSecretEmail();
        }
        return null;
    }
    /**
     * Label icon for the login method; null for Weichat and unknown logins.
     */
    public Drawable getLoginWayAccountDrawable(){
        if(isLogin4Phone()){
            return ResourceUtils.getDrawable(R.drawable.ic_label_phone);
        }else if(isLogin4Email()){
            return ResourceUtils.getDrawable(R.drawable.ic_label_email);
        }
        return null;
    }
    /**
     * Prefers mobile over email here; null when neither is filled.
     */
    public  String getSecretAccountNumber(){
        if(!TextUtils.isEmpty(mobile)){
            return getSecretMobile();
        }else if(!TextUtils.isEmpty(email)){
            return getSecretEmail();
        }
        return null;
    }
    /**
     * Same choice order as getSecretAccountNumber, with codes matching getLoginWayType: 3 for
     * mobile, 4 for email, 0 for neither.
     */
    public  int getSecretAccountType(){
        if(!TextUtils.isEmpty(mobile)){
            return 3;
        }else if(!TextUtils.isEmpty(email)){
            return 4;
        }
        return 0;
    }
    /**
     * Same mobile-first order, returning the phone or email label icon, or null.
     */
    public Drawable getSecretAccountDrawable(){
        if(!TextUtils.isEmpty(mobile)){
            return ResourceUtils.getDrawable(R.drawable.ic_label_phone);
        }else if(!TextUtils.isEmpty(email)){
            return ResourceUtils.getDrawable(R.drawable.ic_label_email);
        }
        return null;
    }
    /**
     * Keeps characters 0-2 and 8-10 and puts four stars in place of the five characters 3-7, so
     * "abcdefghijk" becomes "abc****ijk". mobile needs at least 11 characters or substring throws,
     * and anything past the eleventh is dropped.
     */
    public String getSecretMobile(){
        return mobile.substring(0, 3) + "****" + mobile.substring(8, 11);
    }
    /**
     * emailLen is a third of the length, rounded down, and that many characters are kept at each
     * end: a 12-character address keeps 4 on each side around "****". Under 3 characters emailLen
     * is 0 and only "****" is returned; email must not be null.
     */
    public String getSecretEmail(){
        int emailLen=email.length()/3;
        return email.substring(0, emailLen)
                + "****" + email.substring(email.length()-emailLen, email.length());
    }
    /**
     * An empty or null birthday gives the current moment instead of a parse, as in Member.
     */
    public DateTime getBirthday4DateTime(){
        if(TextUtils.isEmpty(birthday)){
            return new DateTime();
        }
        return JodaFormatUtils.parseDate(birthday,"yyyy-MM-dd");
    }
    public String getGender4Str(){
        return StringFormatUtils.getSex(gender);
    }

    /**
     * Null without coach_info.
     */
    public String getCoach_id(){
        return coach_info!=null?coach_info.getCoach_id():null;
    }
    /**
     * Splits on bare commas with no trimming, so "A, B" yields "A" and " B". The split result is a
     * fixed-size list from Arrays.asList, and adding to or removing from it throws
     * UnsupportedOperationException; the empty case is a fresh ArrayList.
     */
    public List<String> getTeachDept(){
        if(coach_info!=null&&!TextUtils.isEmpty(coach_info.getTeach_dept_name())) {
            return Arrays.asList(coach_info.getTeach_dept_name().split(","));
        }else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns this so the call can be chained, like setLogin_way.
     */
    public User setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public User() {
    }

    /**
     * Lists every field except wx_openid and wx_unionid; coach_info is printed through its own
     * toString.
     */
    @Override
    public String toString() {
        return "User{" +
                "user_id='" + user_id + '\'' +
                ", org_id='" + org_id + '\'' +
                ", real_name='" + real_name + '\'' +
                ", salt='" + salt + '\'' +
                ", password='" + password + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", valid_time='" + valid_time + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", user_address='" + user_address + '\'' +
                ", org_name='" + org_name + '\'' +
                ", language='" + language + '\'' +
                ", zone='" + zone + '\'' +
                ", rec_app_flag=" + rec_app_flag +
                ", rec_sms_flag=" + rec_sms_flag +
                ", rec_email_flag=" + rec_email_flag +
                ", coach_info=" + coach_info +
                ", token='" + token + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", login_way=" + login_way +
                '}';
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    public String getWx_unionid() {
        return wx_unionid;
    }

    public void setWx_unionid(String wx_unionid) {
        this.wx_unionid = wx_unionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setRec_app_flag(int rec_app_flag) {
        this.rec_app_flag = rec_app_flag;
    }

    public void setRec_sms_flag(int rec_sms_flag) {
        this.rec_sms_flag = rec_sms_flag;
    }

    public void setRec_email_flag(int rec_email_flag) {
        this.rec_email_flag = rec_email_flag;
    }
    /**
     * Returns this for chaining; the value drives every isLogin4 check and the login-way helpers
     * above.
     */
    public User setLogin_way(int login_way) {
        this.login_way = login_way;
        return this;
    }
    public String getUser_id() {
        return user_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getSalt() {
        return salt;
    }

    public String getPassword() {
        return password;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getValid_time() {
        return valid_time;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getLanguage() {
        return language;
    }

    public String getZone() {
        return zone;
    }

    public int getRec_app_flag() {
        return rec_app_flag;
    }

    public int getRec_sms_flag() {
        return rec_sms_flag;
    }

    public int getRec_email_flag() {
        return rec_email_flag;
    }

    public int getLogin_way() {
        return login_way;
    }

    public CoachInfo getCoach_info() {
        return coach_info;
    }

    public void setCoach_info(CoachInfo coach_info) {
        this.coach_info = coach_info;
    }

}
