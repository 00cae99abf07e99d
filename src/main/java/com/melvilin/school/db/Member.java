/*
 * Holds one member's profile as plain fields with get/set pairs, and derives display and date
 * values from them. Gender text comes from StringFormatUtils.getSex. Birthday and graduation date
 * strings are parsed with the "yyyy-MM-dd" pattern into Joda DateTime. Age is the year gap between
 * the parsed birthday and now. An empty or null date string is never parsed; the current moment is
 * returned instead, so getAge reports 0 for a member without a birthday. Only the setters change
 * state.
 */
package com.melvilin.school.db;

import android.text.TextUtils;
import android.util.Log;

import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.utils.StringFormatUtils;

import org.joda.time.DateTime;

/**
 * 考试成员
 */
public class Member {

    private String mark;
    private float height;//身高
    private float weight;//体重
    private String max_value;
    private String device_value;
    private String dept_name;//部门
    private String graduation_day;//毕业日期
    private String member_id;
    private String member_name;
    private String member_birthday;
    private String member_tel;
    private String id_card;
    private String member_code;
    private String org_id;
    private int member_gender;
    private String avatar;
    private int status;



    /**
     * Turns the integer gender code into text; which codes map to which text is decided entirely
     * by StringFormatUtils.getSex.
     */
    public String getStr4Member_gender(){
        return StringFormatUtils.getSex(member_gender);
    }

    /**
     * An empty or null member_birthday returns a fresh DateTime for now instead of being parsed,
     * so age and any date display fall back to today; a non-empty value is expected in
     * year-month-day form.
     */
    public DateTime getBirthday4DateTime(){
        if (TextUtils.isEmpty(member_birthday)) {
            return new DateTime();
        }
        return JodaFormatUtils.parseDate(member_birthday,"yyyy-MM-dd");
    }

    /**
     * 获取年龄（按年份差计算）
     */
    public int getAge() {
        // Only calendar years are compared, and month and day are ignored: born on the last day of
        // year Y and checked on the first day of Y+14 gives 14, though the member is still 13. A
        // missing birthday gives now minus now, so 0.
        DateTime birthday = getBirthday4DateTime();
        DateTime now = new DateTime();

        int age = now.getYear() - birthday.getYear();
        // Writes an info log line under the tag "Member" on every call.
        Log.i("Member", "age=" + age);
        return age;
    }

    /**
     * Same fallback as the birthday: an empty or null graduation_day gives the current moment
     * rather than a parse.
     */
    public DateTime getGraduationDay4DateTime(){
        if (TextUtils.isEmpty(graduation_day)) {
            return new DateTime();
        }
        return JodaFormatUtils.parseDate(graduation_day,"yyyy-MM-dd");
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMax_value() {
        return max_value;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }

    public String getDevice_value() {
        return device_value;
    }

    public void setDevice_value(String device_value) {
        this.device_value = device_value;
    }

    public String getMark() {
        return mark;
    }

    public String getGraduation_day() {
        return graduation_day;
    }

    public void setGraduation_day(String graduation_day) {
        this.graduation_day = graduation_day;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_birthday() {
        return member_birthday;
    }

    public void setMember_birthday(String member_birthday) {
        this.member_birthday = member_birthday;
    }

    public String getMember_tel() {
        return member_tel;
    }

    public void setMember_tel(String member_tel) {
        this.member_tel = member_tel;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getMember_code() {
        return member_code;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public int getMember_gender() {
        return member_gender;
    }

    public void setMember_gender(int member_gender) {
        this.member_gender = member_gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
