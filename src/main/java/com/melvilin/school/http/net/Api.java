/*
 * Wraps the backend and WeChat HTTP calls in RxJava Observables built on three lazily created
 * Retrofit services, one per base URL. Most public methods pass the raw service call through
 * check, or through data to unwrap the payload, so a failed status ends the stream with an error.
 * The account methods store the returned user through GreenDaoManager. The device-status and sync
 * methods write the server's answers to the local database. startSyncData chains uploads and
 * downloads in a fixed order and folds their last_modified values into the account's next sync
 * mark.
 */
package com.melvilin.school.http.net;

import com.cyvirel.quick.base_library.utils.java.JsonUtils;
import com.cyvirel.quick.base_library.utils.java.MatcherUtils;
import com.melvilin.school.BuildConfig;
import com.melvilin.school.activity.home.course.model.Lesson4CourseBody;
import com.melvilin.school.activity.home.course.model.Lesson4CourseList;
import com.melvilin.school.activity.home.course.model.LessonAddBody;
import com.melvilin.school.activity.home.course.model.LessonDetail;
import com.melvilin.school.activity.home.courseware.model.Courseware;
import com.melvilin.school.activity.home.courseware.model.CoursewareBody;
import com.melvilin.school.activity.home.courseware.model.CoursewareList;
import com.melvilin.school.activity.home.member.model.Dept;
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
import com.melvilin.school.activity.lesson.sync.IntWrap;
import com.melvilin.school.activity.model.FileUploadResponse;
import com.melvilin.school.activity.register.model.AccountBody;
import com.melvilin.school.activity.report.model.Lesson4MeberList;
import com.melvilin.school.activity.upgrade.VersionResponse;
import com.melvilin.school.db.Device;
import com.melvilin.school.db.Lesson;
import com.melvilin.school.db.Lesson4Member;
import com.melvilin.school.db.Member;
import com.melvilin.school.db.User;
import com.melvilin.school.http.exception.ApiException;
import com.melvilin.school.http.model.AccessToken;
import com.melvilin.school.http.model.Data;
import com.melvilin.school.http.model.EmptyResponse;
import com.melvilin.school.http.model.ErrorResponse;
import com.melvilin.school.http.model.Response;
import com.melvilin.school.http.model.SdkTicket;
import com.melvilin.school.manager.GreenDaoManager;
import com.melvilin.school.manager.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Facade of the backend. Every method returns a cold Observable; replies whose status is not 200
 * arrive as an ApiException (checkAccountExit alone hands its raw reply on). Base URLs come from
 * BuildConfig unless the system properties sdms.host.mobile, sdms.host.file or sdms.host.weichat
 * name another host; they are read whenever a service is needed, and a changed value rebuilds it.
 */
public final class Api {

    /**
     * Page length sent with every paged request (lesson reports, devices, courseware, notices);
     * the page index is passed through exactly as the caller gives it.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Sent, together with the secret below, as the appid and secret query values of the
     * access-token request in getAuthInfo.
     */
    private static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static final String WECHAT_APP_SECRET = "WECHAT_APP_SECRET_PLACEHOLDER";

    /**
     * Each cached service is paired with the host it was built for in the fields below; the
     * accessors rebuild a service when the current host differs from the stored one.
     */
    private static ApiService sApiService;
    private static FileService sFileService;
    private static AuthService sAuthService;
    /**
     * Host strings last used to build the services above, compared with equals on every access.
     */
    private static String sApiHost;
    private static String sFileHost;
    private static String sAuthHost;

    private Api() {
    }

    /**
     * Synchronized so that two threads cannot both see a stale host and build two clients. For
     * example, if the property changes from host A to host B between two calls, the second call
     * builds a new service for B and later calls reuse it.
     */
    private static synchronized ApiService apiService() {
        String host = System.getProperty("sdms.host.mobile", BuildConfig.HOST_MOBILE_API);
        if (sApiService == null || !host.equals(sApiHost)) {
            sApiService = createRetrofit(host, true).create(ApiService.class);
            sApiHost = host;
        }
        return sApiService;
    }

    private static synchronized FileService fileService() {
        String host = System.getProperty("sdms.host.file", BuildConfig.HOST_FILE_API);
        if (sFileService == null || !host.equals(sFileHost)) {
            sFileService = createRetrofit(host, true).create(FileService.class);
            sFileHost = host;
        }
        return sFileService;
    }

    private static synchronized AuthService authService() {
        String host = System.getProperty("sdms.host.weichat", BuildConfig.HOST_WEICHAT);
        if (sAuthService == null || !host.equals(sAuthHost)) {
            // Built without the token interceptor, so requests to WeChat never carry the backend's
            // Authorization header.
            sAuthService = createRetrofit(host, false).create(AuthService.class);
            sAuthHost = host;
        }
        return sAuthService;
    }

    /**
     * The own backend gets the session token as "Authorization: Bearer token"; WeChat gets none.
     */
    private static Retrofit createRetrofit(String host, boolean withToken) {
        // Each service gets its own OkHttpClient, so rebuilding one service leaves the others
        // untouched.
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (withToken) {
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The token is read on every request rather than when the client is built, so
                    // signing in or out needs no rebuild. While the token is null, requests go out
                    // without the header.
                    String token = SessionManager.getInstance().getToken();
                    if (token != null) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        // Retrofit rejects a base URL whose path does not end in '/', so any host given through
        // the system properties must end with one. The RxJava adapter is what lets the service
        // interfaces return Observables.
        return new Retrofit.Builder()
                .baseUrl(host)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Keys and values in turn.
     */
    private static Map<String, Object> params(Object... keyValues) {
        // Takes an even number of arguments as key, value pairs; an odd count makes keyValues[i +
        // 1] throw ArrayIndexOutOfBoundsException. A repeated key keeps its last value, and null
        // values are put as they are. For example, params("account", "a", "type", "3") gives
        // {account=a, type=3}.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static <T extends ErrorResponse> Observable<T> check(Observable<T> observable) {
        return observable.map(new Func1<T, T>() {
            @Override
            public T call(T response) {
                // Throwing inside map makes RxJava end the stream with onError carrying this
                // ApiException, so subscribers only ever receive successful replies.
                if (response.getStatus() != ApiException.API_SUCCESS) {
                    throw new ApiException(response.getStatus(), response.getMessage());
                }
                return response;
            }
        });
    }

    private static <D extends Data> Observable<D> data(Observable<Response<D>> observable) {
        return check(observable).map(new Func1<Response<D>, D>() {
            @Override
            public D call(Response<D> response) {
                // Runs only after check has passed, so a caller of data never sees the status,
                // only the payload.
                return response.getData();
            }
        });
    }

    private static <T> List<T> nonNull(List<T> list) {
        // Returns a new empty list for null, so the sync loops below can iterate without a null
        // test.
        return list == null ? new ArrayList<T>() : list;
    }

    private static String orgId() {
        // Requires a signed-in account, because getOrg_id is called on whatever getReadAccount
        // returns.
        return SessionManager.getInstance().getReadAccount().getOrg_id();
    }

    // ---------------- account

    public static Observable<Response<User>> login4Psw(String account, String password) {
        // saveLogin runs only after check succeeds, so a rejected password stores nothing locally.
        return saveLogin(apiService().login4Psw(params("account", account, "password", password)), loginWay(account));
    }

    public static Observable<Response<User>> login4CheckCode(String account, String checkCode) {
        return saveLogin(apiService().login4CheckCode(params("account", account, "check_code", checkCode)), loginWay(account));
    }

    public static Observable<Response<User>> login4Weichat(String authCode) {
        // WeChat sign-in always records login way 3, whatever the auth code looks like.
        return saveLogin(apiService().login4Weichat(params("code", authCode)), 3);
    }

    private static int loginWay(String account) {
        // Exactly eleven digits and nothing else gives 1; anything else gives 2. For example,
        // "13800000000" gives 1, while "1380000000" (ten digits) or an email gives 2.
        return MatcherUtils.isMatchPattern(account, "^\\d{11}$") ? 1 : 2;
    }

    /**
     * Marks how the user signed in and keeps the account in the database for the offline sign-in.
     */
    private static Observable<Response<User>> saveLogin(Observable<Response<User>> observable, final int loginWay) {
        return check(observable).map(new Func1<Response<User>, Response<User>>() {
            @Override
            public Response<User> call(Response<User> response) {
                // Assumes data is non-null on a successful reply; setLogin_way returns the user
                // itself, so the marked user is what gets stored.
                GreenDaoManager.getInstance().insertOrUpdateAccount(response.getData().setLogin_way(loginWay));
                return response;
            }
        });
    }

    /**
     * Raw reply: status 200 means the account exists, 400 that it does not.
     */
    public static Observable<EmptyResponse> checkAccountExit(String account) {
        // Left without check so callers can branch on the status themselves, as
        // getCheckCode4NewAccount does.
        return apiService().checkAccountExit(params("account", account));
    }

    public static Observable<EmptyResponse> getCheckCode(String account, String type) {
        // The register and bind helpers pass types "3" and "4"; any other type reaches the server
        // without the existence check.
        return check(apiService().getCheckCode(params("account", account, "type", type)));
    }

    public static Observable<EmptyResponse> getRegisterCheckCode(String account) {
        return getCheckCode4NewAccount(account, "3");
    }

    public static Observable<EmptyResponse> getBindCheckCode(String account) {
        return getCheckCode4NewAccount(account, "4");
    }

    /**
     * Sends a code only to an account that is not registered yet; a registered one fails with
     * status 200 (USER_ALREADY_EXIST).
     */
    private static Observable<EmptyResponse> getCheckCode4NewAccount(final String account, final String type) {
        return checkAccountExit(account).flatMap(new Func1<EmptyResponse, Observable<EmptyResponse>>() {
            @Override
            public Observable<EmptyResponse> call(EmptyResponse response) {
                // Turns a registered account into an error, so the caller's error path shows it
                // and no code is sent.
                if (response.getStatus() == ApiException.USER_ALREADY_EXIST) {
                    throw new ApiException(ApiException.USER_ALREADY_EXIST);
                }
                // Any status other than USER_NOT_EXIST also fails, with the server's own status
                // and message; only an unregistered account reaches the code request.
                if (response.getStatus() != ApiException.USER_NOT_EXIST) {
                    throw new ApiException(response.getStatus(), response.getMessage());
                }
                // Sent only after the existence reply arrives, because flatMap subscribes to the
                // inner request at that point.
                return getCheckCode(account, type);
            }
        });
    }

    public static Observable<EmptyResponse> verifyCheckCode(String account, String type, String checkCode) {
        return check(apiService().verifyCheckCode(params("account", account, "type", type, "check_code", checkCode)));
    }

    public static Observable<EmptyResponse> registerAccount(AccountBody body) {
        return check(apiService().registerAccount(body));
    }

    public static Observable<EmptyResponse> updatePsw(AccountBody body) {
        return check(apiService().updatePsw(body));
    }

    public static Observable<Response<User>> updatePswAndRefreshAccount(AccountBody body) {
        // Unlike updatePsw, this also re-reads and stores the user after the change succeeds.
        return refreshAccount(apiService().updatePsw(body));
    }

    public static Observable<Response<User>> updateAccount(User account) {
        return refreshAccount(apiService().updateAccount(account));
    }

    /**
     * checkCode is null when account is a WeChat auth code.
     */
    public static Observable<Response<User>> bindAccount(String account, String checkCode) {
        return refreshAccount(apiService().bindAccount(params("account", account, "check_code", checkCode)));
    }

    public static Observable<Response<User>> unbindAccount(String account, String checkCode) {
        return refreshAccount(apiService().unbindAccount(params("account", account, "check_code", checkCode)));
    }

    /**
     * After the change, reads the user again and stores it, which updates the session and tells
     * the account listeners.
     */
    private static Observable<Response<User>> refreshAccount(Observable<EmptyResponse> change) {
        return check(change).flatMap(new Func1<EmptyResponse, Observable<Response<User>>>() {
            @Override
            public Observable<Response<User>> call(EmptyResponse response) {
                // The user is read only after the change request has passed check; a failed change
                // skips this request and the local write.
                return check(apiService().refreshAccount());
            }
        }).map(new Func1<Response<User>, Response<User>>() {
            @Override
            public Response<User> call(Response<User> response) {
                // Runs on every successful refresh, whichever change triggered it.
                GreenDaoManager.getInstance().insertOrUpdateAccount(response.getData());
                return response;
            }
        });
    }

    /**
     * access_token, then the SDK ticket of the QR sign-in.
     */
    public static Observable<SdkTicket> getAuthInfo() {
        // Query of the client-credential token request. The app id and secret travel as URL query
        // parameters.
        Map<String, String> query = new HashMap<>();
        query.put("grant_type", "client_credential");
        query.put("appid", WECHAT_APP_ID);
        query.put("secret", WECHAT_APP_SECRET);
        return authService().getAccessToken(query).flatMap(new Func1<AccessToken, Observable<SdkTicket>>() {
            @Override
            public Observable<SdkTicket> call(AccessToken accessToken) {
                // WeChat reports failure through errcode rather than an HTTP status, so a non-zero
                // errcode is raised as an ApiException with WeChat's code and message. The ticket
                // reply that follows is passed on without any such check.
                if (accessToken.getErrcode() != 0) {
                    throw new ApiException(accessToken.getErrcode(), accessToken.getErrmsg());
                }
                Map<String, String> query = new HashMap<>();
                query.put("access_token", accessToken.getAccess_token());
                query.put("type", "2");
                return authService().getSdkTicket(query);
            }
        });
    }

    public static Observable<Response<VersionResponse>> checkVersion() {
        // Sends the version code compiled into BuildConfig, so the answer depends on the installed
        // build.
        return check(apiService().checkVersion(params("version_code", BuildConfig.VERSION_CODE)));
    }

    public static Observable<Response<FileUploadResponse>> uploadFile(File file) {
        // Wraps the single file in a list only to reuse the multi-file helper and takes its only
        // part.
        MultipartBody.Part part = FileService.Utils.filesToMultipartBodyParts(Collections.singletonList(file)).get(0);
        User account = SessionManager.getInstance().getReadAccount();
        // With no signed-in account the user id is sent as null rather than failing here.
        return check(fileService().uploadFile(part, account == null ? null : account.getUser_id()));
    }

    // ---------------- courses and lessons

    public static Observable<Response<CourseList>> getCourse() {
        // Asks for all of the org's courses, with no last_update_time, unlike syncCourses.
        return check(apiService().getCourse(new CourseBody().setOrg_id(orgId())));
    }

    public static Observable<Response<Lesson4CourseList>> getLesson4Course(Lesson4CourseBody body) {
        return check(apiService().getLesson4Course(body));
    }

    public static Observable<Response<LessonDetail>> getLessonDetail4Course(String courseId, String lessonId) {
        return check(apiService().getLessonDetail4Course(params("course_id", courseId, "lesson_id", lessonId)));
    }

    public static Observable<EmptyResponse> editLesson(LessonDetail lesson) {
        return check(apiService().editLesson(lesson));
    }

    /**
     * Expands the body's repeat into its time_list before sending.
     */
    public static Observable<EmptyResponse> addLesson(LessonAddBody body) {
        // Runs at call time, not at subscription, and changes the caller's body even if the
        // request later fails or is never subscribed.
        body.build();
        return check(apiService().addLesson(body));
    }

    /**
     * Finished lessons, a page at a time.
     */
    public static Observable<Response<LessonList>> getLesson4Report(int pageIndex, String keyword) {
        // Restricts the page to lessons whose status is Lesson.STATUS_LESSON_OVER.
        LessonBody body = new LessonBody().setOrg_id(orgId()).setPage_index(pageIndex).setPage_size(PAGE_SIZE)
                .setStatus(Lesson.STATUS_LESSON_OVER);
        body.setKeyword(keyword);
        return check(apiService().getLesson(body));
    }

    public static Observable<Response<Lesson>> getLessonDetail4Report(String courseId, String lessonId) {
        return check(apiService().getLessonDetail4Report(params("course_id", courseId, "lesson_id", lessonId)));
    }

    /**
     * One request per member, in list order; index follows the member being answered, whose
     * samples are then set on the given object, and those objects are returned.
     */
    public static Observable<List<Lesson4Member>> getLessonMemberDetail4Report(final Lesson lesson, final List<Lesson4Member> members,
                                                                               final IntWrap index) {
        // concatMap sends one request at a time, in list order, so replies arrive in the same
        // order as members, which is what lets the counter below pick the right row. The caller
        // must pass index at 0 for the rows to line up; after success it equals members.size(). A
        // failed request ends the stream, and toList then emits nothing.
        return Observable.from(members).concatMap(new Func1<Lesson4Member, Observable<Lesson4Member>>() {
            @Override
            public Observable<Lesson4Member> call(Lesson4Member member) {
                return data(apiService().getLessonMemberDetail4Report(params("lesson_id", lesson.getLesson_id(),
                        "member_id", member.getMember_id())));
            }
        }).map(new Func1<Lesson4Member, Lesson4Member>() {
            @Override
            public Lesson4Member call(Lesson4Member detail) {
                Lesson4Member member = members.get(index.getAndIncrement());
                // Only json_data is copied from the reply; every other field of the caller's
                // member object is kept.
                member.setJson_data(detail.getJson_data());
                return member;
            }
        }).toList();
    }

    // ---------------- members and devices

    /**
     * The first department comes with its members.
     */
    public static Observable<List<Dept>> getDeptList(final MemberBody body) {
        // Only org_id is taken from body for the department request; the whole body is used later
        // for the member query.
        return data(apiService().getDeptList(params("org_id", body.getOrg_id()))).flatMap(new Func1<DeptList, Observable<List<Dept>>>() {
            @Override
            public Observable<List<Dept>> call(DeptList deptList) {
                final List<Dept> list = deptList.getDept_list();
                if (list == null || list.isEmpty()) {
                    // A null or empty department list is emitted as it is, and no member request
                    // is made.
                    return Observable.just(list);
                }
                // Emits the same list object once its first department is filled; the other
                // departments stay without members until getMemberList4Dept is called for each.
                return getMemberList4Dept(list.get(0), body).map(new Func1<Dept, List<Dept>>() {
                    @Override
                    public List<Dept> call(Dept dept) {
                        return list;
                    }
                });
            }
        });
    }

    public static Observable<Dept> getMemberList4Dept(final Dept dept, MemberBody body) {
        // Mutates the caller's body, so a body shared across calls carries the most recent
        // department name.
        return getMemberList(body.setDept_name(dept.getDept_name())).map(new Func1<List<Member>, Dept>() {
            @Override
            public Dept call(List<Member> members) {
                // Both setters return the department, so the filled object itself is emitted and
                // can be marked as loaded in the same step.
                return dept.setMember_list(members).setCompleted(true);
            }
        });
    }

    public static Observable<List<Member>> getMemberList(MemberBody body) {
        return data(apiService().getMemberList(body)).map(new Func1<MemberList, List<Member>>() {
            @Override
            public List<Member> call(MemberList memberList) {
                // Passed on unchanged, so a reply without a member list emits null.
                return memberList.getMember_list();
            }
        });
    }

    public static Observable<Response<MemberDetail>> getMemberDetail(String orgId, String memberId) {
        return check(apiService().getMemberDetail(params("org_id", orgId, "member_id", memberId)));
    }

    public static Observable<EmptyResponse> updateMember(MemberDetail member) {
        return check(apiService().updateMember(member));
    }

    public static Observable<Response<DeviceList>> getDevice(int pageIndex, String orgId, String keyword) {
        // The paged listing; syncDevices sends last_update_time instead of a page.
        DeviceBody body = new DeviceBody().setOrg_id(orgId).setPage_index(pageIndex).setPage_size(PAGE_SIZE);
        body.setKeyword(keyword);
        return check(apiService().getDevice(body));
    }

    /**
     * The device gets the new use_status and is saved locally.
     */
    public static Observable<Device> changeDeviceStatus(String orgId, final Device device, final int status) {
        return check(apiService().changeDeviceStatus(params("org_id", orgId, "device_id", device.getDevice_id(), "use_status", status)))
                .map(new Func1<EmptyResponse, Device>() {
                    @Override
                    public Device call(EmptyResponse response) {
                        // The status changes only after the server accepts it, so a failed request
                        // leaves the device untouched. The emitted value is whatever
                        // insertOrUpdateDevice returns.
                        device.setUse_status(status);
                        return GreenDaoManager.getInstance().insertOrUpdateDevice(device);
                    }
                });
    }

    // ---------------- courseware and notices

    public static Observable<Response<CoursewareList>> getCoursewareList(int pageIndex, String keyword) {
        return check(apiService().getCoursewareList(new CoursewareBody().setOrg_id(orgId()).setPage_index(pageIndex)
                .setPage_size(PAGE_SIZE).setKeyword(keyword)));
    }

    public static Observable<Courseware> changeCoursewareStatus(final Courseware courseware, final int status) {
        return check(apiService().changeCoursewareStatus(params("courseware_id", courseware.getCourseware_id(), "status", status)))
                .map(new Func1<EmptyResponse, Courseware>() {
                    @Override
                    public Courseware call(EmptyResponse response) {
                        // Updated only in memory; unlike changeDeviceStatus, nothing is written to
                        // the local database.
                        return courseware.setStatus(status);
                    }
                });
    }

    public static Observable<Response<MessageList>> getNotifyMessage(int pageIndex) {
        // The org id is read from the session when this method is called, not when the request is
        // subscribed.
        return check(apiService().getNotifyMessage(params("org_id", orgId(), "page_index", pageIndex, "page_size", PAGE_SIZE)));
    }

    public static Observable<EmptyResponse> sendFeedback(String content, List<String> imageUrls) {
        // The image list is sent as the list object itself, so an empty list and null reach the
        // server differently.
        return check(apiService().sendFeedback(params("content", content, "image_list", imageUrls)));
    }

    // ---------------- sync

    /**
     * Uploads the lessons run on this device (upload == -1) with their students' results, then
     * downloads the org's courses, lessons with their students, devices and students changed since
     * the account's lastUpdateTime, drops expired lessons and keeps the newest last_modified the
     * server answered as the next lastUpdateTime. Emits true once.
     */
    public static Observable<Boolean> startSyncData() {
        // defer reads the account, its mark and the pending lessons at subscription, so each
        // resubscription starts from fresh state.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                final User account = SessionManager.getInstance().getEditAccount();
                final String orgId = account.getOrg_id();
                final long since = account.getLastUpdateTime();
                // concat subscribes to each source only after the previous one completes, so all
                // uploads finish before any download starts. Any error stops the remaining sources
                // and the reduce, so the mark is not saved and the next sync asks again from the
                // same since. Seeding reduce with since keeps the mark from ever falling below it.
                // For example, with since 1000 and replies of 1500, 1200, 900 and 1300, the new
                // mark is 1500.
                return Observable.concat(Observable.from(GreenDaoManager.getInstance().findUploadLesson()).concatMap(UPLOAD_LESSON),
                        syncCourses(orgId, since), syncLessons(orgId, since), syncDevices(orgId, since), syncMembers(orgId, since))
                        .reduce(since, new Func2<Long, Long, Long>() {
                            @Override
                            public Long call(Long mark, Long lastModified) {
                                return Math.max(mark, lastModified);
                            }
                        })
                        .map(new Func1<Long, Boolean>() {
                            @Override
                            public Boolean call(Long mark) {
                                // Runs only after every upload and download has succeeded, then
                                // saves the new mark on the edit account.
                                GreenDaoManager.getInstance().cleanExpireLesson();
                                GreenDaoManager.getInstance().insertOrUpdateAccount(account.setLastUpdateTime(mark), false);
                                return true;
                            }
                        });
            }
        });
    }

    /**
     * Sends the lesson marked as uploaded, then its students' rows, then saves it locally.
     */
    private static final Func1<Lesson, Observable<Long>> UPLOAD_LESSON = new Func1<Lesson, Observable<Long>>() {
        @Override
        public Observable<Long> call(final Lesson lesson) {
            // Marked before sending, so the server receives upload 0. The lesson is saved locally
            // only after both requests succeed, which leaves the stored row as it was when either
            // request fails.
            lesson.setUpload(0);
            return check(apiService().uploadLesson(lesson)).flatMap(new Func1<EmptyResponse, Observable<EmptyResponse>>() {
                @Override
                public Observable<EmptyResponse> call(EmptyResponse response) {
                    // The member rows are read from the local database when the lesson request
                    // succeeds, so they are the latest stored results.
                    return check(apiService().uploadLessonSportData(params("lesson_id", lesson.getLesson_id(),
                            "lesson_member_list", GreenDaoManager.getInstance().findLesson4Member(lesson.getLesson_id()))));
                }
            }).map(new Func1<EmptyResponse, Long>() {
                @Override
                public Long call(EmptyResponse response) {
                    GreenDaoManager.getInstance().insertOrUpdateLesson(lesson);
                    // 0L never raises the mark in the reduce, since the mark starts at since.
                    return 0L;
                }
            });
        }
    };

    private static Observable<Long> syncCourses(String orgId, long since) {
        // Only courses changed after since are asked for; the reply's last_modified feeds the sync
        // mark.
        return data(apiService().getCourse(new CourseBody().setOrg_id(orgId).setLast_update_time(since)))
                .map(new Func1<CourseList, Long>() {
                    @Override
                    public Long call(CourseList list) {
                        GreenDaoManager.getInstance().insertOrUpdateCourse(list.getCourse_list());
                        return list.getLast_modified();
                    }
                });
    }

    private static Observable<Long> syncLessons(final String orgId, long since) {
        return data(apiService().getLesson(new LessonBody().setOrg_id(orgId).setLast_update_time(since)))
                .concatMap(new Func1<LessonList, Observable<Long>>() {
                    @Override
                    public Observable<Long> call(final LessonList list) {
                        // All lessons are stored first; their member rows are then fetched one
                        // lesson at a time, in list order.
                        List<Lesson> lessons = nonNull(list.getLesson_list());
                        GreenDaoManager.getInstance().inserOrUpateLessons(lessons);
                        return Observable.from(lessons).concatMap(new Func1<Lesson, Observable<Lesson4MeberList>>() {
                            @Override
                            public Observable<Lesson4MeberList> call(Lesson lesson) {
                                return data(apiService().getLessonMemberList4Report(new LessonBody().setOrg_id(orgId)
                                        .setLesson_id(lesson.getLesson_id())));
                            }
                        }).map(new Func1<Lesson4MeberList, Long>() {
                            @Override
                            public Long call(Lesson4MeberList memberList) {
                                List<Lesson4Member> rows = nonNull(memberList.getLesson_member_list());
                                for (Lesson4Member row : rows) {
                                    // local key; the (lesson_id, member_id) index finds the stored row
                                    row.setId(null);
                                }
                                // A failed member request for any lesson ends the whole sync
                                // before the lesson list's last_modified is emitted.
                                GreenDaoManager.getInstance().insertOrUpdateLesson4Member(rows);
                                return 0L;
                            }
                        }).concatWith(Observable.just(list.getLast_modified()));
                    }
                });
    }

    /**
     * Only devices changed after since are asked for.
     */
    private static Observable<Long> syncDevices(String orgId, long since) {
        return data(apiService().getDevice(new DeviceBody().setOrg_id(orgId).setLast_update_time(since)))
                .map(new Func1<DeviceList, Long>() {
                    @Override
                    public Long call(DeviceList list) {
                        for (Device device : nonNull(list.getDevice_list())) {
                            // Saved one at a time through the same call changeDeviceStatus uses.
                            GreenDaoManager.getInstance().insertOrUpdateDevice(device);
                        }
                        return list.getLast_modified();
                    }
                });
    }

    private static Observable<Long> syncMembers(String orgId, long since) {
        // Only students changed after since are asked for; the reply's last_modified feeds the
        // sync mark like the others.
        return data(apiService().getMemberList(new MemberBody().setOrg_id(orgId).setLast_update_time(since)))
                .map(new Func1<MemberList, Long>() {
                    @Override
                    public Long call(MemberList list) {
                        for (Member member : nonNull(list.getMember_list())) {
                            GreenDaoManager.getInstance().insertOrUpdateMember(member);
                        }
                        return list.getLast_modified();
                    }
                });
    }
}
