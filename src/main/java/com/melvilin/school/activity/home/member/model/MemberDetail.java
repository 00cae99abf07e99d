/*
 * Holds one member's profile and school record, with almost every value kept as a String, and adds
 * a few derived views on top of the plain accessors. getSimpleMember turns the record into a
 * minimal Member for calls that need only ids. getStr4Member_gender and the two *4DateTime methods
 * convert stored values into display text or Joda DateTime objects. The two date methods never
 * return null: when a date string is null or empty they return the current moment instead.
 */
package com.melvilin.school.activity.home.member.model;

import android.text.TextUtils;

import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.melvilin.school.db.Member;
import com.melvilin.school.http.model.Data;
import com.melvilin.school.manager.SessionManager;
import com.melvilin.school.utils.StringFormatUtils;

import org.joda.time.DateTime;

public class MemberDetail extends Data {
    /**
     * 成员信息
     */
    private String member_id;// 成员ID
    private String member_name;// 成员名称
    /**
     * Must be in yyyy-MM-dd form for getBirthday4DateTime to parse it.
     */
    private String member_birthday;// 生日
    private int member_gender;// 性别
    private String avatar;// 头像
    private String member_country;// 国家
    private String member_province;// 省份
    private String member_city;// 城市
    private String member_address;// 地址
    private String member_tel;// 电话
    /**
     * Kept as an int, unlike the other member fields; this class gives its values no meaning.
     */
    private int member_channel;

    /**
     * 基础信息
     */
    private String in_time;// 入学时间
    private String default_org_name;// 学校名称
    private String dept_name;// 班级名称
    private String out_time;// 离校时间
    private String introducer_name;// 引荐人名称

    /**
     * These fields are separate from the named ones above: dept and default_org sit next to
     * dept_name and default_org_name, and nothing here keeps each pair in step.
     */
    private String id_card;
    private String member_code;
    private String dept;
    private String default_org;
    /**
     * Parsed with the same yyyy-MM-dd pattern as the birthday, by getGraduationDay4DateTime.
     */
    private String graduation_day;
    private String mark;
    private String device_factory_id;
    private String status;

    /**
     * Measurements and values are stored as strings, so any arithmetic on them needs parsing
     * first.
     */
    private String height;
    private String weight;
    private String max_value;
    private String device_value;


    /**
     * The org id comes from the current session's read account, not from this object's
     * default_org. Only member_id is copied across. SessionManager must hold a read account,
     * because getOrg_id is called on it without a null check.
     */
    public Member getSimpleMember() {
        Member member = new Member();
        member.setOrg_id(SessionManager.getInstance().getReadAccount().getOrg_id());
        member.setMember_id(member_id);
        return member;
    }

    /**
     * StringFormatUtils.getSex maps the int code to its label; this class defines no gender codes
     * of its own.
     */
    public String getStr4Member_gender() {
        return StringFormatUtils.getSex(member_gender);
    }

    /**
     * A null or empty birthday gives new DateTime(), which is now. Because of this, a missing
     * birthday cannot be told apart from a real one dated today. Any other text goes to
     * JodaFormatUtils.parseDate with the yyyy-MM-dd pattern.
     */
    public DateTime getBirthday4DateTime() {
        if (TextUtils.isEmpty(member_birthday)) {
            return new DateTime();
        }
        return JodaFormatUtils.parseDate(member_birthday, "yyyy-MM-dd");
    }

    /**
     * Same fallback as the birthday: an empty graduation_day yields the current moment rather than
     * null.
     */
    public DateTime getGraduationDay4DateTime() {
        if (TextUtils.isEmpty(graduation_day)) {
            return new DateTime();
        }
        return JodaFormatUtils.parseDate(graduation_day, "yyyy-MM-dd");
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

    public String getMember_country() {
        return member_country;
    }

    public void setMember_country(String member_country) {
        this.member_country = member_country;
    }

    public String getMember_province() {
        return member_province;
    }

    public void setMember_province(String member_province) {
        this.member_province = member_province;
    }

    public String getMember_city() {
        return member_city;
    }

    public void setMember_city(String member_city) {
        this.member_city = member_city;
    }

    public String getMember_address() {
        return member_address;
    }

    public void setMember_address(String member_address) {
        this.member_address = member_address;
    }

    public String getMember_tel() {
        return member_tel;
    }

    public void setMember_tel(String member_tel) {
        this.member_tel = member_tel;
    }

    public int getMember_channel() {
        return member_channel;
    }

    public void setMember_channel(int member_channel) {
        this.member_channel = member_channel;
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

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDefault_org() {
        return default_org;
    }

    public void setDefault_org(String default_org) {
        this.default_org = default_org;
    }

    public String getDefault_org_name() {
        return default_org_name;
    }

    public void setDefault_org_name(String default_org_name) {
        this.default_org_name = default_org_name;
    }

    public String getIntroducer_name() {
        return introducer_name;
    }

    public void setIntroducer_name(String introducer_name) {
        this.introducer_name = introducer_name;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getDevice_factory_id() {
        return device_factory_id;
    }

    public void setDevice_factory_id(String device_factory_id) {
        this.device_factory_id = device_factory_id;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getGraduation_day() {
        return graduation_day;
    }

    public void setGraduation_day(String graduation_day) {
        this.graduation_day = graduation_day;
    }

    public String getMark() {
        return mark;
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


}
