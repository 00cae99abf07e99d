/*
 * Declares the backend endpoints as Retrofit methods. Each returns a cold Observable that sends
 * its HTTP call only when subscribed, as HttpUtil.request does. Every method except getJson is a
 * POST whose body is either a typed model or a loose Map of parameters. Replies that carry content
 * are typed as Response<T>, while status-only replies use EmptyResponse. Paths have no leading
 * slash, so they resolve relative to the base URL given when the Retrofit instance is built.
 */
package com.melvilin.school.http.net;

import com.melvilin.school.activity.home.course.model.Lesson4CourseBody;
import com.melvilin.school.activity.home.course.model.Lesson4CourseList;
import com.melvilin.school.activity.home.course.model.LessonAddBody;
import com.melvilin.school.activity.home.course.model.LessonDetail;
import com.melvilin.school.activity.home.courseware.model.CoursewareBody;
import com.melvilin.school.activity.home.courseware.model.CoursewareList;
import com.melvilin.school.activity.home.member.model.DeptList;
import com.melvilin.school.activity.home.member.model.MemberDetail;
import com.melvilin.school.activity.home.message.model.MessageList;
import com.melvilin.school.activity.home.snyc.model.CourseBody;
import com.melvilin.school.activity.home.snyc.model.CourseList;
import com.melvilin.school.activity.home.snyc.model.DeviceBody;
import com.melvilin.school.activity.home.snyc.model.DeviceList;
import com.melvilin.school.activity.home.snyc.model.LessonBody;
import com.melvilin.school.activity.home.snyc.model.LessonList;
import com.melvilin.school.activity.home.snyc.model.MemberBody;
import com.melvilin.school.activity.home.snyc.model.MemberList;
import com.melvilin.school.activity.register.model.AccountBody;
import com.melvilin.school.activity.register.model.OrgBody;
import com.melvilin.school.activity.register.model.OrgList;
import com.melvilin.school.activity.report.model.Lesson4MeberList;
import com.melvilin.school.activity.upgrade.VersionResponse;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.User;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.Response;

import java.util.Map;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Some paths are shared. api/lesson/lesson-edit backs two editLesson overloads, which the compiler
 * tells apart by LessonDetail versus Lesson, and also addLesson with LessonAddBody.
 * api/lesson/lesson-info is read as LessonDetail by getLessonDetail4Course and as Lesson by
 * getLessonDetail4Report, so a change to that reply affects both models. Response bounds T by
 * Data, so every payload type here, such as User or MessageList, must extend Data. Map bodies get
 * no compile-time check of their keys. refreshAccount is a POST with no body parameter.
 */
public interface ApiService {
    // 注册账户
    @POST("auth/user-add")
    Observable<EmptyResponse> registerAccount(@Body AccountBody account);

    // 密码登录
    @POST("auth/login")
    Observable<Response<User>> login4Psw(@Body Map<String, Object> param);

    // 手机验证码登录
    @POST("auth/login-with-check-code")
    Observable<Response<User>> login4CheckCode(@Body Map<String, Object> param);

    // 检测账号是否存在
    @POST("auth/check-user-exist")
    Observable<EmptyResponse> checkAccountExit(@Body Map<String, Object> param);

    // 请求验证码
    @POST("auth/get-check-code")
    Observable<EmptyResponse> getCheckCode(@Body Map<String, Object> param);

    // 校验验证码
    @POST("auth/check-code-info")
    Observable<EmptyResponse> verifyCheckCode(@Body Map<String, Object> param);

    // 修改密码
    @POST("auth/update-password")
    Observable<EmptyResponse> updatePsw(@Body AccountBody account);

    // 上传教案
    @POST("api/lesson/upload-lesson-info")
    Observable<EmptyResponse> uploadLesson(@Body Lesson lesson);

    // 编辑教案
    @POST("api/lesson/lesson-edit")
    Observable<EmptyResponse> editLesson(@Body LessonDetail lesson);

    // 编辑教案
    @POST("api/lesson/lesson-edit")
    Observable<EmptyResponse> editLesson(@Body Lesson lesson);

    // 新加教案
    @POST("api/lesson/lesson-edit")
    Observable<EmptyResponse> addLesson(@Body LessonAddBody lesson);

    // 上传课堂学生练习数据
    @POST("api/lesson/upload-sport-data")
    Observable<EmptyResponse> uploadLessonSportData(@Body Map<String, Object> params);

    // 获取通知列表
    @POST("api/notice/notice-list")
    Observable<Response<MessageList>> getNotifyMessage(@Body Map<String, Object> params);

    // 绑定账户
    @POST("api/user/bind-user-info")
    Observable<EmptyResponse> bindAccount(@Body Map<String, Object> params);

    // 解除绑定账户
    @POST("api/user/unbind-user-info")
    Observable<EmptyResponse> unbindAccount(@Body Map<String, Object> params);

    // 获取集团信息
    @POST("auth/org/org-list")
    Observable<Response<OrgList>> getOrgList(@Body OrgBody body);

    // 刷新用息信息
    @POST("api/user/get-user-info")
    Observable<Response<User>> refreshAccount();

    // 修改用息信息
    @POST("api/user/user-edit")
    Observable<EmptyResponse> updateAccount(@Body User account);

    // 获取课程
    @POST("api/course/course-list")
    Observable<Response<CourseList>> getCourse(@Body CourseBody body);

    // 获取教案
    @POST("api/lesson/lesson-list")
    Observable<Response<LessonList>> getLesson(@Body LessonBody body);

    // 获取设备
    @POST("api/device/device-list")
    Observable<Response<DeviceList>> getDevice(@Body DeviceBody body);

    // 获取成员
    @POST("api/member/member-list")
    Observable<Response<MemberList>> getMemberList(@Body MemberBody body);

    // 获取成员详情
    @POST("api/member/member-info")
    Observable<Response<MemberDetail>> getMemberDetail(@Body Map<String, Object> params);

    // 修改成员信息
    @POST("api/member/member-edit")
    Observable<EmptyResponse> updateMember(@Body MemberDetail body);

    // 检测版本更新
    @POST("auth/version/app-version-info")
    Observable<Response<VersionResponse>> checkVersion(@Body Map<String, Object> params);

    // 查询课程数据
    @POST("api/lesson/lesson-info")
    Observable<Response<LessonDetail>> getLessonDetail4Course(@Body Map<String, Object> params);

    // 查询课表
    @POST("api/lesson/timetable")
    Observable<Response<Lesson4CourseList>> getLesson4Course(@Body Lesson4CourseBody body);

    // 反馈报告查询单个课程详情
    @POST("api/lesson/lesson-info")
    Observable<Response<Lesson>> getLessonDetail4Report(@Body Map<String, Object> params);

    // 反馈报告查询课程中所有生成的报告
    @POST("api/lesson/lesson-member-list")
    Observable<Response<Lesson4MeberList>> getLessonMemberList4Report(@Body LessonBody body);

    // 反馈报告查询单个学生的某个课程的详细报告
    @POST("api/lesson/lesson-member-info")
    Observable<Response<Lesson4Member>> getLessonMemberDetail4Report(@Body Map<String, Object> params);

    // 获取年级组和班級信息
    @POST("api/member/dept-list")
    Observable<Response<DeptList>> getDeptList(@Body Map<String, Object> params);

    // 修改设备状态
    @POST("api/device/device-status-edit")
    Observable<EmptyResponse> changeDeviceStatus(@Body Map<String, Object> params);

    // 获取最新资源包
    @POST("api/courseware/courseware-list")
    Observable<Response<CoursewareList>> getCoursewareList(@Body CoursewareBody body);

    // 标记某一个资源包已读
    @POST("api/courseware/courseware-status-edit")
    Observable<EmptyResponse> changeCoursewareStatus(@Body Map<String, Object> params);

    // 意见反馈
    @POST("api/feedback/feedback-add")
    Observable<EmptyResponse> sendFeedback(@Body Map<String, Object> params);

    // 微信登录
    @POST("auth/login-with-wechat")
    Observable<Response<User>> login4Weichat(@Body Map<String, Object> params);

    /**
     * The only GET and the only method wrapped in Result. With the RxJava adapter, Result delivers
     * HTTP errors and network failures through onNext instead of onError, so callers must check
     * isError() and response() themselves. Its payload is an untyped Map rather than a Response,
     * so it carries none of the ErrorResponse status fields.
     */
    @GET("config")
    Observable<Result<Map<String, Object>>> getJson();

}
